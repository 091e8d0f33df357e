/*
 * Public pair of strings: a tag's label and its background color.
 */
package com.cyrotec.app.mass.market.apiEntity;

public class EssayTagEntity {
    /**
     * background:背景色
     * text:标签文案
     * */
    public String background;
    public String text;
}
