/*
 * Serializable card for a template video, extending YaTrackEntity with text, price, tag and style
 * fields plus a list of VideoEntity items holding each clip's URLs, size and duration.
 */
package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;
import java.util.List;

public class TemplateVideoItemEntity extends YaTrackEntity implements Serializable {

    public String timeStr;
    public String target_url;
    public String category_name;
    public String template_name;//标题
    public String location_name;
    public String quote_txt;//报价
    //针对花椒模板新增字段(顶部文字内容的描边以及色彩值)
    public TagViewEntity tag;
    public String shoot_icon;
    public String video_price_unit;
    public String video_price;
    public List<VideoEntity> video;//太原模板基础数据（视频路径相关的数据）
    public String style;//scenes_card_200_250(200*250),scenes_card_252_300(252*300)


    //太原模板专用字段结构
    public class VideoEntity implements Serializable {
        public int width;
        public int duration;
        public String v_url;
        public String pre_url;
        public String video_from;
        public int height;
    }
}
