/*
 * On a successful result, turns the array under data.WrongKnowledgeList into a list of
 * KnowledgeAnalysisInfo and stores it as the result's extra object; on failure no extra object is
 * set.
 */
package com.garrenex.mrobot.logic.my.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.my.model.KnowledgeAnalysisInfo;

import java.util.List;

/**
 * 易错点解析类
 */
public class FalliblePointsParser extends JsonParser {
    @Override
    protected void parseResponse(InfoResult result, JSONObject json) {
        if (result.isSuccess()) {
            JSONObject obj = json.getJSONObject("data");
            // The key is matched case-sensitively and starts with a capital letter, unlike most
            // keys the sibling parsers read.
            JSONArray array = obj.getJSONArray("WrongKnowledgeList");
            List<KnowledgeAnalysisInfo> infos = JSON.parseArray(array.toJSONString(), KnowledgeAnalysisInfo.class);
            //给extraObj赋值
            result.setExtraObj(infos);
        }
    }
}
