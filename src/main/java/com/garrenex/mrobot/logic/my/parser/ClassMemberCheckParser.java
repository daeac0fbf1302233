/*
 * On a successful result, reads the array under data.doTaskDtlList, binds each element to
 * ClassMemberInfo and stores the list as the result's extra object; a failed result gets no extra
 * object.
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
 * 成员检查解析类
 */
public class ClassMemberCheckParser extends JsonParser {
    @Override
    protected void parseResponse(InfoResult result, JSONObject json) {
        if (result.isSuccess()) {
            JSONObject obj = json.getJSONObject("data");
            JSONArray array = obj.getJSONArray("doTaskDtlList");
            // The array is written back to JSON text so fastjson can bind it as a typed list in
            // one call.
            List<ClassMemberInfo> infos = JSON.parseArray(array.toJSONString(), ClassMemberInfo.class);
            //给extraObj赋值
            result.setExtraObj(infos);
        }
    }
}
