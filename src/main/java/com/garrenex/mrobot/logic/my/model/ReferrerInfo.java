/*
 * Two text values with plain getters and setters; both stay null until set, and neither setter
 * checks or changes what it stores.
 */
package com.garrenex.mrobot.logic.my.model;

/**
 * 推荐人：the referrer bound to the user. An empty referenceName means none is bound.
 */
public class ReferrerInfo {

    private String referenceName;
    /**
     * Image URL of the referrer's logo.
     */
    private String referenceLogo;

    public String getReferenceName() {
        return referenceName;
    }

    public void setReferenceName(String referenceName) {
        this.referenceName = referenceName;
    }

    /**
     * Returned as stored; nothing here loads the image.
     */
    public String getReferenceLogo() {
        return referenceLogo;
    }

    public void setReferenceLogo(String referenceLogo) {
        this.referenceLogo = referenceLogo;
    }
}
