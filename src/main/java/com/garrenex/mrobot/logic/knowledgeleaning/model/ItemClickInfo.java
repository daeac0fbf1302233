/*
 * Mutable bean with three fields; the click handler fills it and the screen reads it back, with no
 * checks on any value.
 */
package com.garrenex.mrobot.logic.knowledgeleaning.model;

/**
 * What a tap on a child knowledge row hands to the screen: the point's id and name and the row's
 * position in its list. Unlike ItemInfo it holds no expansion state.
 */
public class ItemClickInfo {

    private String kId;
    private String kName;
    /**
     * Starts at 0, which is also a valid first row, so an unset position cannot be told apart from
     * row 0.
     */
    private int position;

    public String getkId() {
        return kId;
    }

    public void setkId(String kId) {
        this.kId = kId;
    }

    public String getkName() {
        return kName;
    }

    public void setkName(String kName) {
        this.kName = kName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
