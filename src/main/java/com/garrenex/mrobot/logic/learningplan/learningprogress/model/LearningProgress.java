/*
 * Mutable bean with string fields for week id, description, teach content and category, plus three
 * int fields, each reached through a plain getter and setter.
 */
package com.garrenex.mrobot.logic.learningplan.learningprogress.model;

/**
 * 学习进度实体类
 */
public class LearningProgress {
	private String weekId;
	private String weekDesc;
	private String teachContent;
	/**
	 * The three int fields default to 0 when never set, so an absent value cannot be told apart
	 * from an explicit 0.
	 */
	private int thisWeek;
	private int hasBookLearn;
	private int hasTrain;
	private String classCatagory;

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

	public String getTeachContent() {
		return teachContent;
	}

	public void setTeachContent(String teachContent) {
		this.teachContent = teachContent;
	}

	public int getThisWeek() {
		return thisWeek;
	}

	public void setThisWeek(int thisWeek) {
		this.thisWeek = thisWeek;
	}

	public int getHasBookLearn() {
		return hasBookLearn;
	}

	public void setHasBookLearn(int hasBookLearn) {
		this.hasBookLearn = hasBookLearn;
	}

	public int getHasTrain() {
		return hasTrain;
	}

	public void setHasTrain(int hasTrain) {
		this.hasTrain = hasTrain;
	}

	public String getClassCatagory() {
		return classCatagory;
	}

	public void setClassCatagory(String classCatagory) {
		this.classCatagory = classCatagory;
	}
}
