package com.cyrotec.app.mass.apiEntity;

/**
 * The changed rows the category/product database update APIs return, one class per table.
 */
public class CategoryProductDBUpdateEntity {

    public static class CategoryDBUpdateEntity {
        private int id;
        private String name;
        private String quanpin;
        private String jianpin;
        private int upid;
        private int display_order;
        private int status;
        private long version;
        public int class_id;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getQuanpin() {
            return quanpin;
        }

        public String getJianpin() {
            return jianpin;
        }

        public int getUpid() {
            return upid;
        }

        public int getDisplay_order() {
            return display_order;
        }

        public int getStatus() {
            return status;
        }

        public long getVersion() {
            return version;
        }
    }

    public static class ProductDBUpdateEntity extends CategoryDBUpdateEntity {
        private int category_id;

        public int getCategory_id() {
            return category_id;
        }
    }

    public static class ClassDBUpdateEntity {
        public int id;
        public String name;
        public String pinyin_a;
        public String pinyin_s;
        public int display_order;
        public int status;
        public long updated_at;
    }
}
