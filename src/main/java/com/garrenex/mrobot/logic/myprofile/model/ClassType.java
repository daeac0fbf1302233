/*
 * Holds a single label string for one class level, set and returned unchanged.
 */
package com.garrenex.mrobot.logic.myprofile.model;

/**
 * One class level offered in the register dialog; only its label is shown.
 */
public class ClassType {

	private String levelString;

	public String getLevelString() {
		return levelString;
	}

	public void setLevelString(String levelString) {
		this.levelString = levelString;
	}
}
