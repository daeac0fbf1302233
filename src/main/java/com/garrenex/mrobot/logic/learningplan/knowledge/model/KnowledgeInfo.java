/*
 * Mutable bean for one point. Only the video list has a default, so the three text fields stay
 * null until set.
 */
package com.garrenex.mrobot.logic.learningplan.knowledge.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识点解析：one knowledge point with its content and analysis videos. Not the same class as
 * exercisetraining.model.KnowledgeInfo, which carries wrong-question ids.
 */
public class KnowledgeInfo {
	private String kId;
	private String kName;
	private String kContent;
	/**
	 * Starts as an empty list, so a point built by hand (without videos) still gives the video
	 * adapter a list.
	 */
	private List<KnowledgeVideoInfo> kpParseVideoList = new ArrayList<KnowledgeVideoInfo>();

	public String getkId() {
		return kId;
	}
	public void setkId(String kId) {
		this.kId = kId;
	}
	public String getkName() {
		return kName;
	}
	public void setkName(String kName) {
		this.kName = kName;
	}
	public String getKContent() {
		return kContent;
	}
	public void setKContent(String kContent) {
		this.kContent = kContent;
	}
	/**
	 * Returns the stored list itself, so adding to it changes this point.
	 */
	public List<KnowledgeVideoInfo> getKpParseVideoList() {
		return kpParseVideoList;
	}
	/**
	 * Passing null replaces the empty default, and the getter then returns null.
	 */
	public void setKpParseVideoList(List<KnowledgeVideoInfo> kpParseVideoList) {
		this.kpParseVideoList = kpParseVideoList;
	}
}
