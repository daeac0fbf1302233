/*
 * Holds one challenge as plain get/set fields with no checks, so any value, including null, can be
 * stored and read back unchanged.
 */
package com.garrenex.mrobot.logic.my.student.model;

public class ChallengeInfo {

    private String chaId;
    private String chaName;
    /**
     * chaType is an int, matching the int argument of StudentLogic.startChallenge, and reads 0
     * until it is set; every other field reads null until set.
     */
    private int chaType;
    private String chaContent;
    /**
     * questionIds is kept as a single String, the same form startChallenge sends, and is not split
     * into separate ids here.
     */
    private String questionIds;
    private String fromWho;
    private String chaTitle;
    /**
     * chaResType is a String, unlike the int chaType.
     */
    private String chaResType;

    public String getChaId() {
        return chaId;
    }

    public void setChaId(String chaId) {
        this.chaId = chaId;
    }

    public String getChaName() {
        return chaName;
    }

    public void setChaName(String chaName) {
        this.chaName = chaName;
    }

    public int getChaType() {
        return chaType;
    }

    public void setChaType(int chaType) {
        this.chaType = chaType;
    }

    public String getChaContent() {
        return chaContent;
    }

    public void setChaContent(String chaContent) {
        this.chaContent = chaContent;
    }

    public String getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(String questionIds) {
        this.questionIds = questionIds;
    }

    public String getFromWho() {
        return fromWho;
    }

    public void setFromWho(String fromWho) {
        this.fromWho = fromWho;
    }

    public String getChaTitle() {
        return chaTitle;
    }

    public void setChaTitle(String chaTitle) {
        this.chaTitle = chaTitle;
    }

    public String getChaResType() {
        return chaResType;
    }

    public void setChaResType(String chaResType) {
        this.chaResType = chaResType;
    }
}
