/*
 * On success, binds the SkillList array under the reply's data object to a list of
 * ImportantAnalysiInfo and stores it as the result's extra object; a failed reply leaves it
 * untouched.
 */
package com.garrenex.mrobot.logic.learningplan.importantanalysi.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.learningplan.importantanalysi.model.ImportantAnalysiInfo;

import java.util.List;

public class ImportantAnalysiParser extends JsonParser {
    @Override
    protected void parseResponse(InfoResult infoResult, JSONObject jsonObject) {
        if (infoResult.isSuccess()) {
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("SkillList");
            // Re-serializing the array lets fastjson map each element onto the model class by
            // property name.
            List<ImportantAnalysiInfo> analysiInfos = JSON.parseArray(jsonArray.toJSONString(), ImportantAnalysiInfo.class);
            infoResult.setExtraObj(analysiInfos);
        }
    }
}
