/*
 * Adds no state: each pair of accessors forwards to the inherited ones, so both naming schemes
 * share the same fields.
 */
package com.garrenex.mrobot.logic.my.student.model;

import com.garrenex.mrobot.logic.knowledgeleaning.model.ItemClickInfo;

/**
 * The knowledge point picked in the challenge/task picker. It is the same payload as a tap on a
 * knowledge row, so it extends ItemClickInfo: index is its position, knowledgeId its kId and
 * knowledgeName its kName.
 */
public class SelectInfo extends ItemClickInfo {

    public int getIndex() {
        return getPosition();
    }

    /**
     * Writes the inherited position, so setIndex(3) followed by getPosition() gives 3, and the
     * reverse holds too.
     */
    public void setIndex(int index) {
        setPosition(index);
    }

    public String getKnowledgeId() {
        return getkId();
    }

    public void setKnowledgeId(String knowledgeId) {
        setkId(knowledgeId);
    }

    public String getKnowledgeName() {
        return getkName();
    }

    public void setKnowledgeName(String knowledgeName) {
        setkName(knowledgeName);
    }
}
