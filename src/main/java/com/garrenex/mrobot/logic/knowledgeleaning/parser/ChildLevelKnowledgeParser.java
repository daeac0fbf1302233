/*
 * For a successful response, turns the data object into a ChildLevelKnowledge and stores it on the
 * InfoResult, together with the index given at construction.
 */
package com.garrenex.mrobot.logic.knowledgeleaning.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.knowledgeleaning.model.ChildLevelKnowledge;

public class ChildLevelKnowledgeParser extends JsonParser {
    public int index;

    public ChildLevelKnowledgeParser(int index) {
        this.index = index;
    }

    @Override
    protected void parseResponse(InfoResult info, JSONObject jobj) {
        if (info.isSuccess()) {
            JSONObject jsonObject = jobj.getJSONObject("data");
            ChildLevelKnowledge childLevelKnowledge = JSON.parseObject(jsonObject.toString(), ChildLevelKnowledge.class);
            info.setExtraObj(childLevelKnowledge);
            // Returns the constructor index with the result so the receiver can match the reply to
            // the request that asked for it.
            info.setOtherObj(index);

        }
    }
}
