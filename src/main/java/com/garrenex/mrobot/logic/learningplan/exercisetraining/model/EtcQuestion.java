/*
 * Wraps a BaseQuestion under a title and an optional title picture URL; the inner question can be
 * any BaseQuestion subtype, and Java serialization keeps that runtime type.
 */
package com.garrenex.mrobot.logic.learningplan.exercisetraining.model;

import java.io.Serializable;

public class EtcQuestion extends BaseQuestion implements Serializable{

    private String qTitle;
    private String qTitlePicUrl;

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
