/*
 * Serializable user profile with name, trade count, credit, location list, comment counts and
 * avatar; several private fields (trans_count, credit_level, login_days, merchant_id) have no
 * accessor here.
 */
package com.cyrotec.app.mass.apiEntity;

import com.cyrotec.app.location.entity.City;
import java.io.Serializable;
import java.util.List;

public class UserInfoEntity implements Serializable {
    private String name;
    private String trans_count;
    private int credit_level;
    private String credit_score;
    /**
     * For serialization to succeed, every City in a non-null list must itself be serializable.
     */
    private List<City> location_info;
    public int cnt_be_commented;//被评价次数
    public int cnt_comment;//发表评论的次数
    private int custom_type;
    private int login_days;
    private long merchant_id;
    /**
     * Only avatar_url and nickname default to empty strings; name and credit_score stay null until
     * filled.
     */
    private String avatar_url = "";
    private String nickname = "";

    public List<City> getLocation_info() {
        return location_info;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCredit_score() {
        return credit_score;
    }

    public int getCustom_type() {
        return custom_type;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getNickname() {
        return nickname;
    }
}
