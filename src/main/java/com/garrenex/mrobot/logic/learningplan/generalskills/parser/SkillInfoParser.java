/*
 * Turns a successful skill-detail reply into a list of SkillsTraniningInfo and stores it as the
 * result's extra object; a failed reply leaves the result unchanged.
 */
package com.garrenex.mrobot.logic.learningplan.generalskills.parser;

import com.alibaba.fastjson.JSONObject;
import com.garrenex.mrobot.framework.logic.InfoResult;
import com.garrenex.mrobot.framework.logic.parser.JsonParser;
import com.garrenex.mrobot.logic.learningplan.skillstraining.model.SkillsTraniningInfo;

import java.util.ArrayList;
import java.util.List;

public class SkillInfoParser extends JsonParser {
    @Override
    protected void parseResponse(InfoResult infoResult, JSONObject jsonObject) {
        if (infoResult.isSuccess()) {
            JSONObject jsonObjectSkill = jsonObject.getJSONObject("data");
            List<SkillsTraniningInfo> infos=new ArrayList<SkillsTraniningInfo>();
            // A missing data object still yields a list, so the extra object becomes an empty list
            // instead of being left unset.
            if (jsonObjectSkill != null) {
                SkillsTraniningInfo skillInfo=new SkillsTraniningInfo();
                // Only these four keys are copied, and fastjson returns null for any that is
                // absent.
                skillInfo.setsId(jsonObjectSkill.getString("sId"));
                skillInfo.setsName(jsonObjectSkill.getString("sName"));
                skillInfo.setMainVideoCoverUrl(jsonObjectSkill.getString("mainVideoCoverUrl"));
                skillInfo.setMainVideoCCId(jsonObjectSkill.getString("mainVideoCCId"));
                infos.add(skillInfo);
            }
            infoResult.setExtraObj(infos);
        }
    }
}
