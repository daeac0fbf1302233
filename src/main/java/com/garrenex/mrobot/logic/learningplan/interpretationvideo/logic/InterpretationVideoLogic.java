/*
 * Requests the video list for one week. The current user's token, the week id and the fixed source
 * type are placed in a parameter map, wrapped with InterpretationVideoParser in an
 * InfoResultRequest and sent through the inherited sendRequest.
 */
package com.garrenex.mrobot.logic.learningplan.interpretationvideo.logic;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.BaseLogic;
import com.garrenex.mrobot.framework.volley.InfoResultRequest;
import com.garrenex.mrobot.logic.learningplan.interpretationvideo.parser.InterpretationVideoParser;
import com.garrenex.mrobot.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class InterpretationVideoLogic extends BaseLogic {
    public InterpretationVideoLogic(Object subscriber) {
        super(subscriber);
    }

    public void getWeekVideo(String weekId) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("weekId", weekId);
        params.put("fromType", Constants.FROM_TYPE);
        // A fresh parser is made for each request, and one resource id tags both calls.
        InfoResultRequest request = new InfoResultRequest(R.id.getweekvideo, Constants.GET_WEEK_VIDEO_LIST, params, new InterpretationVideoParser(), this);
        sendRequest(request, R.id.getweekvideo);
    }
}
