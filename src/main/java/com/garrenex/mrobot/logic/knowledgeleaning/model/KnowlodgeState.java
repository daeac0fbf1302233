/*
 * Maps knowledge ids to their ItemInfo state; setChildInfo replaces any earlier entry for the same
 * id, and getChildInfo returns null when none exists.
 */
package com.garrenex.mrobot.logic.knowledgeleaning.model;

import java.util.HashMap;

public class KnowlodgeState {

    public HashMap<String, ItemInfo> hashMap = new HashMap<>();


    public void setChildInfo(String kId,ItemInfo itemInfo){
        hashMap.put(kId,itemInfo);
    }

    public ItemInfo getChildInfo(String kId){
        boolean flag = hashMap.containsKey(kId);
        if(flag){
            return hashMap.get(kId);
        }
        return null;
    }

}
