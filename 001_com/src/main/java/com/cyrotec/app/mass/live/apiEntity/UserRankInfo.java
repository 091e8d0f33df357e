/*
 * Serializable user row for ranking or queue lists: names, customer and lianmai ids, avatar, a
 * float amount and apply_time. LiveEntity keeps a list of these as top_list.
 */
package com.cyrotec.app.mass.live.apiEntity;

import java.io.Serializable;

public class UserRankInfo implements Serializable{
    public String nick_name;
    public long customer_id;
    public long lianmai_id;
    public String username;
    public String avatar_url;
    public String display_name;
    public float amount;
    public long apply_time;
    public String desc;// 排队位置状态描述

}
