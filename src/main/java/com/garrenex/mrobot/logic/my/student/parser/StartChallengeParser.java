/*
 * On success, stores the value under data, read as a string, as the result's extra object; no
 * nested list is parsed.
 */
package com.garrenex.mrobot.logic.my.student.parser;

import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;

/**
 * 描述：开始挑战
 */
public class StartChallengeParser extends JsonParser {

    @Override
    protected void parseResponse(InfoResult infoResult, JSONObject json) {
        if (infoResult.isSuccess()) {
            // getString returns null when data is absent, so the extra object may be null.
            String theId = json.getString("data");
            infoResult.setExtraObj(theId);
        }
    }
}
