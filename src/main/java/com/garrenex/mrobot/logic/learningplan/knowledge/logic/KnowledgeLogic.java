/*
 * Builds and sends knowledge-point requests, either for a whole week or for one knowledge point.
 * Each method fills a map with the current user's token from AppDroid, Constants.FROM_TYPE and its
 * own id key. It then wraps the map in an InfoResultRequest with an endpoint constant, a parser
 * and this object as listener, and hands it to BaseLogic.sendRequest under the same R.id it gave
 * the request.
 */
package com.garrenex.mrobot.logic.learningplan.knowledge.logic;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.BaseLogic;
import com.garrenex.mrobot.framework.volley.InfoResultRequest;
import com.garrenex.mrobot.logic.learningplan.knowledge.parser.KnowledgeParser;
import com.garrenex.mrobot.logic.learningplan.knowledge.parser.KnowledgeVideoParser;
import com.garrenex.mrobot.util.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 知识点逻辑类
 */
public class KnowledgeLogic extends BaseLogic {

	public KnowledgeLogic(Object subscriber) {
		super(subscriber);
	}
	/**
	 * 根据周的ID获取知识点信息
	 */
	@Deprecated
	public void getKnowledge(String weekId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", AppDroid.getInstance().getUserInfo().getToken());
		map.put("weekId", weekId);
		map.put("fromType", Constants.FROM_TYPE);
		InfoResultRequest request = new InfoResultRequest(R.id.getknowledge,
				Constants.GET_KNOWLEDGE_ANALYSISLIST, map,
				new KnowledgeParser(), this);
		sendRequest(request, R.id.getknowledge);

	}
	
	/**
	 * Uses the same request id, parameters and KnowledgeParser as the deprecated getKnowledge;
	 * only the endpoint differs, so the two replies cannot be told apart by id.
	 */
	public void kpParseWithVideoInfo(String weekId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", AppDroid.getInstance().getUserInfo().getToken());
		map.put("weekId", weekId);
		map.put("fromType", Constants.FROM_TYPE);
		InfoResultRequest request = new InfoResultRequest(R.id.getknowledge,
				Constants.KPPARSE_WITH_VIDEO_INFO, map,
				new KnowledgeParser(), this);
		sendRequest(request, R.id.getknowledge);
	}
	
	/** 
	 * 知识点/真题 视频 
	 */
	public void getKnowledgeVideo(String kId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", AppDroid.getInstance().getUserInfo().getToken());
		// Keyed by kId rather than weekId; KnowledgeVideoParser turns the reply into a list of
		// KnowledgeVideoInfo, each holding its own cVideoList.
		map.put("kId", kId);
		map.put("fromType", Constants.FROM_TYPE);
		InfoResultRequest request = new InfoResultRequest(R.id.getknowledgevideo,
				Constants.GET_KNOWLEDGE_VIDEO, map,
				new KnowledgeVideoParser(), this);
		sendRequest(request, R.id.getknowledgevideo);
	}
}
