/*
 * For a successful result, reads data.historyChallengeList, converts each element into a
 * HistoryChallengeInfo and stores the list as the result's extra object; nothing is set otherwise.
 */
package com.garrenex.mrobot.logic.my.student.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.my.student.model.HistoryChallengeInfo;

import java.util.List;

/**
 * 描述：历史挑战解析
 */
public class HistoryChallengeInfoParser extends JsonParser {

    @Override
    protected void parseResponse(InfoResult infoResult, JSONObject json) {
        if(infoResult.isSuccess()){
            // Both keys must be present: fastjson returns null for a missing one, and the
            // toJSONString call below would then throw NullPointerException.
            JSONArray jsonArray = json.getJSONObject("data").getJSONArray("historyChallengeList");
            List<HistoryChallengeInfo> hishtoryChallengeInfoList =
                    JSON.parseArray(jsonArray.toJSONString(), HistoryChallengeInfo.class);
            infoResult.setExtraObj(hishtoryChallengeInfoList);
        }
    }
}
