package com.cyrotec.app.mass.ad.apiEntity;

/**
 * Parts of the advert marketing page as the server sends them (AdvertApi.AdvertMarketingResponse):
 * cases, SKUs, the banner, the tip and the selling points.
 */
public class AdvertMarketingEntity {

    public static class Case {
        public String title;
        public String pic_url;
        public String target_url;
    }

    public static class Sku {
        public String name;
        public String desc;
        public String content;
        public String tag;
        public String discount;
        /** In fen; shown as price / 100. */
        public int price;
        public String target_url;
    }

    public static class Banner {
        public String pic_url;
        public String gif_url;
        public String target_url;
    }

    public static class Tip {
        public String tip_text;
        public String pic_url;
        public String target_url;
    }

    public static class SellingPointEntity {
        public String title;
        public String sub_title;
        public String target_url;
    }
}
