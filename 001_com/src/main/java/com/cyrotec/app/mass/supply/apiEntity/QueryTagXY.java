/*
 * Stores a horizontal and vertical scroll offset pair, both starting at 0, through plain getters
 * and setters with no checks.
 */
package com.cyrotec.app.mass.supply.apiEntity;

public class QueryTagXY {
    private int mScrollX=0;
    private int mScrollY=0;

    public int getmScrollX() {
        return mScrollX;
    }

    public int getmScrollY() {
        return mScrollY;
    }

    public void setmScrollX(int mScrollX) {
        this.mScrollX = mScrollX;
    }

    public void setmScrollY(int mScrollY) {
        this.mScrollY = mScrollY;
    }
}
