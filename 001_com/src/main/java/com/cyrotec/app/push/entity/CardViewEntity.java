/*
 * Public-field holder for card display data: a title, image lists, text, a sub-title, a hint, a
 * link and reply strings. All fields start null.
 */
package com.cyrotec.app.push.entity;

import java.util.ArrayList;

public class CardViewEntity {
    public String title;

    public ArrayList<String> imgs;

    public ArrayList<String> supplyImgs;//供应信息

    public String tail;

    public String content;

    public String img;

    public String sub_title;

    public String hint;

    public String url;

    public String reply_content;

    public String reply_refuse;
}
