package com.cyrotec.app.entity;

/**
 * Average, fastest and slowest time of one request stage, in milliseconds.
 */
public class BaseCount {
    public int avg;
    public int min;
    public int max;

    @Override
    public String toString() {
        return avg + "(" + min + "-" + max + ")";
    }
}
