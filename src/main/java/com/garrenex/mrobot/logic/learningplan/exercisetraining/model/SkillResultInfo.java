/*
 * Mutable bean of one question's outcome: its id, the skill name and a right, wrong or unanswered
 * flag.
 */
package com.garrenex.mrobot.logic.learningplan.exercisetraining.model;

import java.io.Serializable;

/**
 * The outcome of one question in a skill or question-type submission. A list of these is passed
 * to the result screen as a Serializable extra.
 */
public class SkillResultInfo implements Serializable {

    private String qId;
    private String sName;
    /**
     * 1 right, 0 wrong, 2 not answered.
     */
    private int isRight;

    public String getqId() {
        return qId;
    }

    public void setqId(String qId) {
        this.qId = qId;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    /**
     * An unset field reads 0, which means wrong, not unanswered.
     */
    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }
}
