/*
 * Holds one exercise question with its content, analysis, options and the user's answer state. It
 * extends BaseQuestion but declares its own qId field, and the overriding getqId and setqId read
 * and write that field, not the private one in BaseQuestion.
 */
package com.garrenex.mrobot.logic.learningplan.exercisetraining.model;

import java.io.Serializable;
import java.util.List;

public class EtcInfo extends BaseQuestion implements Serializable {

    private String qId;
    private String qContent;
    private String qContentPicUrl;
    private String answerAnalysis;
    private String answerVideoAnalysis;
    /**
     * isRight is an int flag that is separate from BaseQuestion's ResultType; setting one does not
     * change the other.
     */
    private int isRight;
    /**
     * Starts at 2, the no-choice value, so a new question reads as unanswered until setMyChoise is
     * called.
     */
    private int myChoise = 2; // 0 表示选择 a选项 ,1表示选择 选项b,,, 2表示 没有选择
    /**
     * orderIndex is 0 until set, so an unset index cannot be told apart from the first position.
     */
    private int orderIndex;


    // 如果做了选择题 ,那么对应的结果是多少
    private int myOptionId;
    private List<OptionInfo> options;

    @Override
    public String getqId() {
        return qId;
    }

    @Override
    public void setqId(String qId) {
        this.qId = qId;
    }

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

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }

    /**
     * myOptionId is an int here, while ChoiceQuestion keeps its chosen option id as a String; it
     * reads 0 until set.
     */
    public int getMyOptionId() {
        return myOptionId;
    }

    public void setMyOptionId(int myOptionId) {
        this.myOptionId = myOptionId;
    }

    public List<OptionInfo> getOptions() {
        return options;
    }

    public void setOptions(List<OptionInfo> options) {
        this.options = options;
    }

    public int getMyChoise() {
        return myChoise;
    }

    public void setMyChoise(int myChoise) {
        this.myChoise = myChoise;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }
}
