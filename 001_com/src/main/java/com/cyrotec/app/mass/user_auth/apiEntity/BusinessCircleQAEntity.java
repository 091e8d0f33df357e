/*
 * Holds one question item with its status, author, text, tags and image URLs.
 */
package com.cyrotec.app.mass.user_auth.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

public class BusinessCircleQAEntity {

    public int qa_status;
    public int check_time;
    @Nullable
    public String target_url;
    @Nullable
    public String avatar_url;
    @Nullable
    public String nick_name;
    @Nullable
    public String content;
    /**
     * A separate number, not derived from img here.
     */
    public int img_count;
    @Nullable
    public List<String> qa_tag;
    @Nullable
    public List<String> img;
}
