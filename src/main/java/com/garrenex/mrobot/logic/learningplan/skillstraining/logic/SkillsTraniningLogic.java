/*
 * Builds and sends the request that fetches the skills-training list for one week, with the user's
 * token, the app's FROM_TYPE and the week id as parameters; SkillsTraniningParser turns the reply
 * into a list on the result.
 */
package com.garrenex.mrobot.logic.learningplan.skillstraining.logic;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.BaseLogic;
import com.garrenex.mrobot.framework.volley.InfoResultRequest;
import com.garrenex.mrobot.logic.learningplan.skillstraining.parser.SkillsTraniningParser;
import com.garrenex.mrobot.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class SkillsTraniningLogic extends BaseLogic {
    public SkillsTraniningLogic(Object object) {
        super(object);
    }

    public void getSkillsTraning(String weekId){
        Map<String,Object> params = new HashMap<>();
        // If getUserInfo() returns null, this line throws NullPointerException before any request
        // is built.
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("fromType", Constants.FROM_TYPE);
        params.put("weekId",weekId);
        // The same R.id.getskillstraning value tags both the request and the send call, so the two
        // stay in step.
        InfoResultRequest request = new InfoResultRequest(R.id.getskillstraning,
                Constants.GET_SKILL_TRANING_LIST,params, new SkillsTraniningParser(),this);
        sendRequest(request,R.id.getskillstraning);
    }
}
