/*
 * When the result is successful, binds each entry of data.classInfoList to a ClassInfo and sets
 * the resulting list as the result's extra object.
 */
package com.garrenex.mrobot.logic.my.student.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.my.student.model.ClassInfo;

import java.util.List;

/**
 * 描述：学生获取班级数据的数据解析器
 */
public class GetClassInfoListForStuParser extends JsonParser {

    @Override
    protected void parseResponse(InfoResult infoResult, JSONObject json) {
        if(infoResult.isSuccess()){
            // The array is written back to text so JSON.parseArray can bind each element to
            // ClassInfo by field name; a missing key yields null and a NullPointerException.
            JSONArray jsonArray = json.getJSONObject("data").getJSONArray("classInfoList");
            List<ClassInfo> classInfoList =
                    JSON.parseArray(jsonArray.toJSONString(), ClassInfo.class);
            infoResult.setExtraObj(classInfoList);
        }
    }
}
