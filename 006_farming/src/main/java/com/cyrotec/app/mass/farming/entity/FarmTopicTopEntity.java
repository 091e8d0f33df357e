/*
 * Holds left and right info text, a portrait, a customer id, an article title and a dynamic id for
 * one topic entry.
 */
package com.cyrotec.app.mass.farming.entity;

public class FarmTopicTopEntity {

    public String left_info;
    public String right_info;
    public String portrait;
    public int customer_id;
    public String article_title;
    public int dynamic_id;

}
