/*
 * Caches child knowledge lists by knowledge id in a public HashMap; getChildLevelKnowledge returns
 * null both for an unknown id and for an id stored with null, and a repeated set replaces the
 * earlier list.
 */
package com.garrenex.mrobot.logic.knowledgeleaning.model;

import java.util.HashMap;

public class KnowLedge {
    public HashMap<String, ChildLevelKnowledge> hashMap = new HashMap<>();

    public ChildLevelKnowledge getChildLevelKnowledge(String kId){
        boolean flag = hashMap.containsKey(kId);
        if(flag){
            return hashMap.get(kId);
        }
        return null;
    }

    public void setChildLevelKnowledge(String kId,ChildLevelKnowledge childLevelKnowledge){
        hashMap.put(kId,childLevelKnowledge);
    }
}
