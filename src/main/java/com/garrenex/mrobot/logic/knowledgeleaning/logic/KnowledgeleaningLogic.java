/*
 * Sends four kinds of request: top-level knowledge, a node's child knowledge, and module
 * statistics under two different ids. Each builds a fresh map holding the token and fromType plus
 * its own keys, wraps it with a parser and an R.id in an InfoResultRequest, and passes it to
 * sendRequest under the same id.
 */
package com.garrenex.mrobot.logic.knowledgeleaning.logic;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.BaseLogic;
import com.garrenex.mrobot.framework.logic.parser.SimpleJsonParser;
import com.garrenex.mrobot.framework.volley.InfoResultRequest;
import com.garrenex.mrobot.logic.knowledgeleaning.parser.ChildLevelKnowledgeParser;
import com.garrenex.mrobot.logic.knowledgeleaning.parser.TopLevelKnowledgeParser;
import com.garrenex.mrobot.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class KnowledgeleaningLogic extends BaseLogic {
	
	public KnowledgeleaningLogic(Object obj) {
		super(obj);
	}
	public void getTopLevelKnowledge(){
		Map<String,Object> maps = new HashMap<String,Object>();
		maps.put("token", AppDroid.getInstance().getUserInfo().getToken());
		maps.put("fromType", Constants.FROM_TYPE);
		InfoResultRequest infoResultRequest = new InfoResultRequest(R.id.getTopLevelKnowledge,  Constants.GET_TOP_LEVEL_KNOWLEDGE, maps, new TopLevelKnowledgeParser(), this);
		sendRequest(infoResultRequest, R.id.getTopLevelKnowledge);		
	}
	
	/**
	 * viewType is not sent; it is handed only to ChildLevelKnowledgeParser and never reaches the
	 * request parameters.
	 */
	public void getChildLevelKnowledge(String kId,int viewType){
		Map<String,Object> maps = new HashMap<String,Object>();
		maps.put("token", AppDroid.getInstance().getUserInfo().getToken());
		maps.put("kId", kId);
		maps.put("fromType", Constants.FROM_TYPE);
		InfoResultRequest infoResultRequest = new InfoResultRequest(R.id.getChildLevelKnowledge,  Constants.GET_CHILD_LEVEL_KNOWLEDGE, maps, new ChildLevelKnowledgeParser(viewType), this);
		sendRequest(infoResultRequest, R.id.getChildLevelKnowledge);		
	}

	/**
	 * mType is fixed at 0, and SimpleJsonParser handles the reply rather than a model-specific
	 * parser.
	 */
	public void getModuleStatistics(String mId){
		Map<String,Object> maps = new HashMap<String,Object>();
		maps.put("token", AppDroid.getInstance().getUserInfo().getToken());
		maps.put("mId", mId);
		maps.put("mType", 0);
		maps.put("fromType", Constants.FROM_TYPE);
		InfoResultRequest infoResultRequest = new InfoResultRequest(R.id.getModuleStatistics,  Constants.MODULE_STATISTICS, maps, new SimpleJsonParser(), this);
		sendRequest(infoResultRequest, R.id.getModuleStatistics);		
	}
	
	/**
	 * Sends the same Constants value and parameters as getModuleStatistics, so the two replies
	 * differ only by R.id.getModuleStatistics2.
	 */
	public void getModuleStatistics2(String mId){
		Map<String,Object> maps = new HashMap<String,Object>();
		maps.put("token", AppDroid.getInstance().getUserInfo().getToken());
		maps.put("mId", mId);
		maps.put("mType", 0);
		maps.put("fromType", Constants.FROM_TYPE);
		InfoResultRequest infoResultRequest = new InfoResultRequest(R.id.getModuleStatistics2,  Constants.MODULE_STATISTICS, maps, new SimpleJsonParser(), this);
		sendRequest(infoResultRequest, R.id.getModuleStatistics2);		
	}

}
