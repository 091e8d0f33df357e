/*
 * Holds one evaluation: who gave it, who received it, its type, related id, content, score and id.
 */
package com.cyrotec.app.mass.apiEntityV5;

/**
 * 新版供源会话
 */
public class OrderEvaluateEntity {
    public long customer_id_0;//评价人
    public long customer_id_1;//被评价人
    public String type;
    public long related_id;
    public String content;
    public int score;
    public int id;
}
