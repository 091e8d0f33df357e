/*
 * One question-or-answer entry in the circle: author avatar and nickname, qa_status, text, images,
 * tags, check_time and a target URL. img_count is a separate field, so nothing here keeps it equal
 * to the size of img.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 描述：商机圈 点击进入问答
 */
public class BusinessCircleQAEntity {
    public int check_time;

    /**
     * 问答用户头像链接地址
     */
    @Nullable
    public String avatar_url;
    /**
     * 问答用户name
     */
    @Nullable
    public String nick_name;
    /**
     * 1提问  2回答
     */
    public int qa_status;
    /**
     * 问题
     */
    @Nullable
    public String content;
    /**
     * 问答图片数量
     */
    public int img_count;
    /**
     * 问答图片列表
     */
    @Nullable
    public List<String> img;
    /**
     * 问答标签
     */
    @Nullable
    public List<String> qa_tag;

    @Nullable
    public String target_url;
}
