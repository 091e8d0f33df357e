/*
 * Read-only view of one assessment: customer name, avatar, location, content, date and user type
 * as text, plus an integer score from which getLevel derives a level.
 */
package com.cyrotec.app.mass.apiEntityV5;

public class AssessmentInfo {

    public String getCustomer_name() {
        return customer_name;
    }

    String customer_name;

    public String getAvatar() {
        return avatar;
    }

    String avatar;

    public String getLocation() {
        return location;
    }

    String location;

    public String getContent() {
        return content;
    }

    String content;

    public String getDate() {
        return date;
    }

    String date;

    public String getUser_type() {
        return user_type;
    }

    String user_type;

    public int getScore() {
        return score;
    }

    int score;

    int level;

    /**
     * The result depends only on score. For example, 80 gives 3.0, so 3, and 50 gives 1.5, which
     * Math.round lifts to 2. A score of 0 gives -1.
     */
    public int getLevel() {

        // 等级由评分换算：score / 20 - 1，四舍五入
        return Math.round(score / 20f - 1);
    }
}
