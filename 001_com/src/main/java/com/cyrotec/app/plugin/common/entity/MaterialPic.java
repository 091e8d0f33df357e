/*
 * Holds an image's width and height as ints.
 */
package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

public class MaterialPic implements Serializable {
    public int width;
    public int height;
}
