/*
 * A bean that pairs one child question with the title, title picture URL and question type of the
 * passage group it came from. QuestionListParser.parseWXTKT creates one of these for each child
 * question and copies the group fields onto it.
 */
package com.garrenex.mrobot.logic.learningplan.exercisetraining.model;

import java.io.Serializable;

public class WxReadQuestion extends BaseQuestion implements Serializable {

    private String qTitle;
    private String qTitlePicUrl;
    /**
     * The wrapped child is a ChoiceQuestion or FillQuestion when parseWXTKT builds it. The wrapper
     * also extends BaseQuestion, so it can sit in the same list as plain questions.
     */
    private BaseQuestion question;
    private int questionType;
    private int ydljType;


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
}
