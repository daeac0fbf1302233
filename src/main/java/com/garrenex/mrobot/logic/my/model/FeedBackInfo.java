/*
 * Holds a single text value; the accessors keep the field's lowercase first letter, as in
 * getoContent.
 */
package com.garrenex.mrobot.logic.my.model;

/**
 * 意见反馈：one preset complaint text the user can tick.
 */
public class FeedBackInfo {

    private String oContent;

    public String getoContent() {
        return oContent;
    }

    public void setoContent(String oContent) {
        this.oContent = oContent;
    }
}
