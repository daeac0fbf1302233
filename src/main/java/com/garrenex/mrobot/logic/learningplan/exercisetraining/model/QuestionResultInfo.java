/*
 * Serializable bean of a score and per-point results, written whole when the result screen
 * receives it.
 */
package com.garrenex.mrobot.logic.learningplan.exercisetraining.model;

import java.io.Serializable;
import java.util.List;

/**
 * The result of a weekly practice submission; fastjson maps the response "data" object here. It
 * is passed to the result screen as a Serializable extra.
 */
public class QuestionResultInfo implements Serializable {

    /**
     * An int, because the share screen reads it back with getIntExtra.
     */
    private int score;
    /**
     * One entry per knowledge point, each with the ids of the questions answered wrongly.
     */
    private List<KnowledgeInfo> result;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Returns the stored list; for the extra to be written, the list object itself must also be
     * Serializable, as each KnowledgeInfo is.
     */
    public List<KnowledgeInfo> getResult() {
        return result;
    }

    public void setResult(List<KnowledgeInfo> result) {
        this.result = result;
    }
}
