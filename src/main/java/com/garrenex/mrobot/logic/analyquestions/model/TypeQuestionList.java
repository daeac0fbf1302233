/*
 * Holds one question type's video details and its list of question videos. fastjson fills it from
 * the reply's "data" in TypeQuestionListParser, or from each entry of "result" in MoreVideoParser.
 * Fields stay null or 0 until set, and the nested QuestionListEntity carries each question's video
 * data plus a checked flag.
 */
package com.garrenex.mrobot.logic.analyquestions.model;

import java.util.List;

public class TypeQuestionList {
    
	/**
	 * Declared as an int rather than a boolean, so it reads 0 when never set.
	 */
	private int hasMoreVideo;
	private String tVideoCoverUrl;
	private String tVideoCCId;
	private List<QuestionListEntity> questionList;
	private String tVideoUrl;
	private String tVideoName;
	public void setTVideoCoverUrl(String tVideoCoverUrl) {
		this.tVideoCoverUrl = tVideoCoverUrl;
	}
	public void setTVideoCCId(String tVideoCCId) {
		this.tVideoCCId = tVideoCCId;
	}
	public void setQuestionList(List<QuestionListEntity> questionList) {
		this.questionList = questionList;
	}
	public String getTVideoCoverUrl() {
		return tVideoCoverUrl;
	}

	public String getTVideoCCId() {
		return tVideoCCId;
	}

	public List<QuestionListEntity> getQuestionList() {
		return questionList;
	}

	/**
	 * Holds one question's id and video data, and being static it needs no enclosing
	 * TypeQuestionList instance.
	 */
	public static class QuestionListEntity {

		private String qId;
		private String qVideoCCId;
		private String qVideoCoverUrl;
		private String qVideoUrl;
		/**
		 * The only field with an explicit default; it stays false until setIsChecked is called.
		 */
		private boolean isChecked = false;
		public void setQVideoCCId(String qVideoCCId) {
			this.qVideoCCId = qVideoCCId;
		}
		public void setQVideoCoverUrl(String qVideoCoverUrl) {
			this.qVideoCoverUrl = qVideoCoverUrl;
		}
		public void setQId(String qId) {
			this.qId = qId;
		}
		public String getQVideoCCId() {
			return qVideoCCId;
		}

		public String getQVideoCoverUrl() {
			return qVideoCoverUrl;
		}
		public String getQId() {
			return qId;
		}
		public String getqVideoUrl() {
			return qVideoUrl;
		}
		public void setqVideoUrl(String qVideoUrl) {
			this.qVideoUrl = qVideoUrl;
		}
		public boolean isChecked() {
			return isChecked;
		}
		public void setIsChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}
		
	 
	}
	public String gettVideoUrl() {
		return tVideoUrl;
	}
	public void settVideoUrl(String tVideoUrl) {
		this.tVideoUrl = tVideoUrl;
	}
	public int getHasMoreVideo() {
		return hasMoreVideo;
	}
	public void setHasMoreVideo(int hasMoreVideo) {
		this.hasMoreVideo = hasMoreVideo;
	}
	public String gettVideoName() {
		return tVideoName;
	}
	public void settVideoName(String tVideoName) {
		this.tVideoName = tVideoName;
	}

}
