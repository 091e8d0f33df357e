/*
 * User identity category with a name, icon, show_type and a list of sub types; both levels print
 * their main fields through toString.
 */
package com.cyrotec.app.plugin.common.entity;

import java.util.ArrayList;

public class UserIdentityCategoryEntity {

    /**
     * 渲染方式
     * 1: 分组显示，和 order_id一样
     * 2：可多选
     * 3：单选
     */
    public int show_type;
    public String name = "";
    public int category_id;
    public String icon = "";
    /**
     * Not initialized, so it stays null when no sub types are assigned.
     */
    public ArrayList<UserIdentityCategorySubTypeEntity> sub_types;

    @Override
    public String toString() {
        return "UserIdentityCategorySubTypeEntity [name=" + name + ", category_id=" + category_id + "]";
    }

    /**
     * Static nested class, so it can be created without an outer instance.
     */
    public static class UserIdentityCategorySubTypeEntity {

        public String name = "";

        /**
         * 渲染方式
         * 1: 分组显示，和 order_id一样
         * 2：可多选
         * 3：单选
         */
        public int show_type;
        public int type_id;
        public String icon = "";

        @Override
        public String toString() {
            return "UserIdentityCategorySubTypeEntity [name=" + name + ", type_id=" + type_id + ", show_type="
                    + show_type + "]";
        }

    }
}
