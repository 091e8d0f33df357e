/*
 * The outer class has no fields and only namespaces three independent static holders: one
 * comment's detail, aggregate counts, and an option entry with a count.
 */
package com.cyrotec.app.mass.user.apiEntity;

import androidx.annotation.Nullable;

public class UserCommentListItemEntity {

    /**
     * Most strings start empty, so only type_name and reply are expected to be null.
     */
    public static class UserCommentDetailEntity {
        public long related_id;
        public String type = "";
        public String created_time = "";
        public long id;
        public int status;
        public int show_star5;
        @Nullable
        public String type_name;
        public String content = "";
        public String commenter_name = "";
        public String commenter_avatar = "";
        public String product_name = "";
        @Nullable
        public String reply;
    }


    public static class UserCommentGeneralEntity {
        public int total_count;
        public int good_count;
        public int medium_count;
        public int bad_count;
        public int show_star5;
        /**
         * Kept as a string beside the int counts, and starts empty rather than null.
         */
        public String show_score5 = "";
    }


    public static class UserCommentOptionEntity {
        public String option_name = ""; // 选项名
        public int option_id; // 选项id
        public int count;
        public int is_highlight; // 是否高亮
    }
}
