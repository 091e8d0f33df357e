/*
 * A serializable record of one trading-history entry and its comment, made of two long ids,
 * several nullable text fields, strings in pic, and VideoPicPreviewEntity items in video. The int
 * fields unit, show_star5 and commented default to 0 when absent, and the nullable fields may be
 * null, so readers must check them.
 */
package com.cyrotec.app.mass.supply.apiEntity;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class TradingHistoryItemEntity implements Serializable {
        public long id;
        public long related_id;
        @Nullable public String title;
        @Nullable public String supply_spec;
        @Nullable public String content;
        @Nullable public String amount;
        @Nullable public String cost;
        public int unit;
        @Nullable public String created_time;
        @Nullable public String reply;
        @Nullable public ArrayList<String> pic;
        @Nullable  public ArrayList<VideoPicPreviewEntity> video;
        public int show_star5;
        @Nullable public String commenter_name;
        @Nullable public String commenter_from;
        public int commented;

}
