/*
 * Holds one comment's id, type, related id, time, star rating, title, content and status.
 */
package com.cyrotec.app.mass.apiEntityV5;

public class CommentDetailEntity{
    public long  id;
    public String type;
    public long related_id;
    public String created_time;
    public int show_star5;
    public String title;
    public String content;
    public int status;
}
