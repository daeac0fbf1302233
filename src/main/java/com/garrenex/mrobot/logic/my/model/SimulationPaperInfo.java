/*
 * Plain holder of one paper's id, name and week flag, each set and read independently.
 */
package com.garrenex.mrobot.logic.my.model;

/**
 * 模拟考试：one mock exam paper.
 */
public class SimulationPaperInfo {

    private String paperId;
    private String paperName;
    /**
     * 1 marks this week's paper, which the list highlights.
     */
    private int thisWeek;

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    /**
     * An unset flag reads 0, so a paper whose setter never ran is not treated as this week's.
     */
    public int getThisWeek() {
        return thisWeek;
    }

    public void setThisWeek(int thisWeek) {
        this.thisWeek = thisWeek;
    }
}
