/*
 * Serializable bean for one of a teacher's classes: seven string fields with getters and setters
 * and no logic. It declares no serialVersionUID, so Java derives one from the class shape. Adding,
 * removing or renaming a field changes that id, and copies serialized earlier can then no longer
 * be read back.
 */
package com.garrenex.mrobot.logic.my.teacher.model;

import java.io.Serializable;

public class TeacherClass implements Serializable {

    private String classId;// 班级编号
    private String classTdCode;// 显示在页面上的班级编号
    private String className;
    private String classTeacher;// 教师
    private String teacherMobile;// 教师电话
    /**
     * classNum is held apart from classId and classTdCode; TeacherLogic.createNewClass sends a
     * value under the same name.
     */
    private String classNum;
    private String classMode;// 班级模式

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassTdCode() {
        return classTdCode;
    }

    public void setClassTdCode(String classTdCode) {
        this.classTdCode = classTdCode;
    }

    public String getClassTeacher() {
        return classTeacher;
    }

    public void setClassTeacher(String classTeacher) {
        this.classTeacher = classTeacher;
    }

    public String getTeacherMobile() {
        return teacherMobile;
    }

    public void setTeacherMobile(String teacherMobile) {
        this.teacherMobile = teacherMobile;
    }

    public String getClassNum() {
        return classNum;
    }

    public void setClassNum(String classNum) {
        this.classNum = classNum;
    }

    public String getClassMode() {
        return classMode;
    }

    public void setClassMode(String classMode) {
        this.classMode = classMode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
