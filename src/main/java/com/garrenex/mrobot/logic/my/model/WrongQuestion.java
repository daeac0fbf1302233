/*
 * Plain holder for one wrong-question entry: its id, text, picture URL and type, each stored as
 * given with no checks between them.
 */
package com.garrenex.mrobot.logic.my.model;

/**
 * 错题：one entry of the wrong-question book, enough to list it; the full question is loaded by
 * its qId.
 */
public class WrongQuestion {

    private String qId;
    /**
     * May hold escaped HTML; the list decodes it before showing it.
     */
    private String qContent;
    /**
     * Kept apart from qContent, so a question may carry text, a picture URL, or both.
     */
    private String qContentPicUrl;
    /**
     * The kind of question, 0 to 8 (0 choice, 1 fill, 2 reading, 3 listening, ...).
     */
    private int qType;

    public String getqId() {
        return qId;
    }

    public void setqId(String qId) {
        this.qId = qId;
    }

    public String getqContent() {
        return qContent;
    }

    public void setqContent(String qContent) {
        this.qContent = qContent;
    }

    public String getqContentPicUrl() {
        return qContentPicUrl;
    }

    public void setqContentPicUrl(String qContentPicUrl) {
        this.qContentPicUrl = qContentPicUrl;
    }

    /**
     * Returns 0 when setqType never ran, which reads as the first type in the field's list.
     */
    public int getqType() {
        return qType;
    }

    public void setqType(int qType) {
        this.qType = qType;
    }
}
