/*
 * Requests the course content for one week by building a parameter map and sending it through
 * BaseLogic's request path, with CourseContentParser decoding the reply.
 */
package com.garrenex.mrobot.logic.learningplan.content.logic;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.BaseLogic;
import com.garrenex.mrobot.framework.volley.InfoResultRequest;
import com.garrenex.mrobot.logic.learningplan.content.parser.CourseContentParser;
import com.garrenex.mrobot.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class CourseContentLogic extends BaseLogic {

    public CourseContentLogic(Object callBack) {
        super(callBack);
    }


    public void getCourseContent(String weekId, int cType, String classCatagory) {
        Map<String, Object> params = new HashMap<>();
        // The token is read from the app-wide user info on every call, so that user info has to be
        // set before this method runs.
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("weekId",weekId);
        params.put("cType", cType);
        params.put("classCatagory", classCatagory);
        params.put("fromType",Constants.FROM_TYPE);

        // The same R.id.coursecontent id tags both the request and the send call, so the reply can
        // be told apart from other requests on this logic.
        InfoResultRequest request = new InfoResultRequest(R.id.coursecontent, Constants.GET_COURSE_CONTENT, params, new CourseContentParser(),
                this);

        sendRequest(request, R.id.coursecontent);
    }
}
