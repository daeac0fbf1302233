/*
 * Holds one student's record for a task as plain get/set fields with no checks: who the student
 * is, their contact and login details, and the task's time, status and score.
 */
package com.garrenex.mrobot.logic.my.student.model;

public class TaskDetails {

    private String studentName;
    /**
     * addTime, lastLoginTime and doTaskTime are Strings, so no date format is checked or converted
     * here.
     */
    private String addTime;
    private String lastLoginTime;
    private String stuAvatar;
    private String stuMobile;
    private String doTaskTime;
    /**
     * taskStatus and taskScore are Strings as well, and every field reads null until it is set, so
     * readers must handle null.
     */
    private String taskStatus;
    private String taskScore;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getStuAvatar() {
        return stuAvatar;
    }

    public void setStuAvatar(String stuAvatar) {
        this.stuAvatar = stuAvatar;
    }

    public String getStuMobile() {
        return stuMobile;
    }

    public void setStuMobile(String stuMobile) {
        this.stuMobile = stuMobile;
    }

    public String getDoTaskTime() {
        return doTaskTime;
    }

    public void setDoTaskTime(String doTaskTime) {
        this.doTaskTime = doTaskTime;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskScore() {
        return taskScore;
    }

    public void setTaskScore(String taskScore) {
        this.taskScore = taskScore;
    }
}
