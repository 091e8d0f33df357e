package com.cyrotec.app.entity;

/**
 * One click record, written as JSON to the "click" log: the page and view class, the view id, its
 * visible rect on screen, the page before, the view's text and the current stag.
 */
public class ClickLogEntity {
    public String c_Page;
    public String c_View;
    public int vId;
    public String rect;
    public String c_lastPage;
    public String content;
    public String sTag;
}
