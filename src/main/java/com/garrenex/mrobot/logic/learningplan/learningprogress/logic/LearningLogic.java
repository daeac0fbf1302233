/*
 * Sends the learning-plan requests: progress for the current or a chosen class, weekly progress
 * statistics, sign-in and the whole-year schedule. Each method fills a map with the user's token
 * from AppDroid, Constants.FROM_TYPE and its own parameters. It then wraps the map in an
 * InfoResultRequest with an endpoint constant, a parser and this object as listener, and passes it
 * to BaseLogic.sendRequest under the same R.id it gave the request.
 */
package com.garrenex.mrobot.logic.learningplan.learningprogress.logic;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.BaseLogic;
import com.garrenex.mrobot.framework.logic.parser.SimpleJsonParser;
import com.garrenex.mrobot.framework.volley.InfoResultRequest;
import com.garrenex.mrobot.logic.learningplan.learningprogress.parser.LearningParser;
import com.garrenex.mrobot.logic.learningplan.learningprogress.parser.StuPlanParser;
import com.garrenex.mrobot.util.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 学习计划逻辑类
 */
public class LearningLogic extends BaseLogic {
	public LearningLogic(Object subscriber) {
		super(subscriber);
	}
	/**
	 * 学习进度
	 */
	public void getLearningProgress() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", AppDroid.getInstance().getUserInfo().getToken());
		map.put("fromType", Constants.FROM_TYPE);
		InfoResultRequest request = new InfoResultRequest(R.id.learningprogress,
				Constants.GET_LEARNING_PROGRESS, map, new LearningParser(),
				this);
		sendRequest(request, R.id.learningprogress);

	}
	/**
	 * 切换学习进度
	 */
	public void getSelectLearningProgress(String classId){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", AppDroid.getInstance().getUserInfo().getToken());
		map.put("fromType", Constants.FROM_TYPE);
		map.put("classId", classId);
		// Reuses R.id.learningprogress and LearningParser from getLearningProgress, so both
		// replies arrive under one id and are parsed the same way; only classId and the endpoint
		// differ.
		InfoResultRequest request = new InfoResultRequest(R.id.learningprogress,
				Constants.GET_CLASS_LEARNING_PROGRESS, map, new LearningParser(),
				this);
		sendRequest(request, R.id.learningprogress);
	}

	/**
	 * 动力引擎数据
	 */
	public void getProgressStatistics(String weekId, int weekIndex, int thisWeekIndex){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", AppDroid.getInstance().getUserInfo().getToken());
		map.put("weekId",weekId);
		// weekIndex and thisWeekIndex are boxed to Integer in the map; nothing here checks their
		// range or how they relate to each other.
		map.put("weekIndex",weekIndex);
		map.put("thisWeekIndex",thisWeekIndex);
		map.put("fromType",Constants.FROM_TYPE);
		InfoResultRequest request = new InfoResultRequest(R.id.getprogressstatistics,
				Constants.PROGRESS_STATISTICS, map, new SimpleJsonParser(),
				this);
		sendRequest(request,R.id.getprogressstatistics);
	}
	/**
	 * 签到
	 */
	public void sign(String shortProvince){
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("token", AppDroid.getInstance().getUserInfo().getToken());
		map.put("fromType",Constants.FROM_TYPE);
		map.put("shortProvince", shortProvince);
		// Sent under R.id.sign with SimpleJsonParser, the same parser getProgressStatistics uses.
		InfoResultRequest request = new InfoResultRequest(R.id.sign,
				Constants.USER_SIGN, map, new SimpleJsonParser(),
				this);
		sendRequest(request,R.id.sign);
	}

	/**
	 * 获取学生全年计划
	 */
	public void getStuPlan(){
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("token", AppDroid.getInstance().getUserInfo().getToken());
		map.put("fromType",Constants.FROM_TYPE);
		// Needs no parameter besides the token and fromType.
		InfoResultRequest request = new InfoResultRequest(R.id.getstuplan,
				Constants.GET_SCHEDULE_LIST, map, new StuPlanParser(),
				this);
		sendRequest(request,R.id.getstuplan);
	}
}
