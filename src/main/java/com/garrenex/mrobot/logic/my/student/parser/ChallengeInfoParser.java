/*
 * Turns a successful reply into a list of ChallengeInfo objects read from data.myChallengeList and
 * stores that list as the result's extra object; a failed result is left as it is.
 */
package com.garrenex.mrobot.logic.my.student.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.my.student.model.ChallengeInfo;

import java.util.List;

/**
 * 描述：获取我发起的挑战
 */
public class ChallengeInfoParser extends JsonParser {

    @Override
    protected void parseResponse(InfoResult infoResult, JSONObject json) {
        if(infoResult.isSuccess()){
            // A reply without data or myChallengeList gives null here, and the next line then
            // throws NullPointerException.
            JSONArray jsonArray = json.getJSONObject("data").getJSONArray("myChallengeList");
            List<ChallengeInfo> challengeInfoList =
                    JSON.parseArray(jsonArray.toJSONString(), ChallengeInfo.class);
            infoResult.setExtraObj(challengeInfoList);
        }
    }
}
