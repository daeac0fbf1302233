/*
 * For a successful response, reads the data object and then its CourseContent object, maps that to
 * a CourseContentInfo, and stores it as the InfoResult's extra object.
 */
package com.garrenex.mrobot.logic.learningplan.content.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.learningplan.content.model.CourseContentInfo;

public class CourseContentParser extends JsonParser {
    @Override
    protected void parseResponse(InfoResult info, JSONObject jobj) {
        if (info.isSuccess()) {
            JSONObject data = jobj.getJSONObject("data");
            // Both nested objects have to be present: getJSONObject gives null for a missing key,
            // and the next call on that result would then throw.
            JSONObject courseContent = data.getJSONObject("CourseContent");
            CourseContentInfo courseContentInfo = JSON.parseObject(courseContent.toJSONString(), CourseContentInfo.class);
            info.setExtraObj(courseContentInfo);

        }
    }
}
