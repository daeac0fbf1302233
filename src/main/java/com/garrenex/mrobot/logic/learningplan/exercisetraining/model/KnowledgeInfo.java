/*
 * Serializable bean of a point's id, its name and its wrong-question ids. Java serialization
 * writes all three fields, so their types must stay serializable.
 */
package com.garrenex.mrobot.logic.learningplan.exercisetraining.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One knowledge point in an answer result, with the ids of the questions answered wrongly.
 * Not the same class as learningplan.knowledge.model.KnowledgeInfo, which carries videos.
 */
public class KnowledgeInfo implements Serializable {

    private String kId;
    private String kName;
    /**
     * An ArrayList: it must be serializable, and the wrong-question view casts it back to one.
     */
    private ArrayList<String> wrongQIdList;

    public String getkId() {
        return kId;
    }

    public void setkId(String kId) {
        this.kId = kId;
    }

    public String getkName() {
        return kName;
    }

    public void setkName(String kName) {
        this.kName = kName;
    }

    /**
     * Returns the stored list itself: a caller's change alters this point, and null means the list
     * was never set.
     */
    public ArrayList<String> getWrongQIdList() {
        return wrongQIdList;
    }

    public void setWrongQIdList(ArrayList<String> wrongQIdList) {
        this.wrongQIdList = wrongQIdList;
    }
}
