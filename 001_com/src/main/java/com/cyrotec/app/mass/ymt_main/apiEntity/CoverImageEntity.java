package com.cyrotec.app.mass.ymt_main.apiEntity;

/**
 * 功能描述：根据所属权返回的图片实体类
 */
public class CoverImageEntity {
    /**
     * This defaults to 0, the original image, when the field is missing.
     */
    public int cover_image; //0:原图 1:加盖鱼塘校章
}
