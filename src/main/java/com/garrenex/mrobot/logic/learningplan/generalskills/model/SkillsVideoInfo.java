/*
 * Adds no fields: each getter forwards to the inherited one, so both spellings read the same
 * value.
 */
package com.garrenex.mrobot.logic.learningplan.generalskills.model;

import com.garrenex.mrobot.logic.learningplan.interpretationvideo.model.VideoList;

/**
 * One common-skill video. It is the same record as a week's skill video (same JSON keys), so it
 * extends VideoList.SVideoListEntity and only adds the getsXxx spellings the skill list calls.
 */
public class SkillsVideoInfo extends VideoList.SVideoListEntity {

    /**
     * The lowercase-s names, e.g. getsId, sit beside the inherited getSId without replacing it.
     */
    public String getsId() {
        return getSId();
    }

    public String getsName() {
        return getSName();
    }

    public String getsVideoCCId() {
        return getSVideoCCId();
    }

    public String getsVideoCoverUrl() {
        return getSVideoCoverUrl();
    }
}
