/*
 * Holds one classmate's id, name, avatar and last login time with plain accessors that store
 * values unchanged.
 */
package com.garrenex.mrobot.logic.my.student.model;

/**
 * One classmate. Every field is a String and is null until its setter runs.
 */
public class MyPartners {

    private String studentId;
    private String studentName;
    private String stuAvatar;
    /**
     * Held as text in "yyyy-MM-dd..." form; the screens parse it.
     */
    private String lastLoginTime;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    /**
     * Returned as stored; nothing here resolves it to an image.
     */
    public String getStuAvatar() {
        return stuAvatar;
    }

    public void setStuAvatar(String stuAvatar) {
        this.stuAvatar = stuAvatar;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    /**
     * No parsing happens on set, so a value not in the expected form is kept as is and only fails
     * where a screen parses it.
     */
    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
