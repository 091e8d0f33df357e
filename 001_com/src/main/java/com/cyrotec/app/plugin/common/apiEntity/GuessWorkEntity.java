/*
 * One suggested search entry: display word, keyword, trend text and image, tag icon and jump URL.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import com.cyrotec.app.plugin.common.entity.TagViewEntity;

/**
 * 卖家猜你想搜关键字实体类
 *
*/
public class GuessWorkEntity {
    public String target_url;
    public String word;
    public String keyword;
    public String trend_text;
    public String trend_img;
    public TagViewEntity tag_icon;
}
