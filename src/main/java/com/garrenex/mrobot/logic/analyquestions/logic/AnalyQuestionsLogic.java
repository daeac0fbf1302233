/*
 * Issues three requests: top question types, the questions of one type, and more videos for a
 * type. Each call builds a new map with the token and fromType, wraps it in an InfoResultRequest
 * with its own parser and R.id, and passes it to sendRequest under that same id.
 */
package com.garrenex.mrobot.logic.analyquestions.logic;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.BaseLogic;
import com.garrenex.mrobot.framework.volley.InfoResultRequest;
import com.garrenex.mrobot.logic.analyquestions.parser.AnalyQuestionsParser;
import com.garrenex.mrobot.logic.analyquestions.parser.MoreVideoParser;
import com.garrenex.mrobot.logic.analyquestions.parser.TypeQuestionListParser;
import com.garrenex.mrobot.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class AnalyQuestionsLogic extends BaseLogic {
	
	public AnalyQuestionsLogic(Object obj) {
		super(obj);
	}
	
	/**
	 * Sends only the token and fromType, and AnalyQuestionsParser reads the reply into a
	 * TopQTypeList.
	 */
	public void getTopQTypeList() {
		Map<String,Object> maps = new HashMap<String,Object>();
		maps.put("token", AppDroid.getInstance().getUserInfo().getToken());
		maps.put("fromType", Constants.FROM_TYPE);
		InfoResultRequest infoResultRequest = new InfoResultRequest(
				R.id.getTopQTypeList,  Constants.GET_TOP_QTYPE_LIST, maps, new AnalyQuestionsParser(), this);
		sendRequest(infoResultRequest, R.id.getTopQTypeList);
	}
	/**
	 * tId is sent as given, and TypeQuestionListParser yields one TypeQuestionList, or no extra
	 * object when the reply has no data.
	 */
	public void getTypeQuestionList(String tId) {
		Map<String,Object> maps = new HashMap<String,Object>();
		maps.put("token", AppDroid.getInstance().getUserInfo().getToken());
		maps.put("tId", tId);
		maps.put("fromType", Constants.FROM_TYPE);
		InfoResultRequest infoResultRequest = new InfoResultRequest(
				R.id.getTypeQuestionList,  Constants.GET_TYPE_QUESTION_LIST, maps, new TypeQuestionListParser(), this);
		sendRequest(infoResultRequest, R.id.getTypeQuestionList);
	}
	
	/**
	 * Sends the same parameters as getTypeQuestionList but uses another Constants value and
	 * MoreVideoParser, which yields a list of TypeQuestionList.
	 */
	public void getMoreVideo(String tId) {
		Map<String,Object> maps = new HashMap<String,Object>();
		maps.put("token", AppDroid.getInstance().getUserInfo().getToken());
		maps.put("tId", tId);
		maps.put("fromType", Constants.FROM_TYPE);
		InfoResultRequest infoResultRequest = new InfoResultRequest(
				R.id.getmorevideo,  Constants.MORE_QTYOE_QUESTION_LIST, maps, new MoreVideoParser(), this);
		sendRequest(infoResultRequest, R.id.getmorevideo);
	}

}
