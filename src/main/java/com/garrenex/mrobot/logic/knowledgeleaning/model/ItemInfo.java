/*
 * Holds the expansion state of one item across up to three nested knowledge levels: a position
 * flag, the selected index and the id or name for each level, and the child data held for each
 * level. Every field is public, so callers can read and write fields directly as well as through
 * the accessors, and the two routes always see the same values.
 */
package com.garrenex.mrobot.logic.knowledgeleaning.model;

public class ItemInfo{
    // 1  表示没有展开  2表示展开
    public int position = 1;
    // -1表示没有展开 大于等于0 表示展开
    public int firstPosition = -1;
    /**
     * secondPosition and thirdPosition follow the firstPosition convention: -1 while that level is
     * collapsed, and the 0-based index of the expanded row once it opens.
     */
    public int secondPosition = -1;
    public int thirdPosition = -1;


    /**
     * Id and name of the entry chosen at each level; the third level keeps only an id in this
     * class.
     */
    public String kIdFirst;
    public String kNameFirst;
    public String kIdSecond;
    public String kNameSecond;
    public String kIdThird;

    public String getkIdFirst() {
        return kIdFirst;
    }

    public void setkIdFirst(String kIdFirst) {
        this.kIdFirst = kIdFirst;
    }

    public String getkIdSecond() {
        return kIdSecond;
    }

    public void setkIdSecond(String kIdSecond) {
        this.kIdSecond = kIdSecond;
    }

    public String getkIdThird() {
        return kIdThird;
    }

    public void setkIdThird(String kIdThird) {
        this.kIdThird = kIdThird;
    }

    public String getkNameSecond() {
        return kNameSecond;
    }

    public void setkNameSecond(String kNameSecond) {
        this.kNameSecond = kNameSecond;
    }

    public String getkNameFirst() {
        return kNameFirst;
    }

    public void setkNameFirst(String kNameFirst) {
        this.kNameFirst = kNameFirst;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }

    public ChildLevelKnowledge getFirstData() {
        return FirstData;
    }

    public void setFirstData(ChildLevelKnowledge firstData) {
        FirstData = firstData;
    }

    public int getSecondPosition() {
        return secondPosition;
    }

    public void setSecondPosition(int secondPosition) {
        this.secondPosition = secondPosition;
    }

    public ChildLevelKnowledge getSecondData() {
        return SecondData;
    }

    public void setSecondData(ChildLevelKnowledge secondData) {
        SecondData = secondData;
    }

    public int getThirdPosition() {
        return thirdPosition;
    }

    public void setThirdPosition(int thirdPosition) {
        this.thirdPosition = thirdPosition;
    }

    public ChildLevelKnowledge getThirdData() {
        return thirdData;
    }

    public void setThirdData(ChildLevelKnowledge thirdData) {
        this.thirdData = thirdData;
    }

    /**
     * Child data for each of the three levels; each is null until a setter or a direct assignment
     * fills it.
     */
    public ChildLevelKnowledge FirstData;

    public ChildLevelKnowledge SecondData;

    public ChildLevelKnowledge thirdData;

}
