/*
 * Sends token-authenticated requests for skills content: the video list of a week and the details
 * of one skill. Each method fills a parameter map with the current user's token, its identifier
 * and the fixed source type. It pairs the map with the matching parser in an InfoResultRequest and
 * passes it to the inherited sendRequest.
 */
package com.garrenex.mrobot.logic.learningplan.generalskills.logic;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.BaseLogic;
import com.garrenex.mrobot.framework.volley.InfoResultRequest;
import com.garrenex.mrobot.logic.learningplan.generalskills.parser.SkillInfoParser;
import com.garrenex.mrobot.logic.learningplan.generalskills.parser.SkillsVideoParser;
import com.garrenex.mrobot.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class SkillsVideoLogic extends BaseLogic {
    public SkillsVideoLogic(Object subscriber) {
        super(subscriber);
    }

    /**
     * The token is read at call time, and the same resource id tags both the request and the
     * sendRequest call.
     */
    public void getSkillsVideo(String weekId) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("weekId", weekId);
        params.put("fromType", Constants.FROM_TYPE);
        InfoResultRequest request = new InfoResultRequest(R.id.getskillsvideo, Constants.GET_SKILLS_VIDEO_LIST, params, new SkillsVideoParser(), this);
        sendRequest(request, R.id.getskillsvideo);
    }

    /**
     * SkillInfoParser turns this reply into a list holding at most one skill.
     */
    public void getSkillInfo(String sId) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("sId", sId);
        params.put("fromType", Constants.FROM_TYPE);
        InfoResultRequest request = new InfoResultRequest(R.id.getSkillInfo, Constants.GET_SKILL_INFO, params, new SkillInfoParser(), this);
        sendRequest(request, R.id.getSkillInfo);
    }
}
