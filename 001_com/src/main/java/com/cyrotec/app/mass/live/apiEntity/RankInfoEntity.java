/*
 * Row of a ranking list: user id, avatar, username, content and score text, data_time and a
 * fans_tag int.
 */
package com.cyrotec.app.mass.live.apiEntity;

/**
 * 榜单实体类
 */
public class RankInfoEntity {
    public long customer_id;
    public String avatar_url;
    public String username;
    public String content;
    public String score_content;
    public String data_time;
    public int fans_tag;
}
