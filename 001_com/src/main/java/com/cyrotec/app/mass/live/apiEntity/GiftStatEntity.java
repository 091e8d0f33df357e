/*
 * Per-gift statistics row in which every amount, including total_price, total_score, score and
 * price, is held as a String rather than a number.
 */
package com.cyrotec.app.mass.live.apiEntity;

/**
 * 礼物统计实体类
 */
public class GiftStatEntity {
    public long id;
    public String total_price;
    public String total_score;
    public String pic;
    public String name;
    public String score;
    public String content;
    public String score_content;
    public String price;
}
