/*
 * Holds the data for a quoted-price popup: ids for type, breed, product and location, an addIvr
 * flag, title, subtitle, content and button texts, a list of portrait URLs and an optional list of
 * users, each with nullable portrait, name, text and tag.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class QuotedPriceInfoEntity {

    public int type;
    public int breedId;
    public String productName;
    public int productId;
    public int locationId;
    public int addIvr;
    public String title;
    public String subTitle;
    public String content;
    public String button;
    public ArrayList<String> portraitList;
    @Nullable
    public List<QuotedPopupUserEntity> user;

    public static class QuotedPopupUserEntity {

        @Nullable
        public String portrait;
        @Nullable
        public String name;
        @Nullable
        public String text;
        @Nullable
        public String tag;
    }
}
