/*
 * Holds one student-side task as text fields plus an int type, all stored as given. The fields are
 * independent, but taskContent only makes sense together with taskType.
 */
package com.garrenex.mrobot.logic.my.student.model;

/**
 * One class task as a student sees it, with the student's own status and score.
 */
public class TasksForStu {

    private String taskId;
    private String taskName;
    /**
     * Held as text; the list parses it as a date.
     */
    private String taskTime;
    /**
     * "0" not done, "1" done; compared as text.
     */
    private String taskStatus;
    /**
     * Kept as text as set; no number is parsed here, so a missing score stays null.
     */
    private String taskScore;
    /**
     * 0 knowledge task, 1 question-type task.
     */
    private int taskType;
    /**
     * A kId for a knowledge task, a tId for a question-type task.
     */
    private String taskContent;
    /**
     * Stored as a single string, with no splitting or checking here.
     */
    private String questionIds;
    /**
     * Set and read apart from the cover URL; nothing here ties the two together.
     */
    private String ccvideoId;
    private String ccvideoCoverUrl;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskTime() {
        return taskTime;
    }

    public void setTaskTime(String taskTime) {
        this.taskTime = taskTime;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    /**
     * Stored unchanged; null or any other text matches neither "0" nor "1" in a text comparison.
     */
    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskScore() {
        return taskScore;
    }

    public void setTaskScore(String taskScore) {
        this.taskScore = taskScore;
    }

    /**
     * Returns 0 when the setter never ran, so an unset task reads as a knowledge task and its
     * taskContent would be taken as a kId.
     */
    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public String getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(String questionIds) {
        this.questionIds = questionIds;
    }

    public String getCcvideoId() {
        return ccvideoId;
    }

    public void setCcvideoId(String ccvideoId) {
        this.ccvideoId = ccvideoId;
    }

    public String getCcvideoCoverUrl() {
        return ccvideoCoverUrl;
    }

    public void setCcvideoCoverUrl(String ccvideoCoverUrl) {
        this.ccvideoCoverUrl = ccvideoCoverUrl;
    }
}
