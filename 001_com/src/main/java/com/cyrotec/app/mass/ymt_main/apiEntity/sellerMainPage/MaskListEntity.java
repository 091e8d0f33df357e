/*
 * Holds a location, a picture title and a mask URL as public nullable fields.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage;

import androidx.annotation.Nullable;

public class MaskListEntity {

    /**
     * 位置， 不填默认是top
     */
    @Nullable
    public String location = "top";

    @Nullable
    public String pic_title;

    @Nullable
    public String mask_url;
}
