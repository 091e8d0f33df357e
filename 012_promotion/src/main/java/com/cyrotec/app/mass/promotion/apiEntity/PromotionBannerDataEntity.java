/*
 * Serializable banner record that pairs the picture URL shown in a card with the URL opened when
 * it is clicked.
 */
package com.cyrotec.app.mass.promotion.apiEntity;

import java.io.Serializable;

public class PromotionBannerDataEntity implements Serializable {
    public String pic_url;

    public String target_url;//广告对应的跳转链接
}
