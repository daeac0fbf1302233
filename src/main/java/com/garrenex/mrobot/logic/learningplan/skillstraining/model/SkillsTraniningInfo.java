/*
 * Mutable bean of one skill and its main video: five strings with no defaults or checks.
 */
package com.garrenex.mrobot.logic.learningplan.skillstraining.model;

/**
 * One skill of a week's skill training, with its main video. SkillInfoParser fills it by hand
 * and leaves mainVideoUrl null.
 */
public class SkillsTraniningInfo {

    private String sId;
    private String sName;
    /**
     * The video reference that a parser-built entry does carry, since mainVideoUrl is left null
     * there.
     */
    private String mainVideoCCId;
    private String mainVideoCoverUrl;
    private String mainVideoUrl;

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getMainVideoCCId() {
        return mainVideoCCId;
    }

    public void setMainVideoCCId(String mainVideoCCId) {
        this.mainVideoCCId = mainVideoCCId;
    }

    public String getMainVideoCoverUrl() {
        return mainVideoCoverUrl;
    }

    public void setMainVideoCoverUrl(String mainVideoCoverUrl) {
        this.mainVideoCoverUrl = mainVideoCoverUrl;
    }

    /**
     * Returns null for entries built by SkillInfoParser, so readers must handle null.
     */
    public String getMainVideoUrl() {
        return mainVideoUrl;
    }

    /**
     * The only way to fill the url; a parser-built entry keeps null unless this is called.
     */
    public void setMainVideoUrl(String mainVideoUrl) {
        this.mainVideoUrl = mainVideoUrl;
    }
}
