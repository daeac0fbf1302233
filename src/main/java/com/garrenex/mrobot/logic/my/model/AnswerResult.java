/*
 * Plain holder for scoring data: two scores, two KnowledgeQuestion lists, a beat percentage kept
 * as a String, a list of wrong question ids and a power number. Getters and setters return and
 * store the same references without copying.
 */
package com.garrenex.mrobot.logic.my.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 位置       ：com.garrenex.mrobot.logic.my.model.AnswerResult.java
 */
public class AnswerResult implements Serializable {
    private int score;
    private int highestScore;
    private List<KnowledgeQuestion> wellList;
    private List<KnowledgeQuestion> badList;
    /**
     * Stored as text, so no number parsing or range check happens here.
     */
    private String beatPercent;
    /**
     * Declared as ArrayList rather than List, so only ArrayList instances can be set.
     */
    private ArrayList<String> wrongQIdList;
    private int powerNum;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getHighestScore() {
        return highestScore;
    }

    public void setHighestScore(int highestScore) {
        this.highestScore = highestScore;
    }

    public String getBeatPercent() {
        return beatPercent;
    }

    public void setBeatPercent(String beatPercent) {
        this.beatPercent = beatPercent;
    }

    public List<KnowledgeQuestion> getWellList() {
        return wellList;
    }

    public void setWellList(List<KnowledgeQuestion> wellList) {
        this.wellList = wellList;
    }

    public List<KnowledgeQuestion> getBadList() {
        return badList;
    }

    public void setBadList(List<KnowledgeQuestion> badList) {
        this.badList = badList;
    }

    public ArrayList<String> getWrongQIdList() {
        return wrongQIdList;
    }

    public void setWrongQIdList(ArrayList<String> wrongQIdList) {
        this.wrongQIdList = wrongQIdList;
    }

    public int getPowerNum() {
        return powerNum;
    }

    public void setPowerNum(int powerNum) {
        this.powerNum = powerNum;
    }
}
