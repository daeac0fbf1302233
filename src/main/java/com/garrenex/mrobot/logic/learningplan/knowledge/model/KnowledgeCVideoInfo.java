/*
 * Plain bean for one entry of a KnowledgeVideoInfo's cVideoList: a cover URL, a cVideoCCId and a
 * video URL as strings, each with a getter and setter and null until set.
 */
package com.garrenex.mrobot.logic.learningplan.knowledge.model;

/**
 * 解析视频实体类
 */
public class KnowledgeCVideoInfo {
	private String cVideoCoverUrl;
	private String cVideoCCId;
	private String cVideoUrl;

	public String getcVideoCoverUrl() {
		return cVideoCoverUrl;
	}
	public void setcVideoCoverUrl(String cVideoCoverUrl) {
		this.cVideoCoverUrl = cVideoCoverUrl;
	}
	public String getcVideoCCId() {
		return cVideoCCId;
	}
	public void setcVideoCCId(String cVideoCCId) {
		this.cVideoCCId = cVideoCCId;
	}
	public String getcVideoUrl() {
		return cVideoUrl;
	}
	public void setcVideoUrl(String cVideoUrl) {
		this.cVideoUrl = cVideoUrl;
	}
	
}
