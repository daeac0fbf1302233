/*
 * Mutable bean read by the question screens. The server fills the option fields, and only myOption
 * changes while the learner answers, on the same object that later travels in the list.
 */
package com.garrenex.mrobot.logic.learningplan.exercisetraining.model;

import java.io.Serializable;

/**
 * One option of a choice question, or one blank of a fill question. It travels inside the
 * Serializable question lists, so every field must stay serializable.
 */
public class OptionInfo implements Serializable {

    /**
     * Matched against ChoiceQuestion.myOptionId, which is also a String.
     */
    private String optionId;
    /**
     * For a fill blank this is the correct text, compared with myOption.
     */
    private String optionContent;
    /**
     * Nothing here requires this or optionContent to be set; either may stay null.
     */
    private String optionPicUrl;
    /**
     * 1 marks the correct option.
     */
    private int isAnswer;
    /**
     * The learner's text for a fill blank; null until typed.
     */
    private String myOption;

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOptionContent() {
        return optionContent;
    }

    public void setOptionContent(String optionContent) {
        this.optionContent = optionContent;
    }

    public String getOptionPicUrl() {
        return optionPicUrl;
    }

    public void setOptionPicUrl(String optionPicUrl) {
        this.optionPicUrl = optionPicUrl;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    /**
     * Null until the learner types, so a comparison with optionContent must handle null on this
     * side.
     */
    public String getMyOption() {
        return myOption;
    }

    /**
     * Overwrites any earlier text; both the empty string and null are kept as given.
     */
    public void setMyOption(String myOption) {
        this.myOption = myOption;
    }
}
