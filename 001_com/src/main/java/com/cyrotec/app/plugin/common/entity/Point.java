/*
 * Final, serializable, mutable pair of floats; getX/setX and getY/setY read and write x_point and
 * y_point, which stay 0 after the no-argument constructor.
 */
package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

public final class Point implements Serializable {
    private float x_point;
    private float y_point;

    public Point(float x, float y) {
        x_point = x;
        y_point = y;
    }

    public Point() {
    }

    public float getX() {
        return x_point;
    }

    public float getY() {
        return y_point;
    }

    public void setX(float x) {
        this.x_point = x;
    }

    public void setY(float y) {
        this.y_point = y;
    }
}
