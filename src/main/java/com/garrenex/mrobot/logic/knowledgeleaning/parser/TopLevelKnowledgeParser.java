/*
 * For a successful response, converts the data object into a TopLevelKnowledge and attaches it to
 * the InfoResult as its extra object; otherwise the InfoResult is left as it is.
 */
package com.garrenex.mrobot.logic.knowledgeleaning.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.knowledgeleaning.model.TopLevelKnowledge;

public class TopLevelKnowledgeParser extends JsonParser {
    @Override
    protected void parseResponse(InfoResult info, JSONObject jobj) {


        if (info.isSuccess()) {
            // Requires a "data" object in the response, because toString is called on it with no
            // null check.
            JSONObject jsonObject = jobj.getJSONObject("data");
            TopLevelKnowledge topLevelKnowledge = JSON.parseObject(jsonObject.toString(), TopLevelKnowledge.class);

            info.setExtraObj(topLevelKnowledge);
        }

    }
}
