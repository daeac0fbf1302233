/*
 * Like EtcQuestion, pairs a title and a title picture URL with an inner BaseQuestion, and adds a
 * media URL for the title; the media field and its accessors sit above the other fields but behave
 * the same way.
 */
package com.garrenex.mrobot.logic.learningplan.exercisetraining.model;

import java.io.Serializable;

public class ListenQuestion extends BaseQuestion implements Serializable{

    private String qTitle;
    private String qTitlePicUrl;

    private String qTitleMediaUrl;

    public String getqTitleMediaUrl() {
        return qTitleMediaUrl;
    }

    public void setqTitleMediaUrl(String qTitleMediaUrl) {
        this.qTitleMediaUrl = qTitleMediaUrl;
    }

    /**
     * The nested question is null until setQuestion is called.
     */
    private BaseQuestion question;

    public String getqTitle() {
        return qTitle;
    }

    public void setqTitle(String qTitle) {
        this.qTitle = qTitle;
    }

    public String getqTitlePicUrl() {
        return qTitlePicUrl;
    }

    public void setqTitlePicUrl(String qTitlePicUrl) {
        this.qTitlePicUrl = qTitlePicUrl;
    }

    public BaseQuestion getQuestion() {
        return question;
    }

    public void setQuestion(BaseQuestion question) {
        this.question = question;
    }


}
