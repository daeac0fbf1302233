/*
 * Mutable bean of five strings; no field is checked, and any of them may be null.
 */
package com.garrenex.mrobot.logic.learningplan.importantanalysi.model;

/**
 * One key-point analysis entry of a week: the skill name and its analysis video.
 */
public class ImportantAnalysiInfo {

    private String sName;
    private String videoName;
    /**
     * Both videoCCId and videoUrl are kept; nothing here chooses between them or requires either.
     */
    private String videoCCId;
    private String videoUrl;
    private String videoCoverUrl;

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoCCId() {
        return videoCCId;
    }

    public void setVideoCCId(String videoCCId) {
        this.videoCCId = videoCCId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }
}
