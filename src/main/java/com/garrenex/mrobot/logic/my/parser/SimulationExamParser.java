/*
 * On a successful result, turns the array under data.SimulationPaperList into a list of
 * SimulationPaperInfo and stores it as the result's extra object; a failed result is not parsed.
 */
package com.garrenex.mrobot.logic.my.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.my.model.SimulationPaperInfo;

import java.util.List;

/**
 * 模拟测试列表解析类
 */
public class SimulationExamParser extends JsonParser {
    @Override
    protected void parseResponse(InfoResult result, JSONObject json) {
        if (result.isSuccess()) {
            JSONObject obj = json.getJSONObject("data");
            // Writing the array back to text lets fastjson bind every element to
            // SimulationPaperInfo in one call.
            JSONArray array = obj.getJSONArray("SimulationPaperList");
            List<SimulationPaperInfo> infos = JSON.parseArray(array.toJSONString(), SimulationPaperInfo.class);
            //给extraObj赋值
            result.setExtraObj(infos);
        }
    }
}
