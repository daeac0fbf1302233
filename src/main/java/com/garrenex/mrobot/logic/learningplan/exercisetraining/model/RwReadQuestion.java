/*
 * Has the same fields, codes and accessors as ReadQuestion: a title, a title picture URL, an inner
 * BaseQuestion, and the ydljType and questionType codes described in the notes.
 */
package com.garrenex.mrobot.logic.learningplan.exercisetraining.model;

import java.io.Serializable;

public class RwReadQuestion extends BaseQuestion implements Serializable{

    private String qTitle;
    private String qTitlePicUrl;
    // 段落阅读中提问子题的顺序，从0开始，当ydljType=3和ydljType=4有效
    private int questionType;

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    /**
     * ydljType reads 0 when unset, the same as the first listed kind.
     */
    public int getYdljType() {
        return ydljType;
    }

    public void setYdljType(int ydljType) {
        this.ydljType = ydljType;
    }

    // 类型，0--段落阅读，1--篇章（课标），2--篇章（高考），3--故事阅读（段后），4--故事阅读（篇附）
    private int ydljType;

    /**
     * The class repeats ReadQuestion's members instead of extending it, so a change to one class
     * does not carry over to the other.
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
