/*
 * SPU content: a title image, text, a head picture, content images, a full picture used for a card
 * slot, and a description. Every field except headPicture is marked nullable.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * 开单保spu信息
 */
public class SpuDomain {

    @Nullable
    public String titleImg;

    @Nullable
    public String context;

    public String headPicture;


    @Nullable
    public ArrayList<String> contentImgs;

    //卡位使用的字段
    @Nullable
    public String fullPicture;

    @Nullable
    public String desc;
}
