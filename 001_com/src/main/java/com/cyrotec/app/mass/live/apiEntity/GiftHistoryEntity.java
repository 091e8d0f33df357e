/*
 * One gift history row: avatar URL, date_time, username, content and score text, all held as
 * strings.
 */
package com.cyrotec.app.mass.live.apiEntity;

public class GiftHistoryEntity {
    public String avatar_url;
    public String date_time;
    public String username;
    public String content;
    public String score_content;
}
