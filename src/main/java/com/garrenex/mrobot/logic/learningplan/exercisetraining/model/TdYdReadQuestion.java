/*
 * Same shape as the other reading question models: a title, a title picture URL, an inner
 * BaseQuestion and two int codes. Its notes list no ydljType values and describe questionType as a
 * 0-based order with no condition on ydljType.
 */
package com.garrenex.mrobot.logic.learningplan.exercisetraining.model;

import java.io.Serializable;

public class TdYdReadQuestion extends BaseQuestion implements Serializable{

    private String qTitle;
    private String qTitlePicUrl;

    // 语篇阅读中提问子题的顺序，从0开始
    private int questionType;

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public int getYdljType() {
        return ydljType;
    }

    public void setYdljType(int ydljType) {
        this.ydljType = ydljType;
    }

    // 类型
    private int ydljType;

    /**
     * Null until setQuestion is called; both int codes read 0 until set.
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
