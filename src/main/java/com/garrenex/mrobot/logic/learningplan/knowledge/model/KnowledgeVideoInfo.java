/*
 * Plain bean for one entry of the list KnowledgeVideoParser builds: cover URL, kVideoCCId and
 * video URL strings plus a nested list of KnowledgeCVideoInfo.
 */
package com.garrenex.mrobot.logic.learningplan.knowledge.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识点解析视频
 */
public class KnowledgeVideoInfo {
	private String kVideoCoverUrl;
	private String kVideoCCId;
	private String kVideoUrl;
	/**
	 * Starts as an empty list so the getter returns non-null when the JSON has no such key, though
	 * setcVideoList can still store null.
	 */
	private List<KnowledgeCVideoInfo> cVideoList = new ArrayList<KnowledgeCVideoInfo>();
	
	public String getkVideoCoverUrl() {
		return kVideoCoverUrl;
	}
	public void setkVideoCoverUrl(String kVideoCoverUrl) {
		this.kVideoCoverUrl = kVideoCoverUrl;
	}
	public String getkVideoCCId() {
		return kVideoCCId;
	}
	public void setkVideoCCId(String kVideoCCId) {
		this.kVideoCCId = kVideoCCId;
	}
	public List<KnowledgeCVideoInfo> getcVideoList() {
		return cVideoList;
	}
	public void setcVideoList(List<KnowledgeCVideoInfo> cVideoList) {
		this.cVideoList = cVideoList;
	}
	public String getkVideoUrl() {
		return kVideoUrl;
	}
	public void setkVideoUrl(String kVideoUrl) {
		this.kVideoUrl = kVideoUrl;
	}
	
}
