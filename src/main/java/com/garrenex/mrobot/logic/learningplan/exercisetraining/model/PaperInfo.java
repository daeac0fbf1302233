/*
 * Holds the parsed paper in two lists: questions as parsed and viewQuestions as shown. The class
 * itself is not Serializable; only the viewQuestions list is sent on.
 */
package com.garrenex.mrobot.logic.learningplan.exercisetraining.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A question paper as QuestionListParser builds it. questions is the whole paper in parse order;
 * viewQuestions is the list the pager shows, filled from questions by the screen.
 */
public class PaperInfo {

    /**
     * Count as reported; nothing ties it to questions.size().
     */
    private int qAmount;
    /**
     * Boxed, because the parser passes fastjson's getLong, which is null when totalTime is missing.
     */
    private Long totalTime;
    /**
     * Null until setQuestions is called; unlike viewQuestions, it has no default list.
     */
    private List<BaseQuestion> questions;
    /**
     * Starts as an empty ArrayList: the screen adds to it right after parsing and passes it on
     * as a Serializable extra.
     */
    private List<BaseQuestion> viewQuestions = new ArrayList<BaseQuestion>();

    public int getqAmount() {
        return qAmount;
    }

    public void setqAmount(int qAmount) {
        this.qAmount = qAmount;
    }

    /**
     * May return null, and unboxing it straight into a long then throws NullPointerException.
     */
    public Long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Long totalTime) {
        this.totalTime = totalTime;
    }

    public List<BaseQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<BaseQuestion> questions) {
        this.questions = questions;
    }

    public List<BaseQuestion> getViewQuestions() {
        return viewQuestions;
    }

    /**
     * Replaces the list, so a list fetched earlier by getViewQuestions no longer belongs to this
     * paper.
     */
    public void setViewQuestions(List<BaseQuestion> viewQuestions) {
        this.viewQuestions = viewQuestions;
    }
}
