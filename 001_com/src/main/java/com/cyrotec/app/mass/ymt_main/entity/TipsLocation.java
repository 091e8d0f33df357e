/*
 * Plain holder for a tip's text, key and float x/y position.
 */
package com.cyrotec.app.mass.ymt_main.entity;

public class TipsLocation {

    public boolean is_up;//标识在微标的上下方
    public String tips;
    public String key;
    public float x;
    public float y;

}
