/*
 * Plain bean for one week in a class's week plan, with string fields, the int thisWeek, and
 * matching getters and setters. Unlike TeacherClass it does not implement Serializable.
 */
package com.garrenex.mrobot.logic.my.teacher.model;

public class WeekPlanContent {

	private String weekId;// 串号
	private String weekDesc;// 第几周
	/**
	 * As an int it can never be null and stays 0 until it is set.
	 */
	private int thisWeek;// 本周
	private String jcqhCon;// 基础巩固
	private String zhxlCon;// 综合训练

	public String getWeekId() {
		return weekId;
	}

	public void setWeekId(String weekId) {
		this.weekId = weekId;
	}

	public String getWeekDesc() {
		return weekDesc;
	}

	public void setWeekDesc(String weekDesc) {
		this.weekDesc = weekDesc;
	}

	public int getThisWeek() {
		return thisWeek;
	}

	public void setThisWeek(int thisWeek) {
		this.thisWeek = thisWeek;
	}

	public String getJcqhCon() {
		return jcqhCon;
	}

	public void setJcqhCon(String jcqhCon) {
		this.jcqhCon = jcqhCon;
	}

	public String getZhxlCon() {
		return zhxlCon;
	}

	public void setZhxlCon(String zhxlCon) {
		this.zhxlCon = zhxlCon;
	}

}
