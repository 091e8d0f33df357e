/*
 * Holds one review's fields behind getters; the star level is computed from the score rather than
 * from a stored value.
 */
package com.cyrotec.app.mass.shop.apiEntity;

//评价信息
public class AssessmentInfo {

    String customer_name;
    String location;

    String avatar;

    String date;

    String content;

    String user_type;

    int score;

    int level; //暂时无用;

    public String getCustomer_name() {
        return customer_name;
    }


    public String getAvatar() {
        return avatar;
    }

    public String getLocation() {
        return location;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getUser_type() {
        return user_type;
    }

    public int getScore() {
        return score;
    }

    public int getLevel() {
        // Divides by 20 in float and rounds half up, so score 87 gives 4.35, then 4, and 90 gives
        // 4.5, then 5.
        return Math.round(score / 20f); //0~5
    }
}
