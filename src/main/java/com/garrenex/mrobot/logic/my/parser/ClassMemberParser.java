/*
 * On a successful result, reads the array under data.classMatesInfoList, binds each element to
 * ClassMemberInfo and stores that list as the result's extra object; nothing is parsed when the
 * result reports failure.
 */
package com.garrenex.mrobot.logic.my.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.my.model.ClassMemberInfo;

import java.util.List;

/**
 * 班级成员解析类
 */
public class ClassMemberParser extends JsonParser {
    @Override
    protected void parseResponse(InfoResult result, JSONObject json) {
        if (result.isSuccess()) {
            JSONObject obj = json.getJSONObject("data");
            JSONArray array = obj.getJSONArray("classMatesInfoList");
            // Each array element becomes one ClassMemberInfo, matched by field name, in the same
            // order as the reply.
            List<ClassMemberInfo> infos = JSON.parseArray(array.toJSONString(), ClassMemberInfo.class);
            //给extraObj赋值
            result.setExtraObj(infos);
        }
    }
}
