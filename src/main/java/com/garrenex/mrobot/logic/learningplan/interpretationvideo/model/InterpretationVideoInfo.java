/*
 * Holds a name together with its list of KnowledgeCVideoInfo entries.
 */
package com.garrenex.mrobot.logic.learningplan.interpretationvideo.model;

import com.garrenex.mrobot.logic.learningplan.knowledge.model.KnowledgeCVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class InterpretationVideoInfo {
    private String kName;
    /**
     * Starts as an empty list, so reads before any set return no entries; the setter replaces the
     * list itself and stores even null.
     */
    private List<KnowledgeCVideoInfo> videoList = new ArrayList<KnowledgeCVideoInfo>();

    public String getkName() {
        return kName;
    }

    public void setkName(String kName) {
        this.kName = kName;
    }

    public List<KnowledgeCVideoInfo> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<KnowledgeCVideoInfo> videoList) {
        this.videoList = videoList;
    }
}
