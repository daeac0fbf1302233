/*
 * Holds one past challenge between two students as plain get/set fields with no checks. It keeps
 * an id and a name, the same four fields for each side (the starting student as start* and the
 * other as end*), and the result.
 */
package com.garrenex.mrobot.logic.my.student.model;

public class HistoryChallengeInfo {

    private String chaId;
    private String chaName;
    private String startStuId;
    private String startStuName;
    private String startStuAvatar;
    /**
     * Scores are kept as Strings, so sorting or arithmetic on them needs the caller to parse them
     * first; a non-numeric value would fail at that point, not here.
     */
    private String startStuScore;
    /**
     * The end* fields mirror the start* ones field for field, so keep the two sides in step when
     * adding or renaming a field.
     */
    private String endStuId;
    private String endStuName;
    private String endStuAvatar;
    private String endStuScore;
    /**
     * chaResult is a String with no fixed set of values checked here, and every field reads null
     * until it is set.
     */
    private String chaResult;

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

    public String getStartStuId() {
        return startStuId;
    }

    public void setStartStuId(String startStuId) {
        this.startStuId = startStuId;
    }

    public String getStartStuName() {
        return startStuName;
    }

    public void setStartStuName(String startStuName) {
        this.startStuName = startStuName;
    }

    public String getStartStuAvatar() {
        return startStuAvatar;
    }

    public void setStartStuAvatar(String startStuAvatar) {
        this.startStuAvatar = startStuAvatar;
    }

    public String getStartStuScore() {
        return startStuScore;
    }

    public void setStartStuScore(String startStuScore) {
        this.startStuScore = startStuScore;
    }

    public String getEndStuId() {
        return endStuId;
    }

    public void setEndStuId(String endStuId) {
        this.endStuId = endStuId;
    }

    public String getEndStuName() {
        return endStuName;
    }

    public void setEndStuName(String endStuName) {
        this.endStuName = endStuName;
    }

    public String getEndStuAvatar() {
        return endStuAvatar;
    }

    public void setEndStuAvatar(String endStuAvatar) {
        this.endStuAvatar = endStuAvatar;
    }

    public String getEndStuScore() {
        return endStuScore;
    }

    public void setEndStuScore(String endStuScore) {
        this.endStuScore = endStuScore;
    }

    public String getChaResult() {
        return chaResult;
    }

    public void setChaResult(String chaResult) {
        this.chaResult = chaResult;
    }
}
