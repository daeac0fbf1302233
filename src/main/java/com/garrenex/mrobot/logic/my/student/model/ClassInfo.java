/*
 * Adds one text flag to the inherited class fields; its getter and setter only store and return
 * it.
 */
package com.garrenex.mrobot.logic.my.student.model;

import com.garrenex.mrobot.logic.my.teacher.model.TeacherClass;

import java.io.Serializable;

/**
 * A class as a student sees it. The server sends the same classInfoList entries as for a
 * teacher, so this extends TeacherClass and only adds isCurStuIn. It travels as a Serializable
 * extra, so every added field must stay serializable.
 */
public class ClassInfo extends TeacherClass implements Serializable {

    /**
     * "1" when the student is already in the class, "0" when they may join it.
     */
    private String isCurStuIn;

    /**
     * Compared as text: a null value, left when the setter never ran, equals neither "1" nor "0".
     */
    public String getIsCurStuIn() {
        return isCurStuIn;
    }

    public void setIsCurStuIn(String isCurStuIn) {
        this.isCurStuIn = isCurStuIn;
    }
}
