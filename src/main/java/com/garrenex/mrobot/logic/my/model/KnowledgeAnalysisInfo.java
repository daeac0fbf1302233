/*
 * Plain holder of four text values for one knowledge point, all null until set. The accessors keep
 * the lowercase first letter of the field names, so getkId and setkName are the exact spellings.
 */
package com.garrenex.mrobot.logic.my.model;

/**
 * 易错知识点：one knowledge point the user often gets wrong, with the share of wrong answers.
 */
public class KnowledgeAnalysisInfo {

    private String kId;
    private String kName;
    private String kContent;
    /**
     * Kept as text and shown as delivered.
     */
    private String wrongPercent;

    public String getkId() {
        return kId;
    }

    public void setkId(String kId) {
        this.kId = kId;
    }

    public String getkName() {
        return kName;
    }

    public void setkName(String kName) {
        this.kName = kName;
    }

    public String getkContent() {
        return kContent;
    }

    public void setkContent(String kContent) {
        this.kContent = kContent;
    }

    public String getWrongPercent() {
        return wrongPercent;
    }

    /**
     * No range or format is checked, so any text, including null, is stored.
     */
    public void setWrongPercent(String wrongPercent) {
        this.wrongPercent = wrongPercent;
    }
}
