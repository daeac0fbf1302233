/*
 * Plain holder for one month of wrong questions: the month's timestamp, a count and the question
 * list. wrongAmount is set separately from questionList, so nothing here keeps it equal to the
 * list's size.
 */
package com.garrenex.mrobot.logic.my.model;

import java.util.List;

/**
 * 位置       ：com.garrenex.mrobot.logic.my.model.MonthWrongInfo.java
 */
public class MonthWrongInfo {
    private long monthTimeStamp;
    private int wrongAmount;
    private List<WrongQuestion> questionList;

    public long getMonthTimeStamp() {
        return monthTimeStamp;
    }

    public void setMonthTimeStamp(long monthTimeStamp) {
        this.monthTimeStamp = monthTimeStamp;
    }

    public int getWrongAmount() {
        return wrongAmount;
    }

    public void setWrongAmount(int wrongAmount) {
        this.wrongAmount = wrongAmount;
    }

    public List<WrongQuestion> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<WrongQuestion> questionList) {
        this.questionList = questionList;
    }
}
