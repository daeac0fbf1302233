/*
 * Plain mutable holder for one class task's values. Every field starts at its Java default, null
 * or 0, and changes only through its setter, and nothing here checks one field against another.
 */
package com.garrenex.mrobot.logic.my.model;

/**
 * 班级任务：one task a teacher gave a class, with how many students have done it.
 */
public class ClassTaskInfo {

    private String taskId;
    private String taskName;
    /**
     * Held as text exactly as set; no date parsing happens here.
     */
    private String taskTime;
    /**
     * 0 knowledge task, 1 question-type task; passed on as an int extra.
     */
    private int taskType;
    /**
     * Count of students who have done the task, read beside totalStuNum: 12 and 30 mean 12 of 30
     * students. Nothing keeps it at or below the total.
     */
    private int doStuNum;
    private int totalStuNum;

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

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getDoStuNum() {
        return doStuNum;
    }

    public void setDoStuNum(int doStuNum) {
        this.doStuNum = doStuNum;
    }

    public int getTotalStuNum() {
        return totalStuNum;
    }

    public void setTotalStuNum(int totalStuNum) {
        this.totalStuNum = totalStuNum;
    }
}
