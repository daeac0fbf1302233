/*
 * Two-level tree of plain beans: the top list holds groups, and each group holds its child types.
 * Every getter hands back the stored reference, so callers share the lists rather than copies.
 */
package com.garrenex.mrobot.logic.analyquestions.model;

import java.util.List;

/**
 * The question-type tree: fastjson maps the response "data" object here. Each result entry is a
 * group and its childType entries are the types a user can open.
 */
public class TopQTypeList {

	/**
	 * result : [{"tId":"1","tName":"...","childType":[{"tId":"11","tName":"..."}]}]
	 */
	private List<ResultEntity> result;

	public void setResult(List<ResultEntity> result) {
		this.result = result;
	}

	/**
	 * Null when never set, so check it before iterating.
	 */
	public List<ResultEntity> getResult() {
		return result;
	}

	/**
	 * One group of question types. childType stays null when the key is absent.
	 */
	public static class ResultEntity {

		private String tId;
		private String tName;
		private List<ChildTypeEntity> childType;

		public void setTId(String tId) {
			this.tId = tId;
		}

		public void setTName(String tName) {
			this.tName = tName;
		}

		public void setChildType(List<ChildTypeEntity> childType) {
			this.childType = childType;
		}

		public String getTId() {
			return tId;
		}

		public String getTName() {
			return tName;
		}

		public List<ChildTypeEntity> getChildType() {
			return childType;
		}

		/**
		 * One question type; tId is what the type-question screens request.
		 */
		public static class ChildTypeEntity {

			/**
			 * Kept as text, as in the sample above ("11"), so compare it with equals, not as a
			 * number.
			 */
			private String tId;
			private String tName;

			public void setTId(String tId) {
				this.tId = tId;
			}

			public void setTName(String tName) {
				this.tName = tName;
			}

			public String getTId() {
				return tId;
			}

			public String getTName() {
				return tName;
			}
		}
	}
}
