/*
 * Adds three fields to the inherited MyPartners bean. The same class serves two lists, and each
 * list fills only its own fields.
 */
package com.garrenex.mrobot.logic.my.model;

import com.garrenex.mrobot.logic.my.student.model.MyPartners;

/**
 * 班级成员：one student of a class as the teacher sees it. The class-mates list fills the
 * MyPartners fields plus addTime; the task check list also fills taskStatus and taskScore.
 */
public class ClassMemberInfo extends MyPartners {

    /**
     * Held as text in "yyyy-MM-dd..." form; the screens parse it.
     */
    private String addTime;
    /**
     * An int here (0 not done, 1 done), unlike TaskDetails, which keeps taskStatus as a String.
     */
    private int taskStatus;
    /**
     * Kept as text, so a score is shown as sent rather than as a number.
     */
    private String taskScore;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    /**
     * In the class-mates list this is never set and reads 0, the "not done" value.
     */
    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskScore() {
        return taskScore;
    }

    public void setTaskScore(String taskScore) {
        this.taskScore = taskScore;
    }
}
