/*
 * Fill-in question with content text, an optional picture URL, analysis text and video, and a list
 * of options; it has ChoiceQuestion's fields except the chosen option.
 */
package com.garrenex.mrobot.logic.learningplan.exercisetraining.model;

import java.io.Serializable;
import java.util.List;

public class FillQuestion extends BaseQuestion implements Serializable{

    private String qContent;
    private String qContentPicUrl;
    private String answerAnalysis;
    private String answerVideoAnalysis;

    /**
     * Uses the same OptionInfo type as ChoiceQuestion and EtcInfo; the list is stored by
     * reference, so changes made through getOptions show up in this object.
     */
    private List<OptionInfo> options;

    public String getqContent() {
        return qContent;
    }

    public void setqContent(String qContent) {
        this.qContent = qContent;
    }

    public String getqContentPicUrl() {
        return qContentPicUrl;
    }

    public void setqContentPicUrl(String qContentPicUrl) {
        this.qContentPicUrl = qContentPicUrl;
    }

    public String getAnswerAnalysis() {
        return answerAnalysis;
    }

    public void setAnswerAnalysis(String answerAnalysis) {
        this.answerAnalysis = answerAnalysis;
    }

    public String getAnswerVideoAnalysis() {
        return answerVideoAnalysis;
    }

    public void setAnswerVideoAnalysis(String answerVideoAnalysis) {
        this.answerVideoAnalysis = answerVideoAnalysis;
    }

    public List<OptionInfo> getOptions() {
        return options;
    }

    public void setOptions(List<OptionInfo> options) {
        this.options = options;
    }
}
