/*
 * Requests the analysis list for one week. The current user's token, the week id and the fixed
 * source type go into a parameter map, and an InfoResultRequest pairs it with
 * ImportantAnalysiParser before the inherited sendRequest dispatches it.
 */
package com.garrenex.mrobot.logic.learningplan.importantanalysi.logic;

import com.garrenex.mrobot.AppDroid;
import com.garrenex.mrobot.R;
import com.garrenex.mrobot.framework.logic.BaseLogic;
import com.garrenex.mrobot.framework.volley.InfoResultRequest;
import com.garrenex.mrobot.logic.learningplan.importantanalysi.parser.ImportantAnalysiParser;
import com.garrenex.mrobot.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class ImportantAnalysiLogic extends BaseLogic {
    public ImportantAnalysiLogic(Object subscriber) {
        super(subscriber);
    }

    public void getImportantAnalysi(String weekId) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppDroid.getInstance().getUserInfo().getToken());
        params.put("weekId", weekId);
        params.put("fromType", Constants.FROM_TYPE);
        // The same resource id tags both the request and the sendRequest call.
        InfoResultRequest request = new InfoResultRequest(R.id.getimportantanalysi, Constants.GET_IMPORTANT_ANALYSI, params, new ImportantAnalysiParser(), this);
        sendRequest(request, R.id.getimportantanalysi);
    }
}
