/*
 * Mutable bean of one plan entry. Fields are stored as given, and a field never set reads as 0 or
 * null.
 */
package com.garrenex.mrobot.logic.learningplan.learningprogress.model;

/**
 * 学习计划：one plan (class schedule) the student can follow.
 */
public class StuPlanInfo {
	/**
	 * Handed to LearningPlanFragment.setMyPlan: -1 or 1 means the default plan, 0 a class plan
	 * (whose class details the list shows).
	 */
	private int isdefault;
	private String classId;
	private String className;
	/**
	 * An int here, although the class lists keep classMode as a String.
	 */
	private int classMode;
	private String teacherName;

	/**
	 * An unset field reads 0, which the rule above counts as a class plan, not the default one.
	 */
	public int getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(int isdefault) {
		this.isdefault = isdefault;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * Comparing this with a class list's String classMode needs a conversion, e.g.
	 * String.valueOf(classMode).
	 */
	public int getClassMode() {
		return classMode;
	}

	public void setClassMode(int classMode) {
		this.classMode = classMode;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
}
