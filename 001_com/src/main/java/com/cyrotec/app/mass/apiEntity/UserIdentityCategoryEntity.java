/*
 * Data holders for a user identity category and the sub-categories in its sub_types list. Each
 * class has a static changeQuickRedirect that its toString hands to PatchProxy.proxy. When the
 * proxy reports isSupported, toString returns the proxy's string; otherwise it builds a label from
 * a few fields.
 */
package com.cyrotec.app.mass.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

/**
 * 用户身份类别，sub_types 为其下的子类别
 */
public class UserIdentityCategoryEntity {
    /**
     * Both strings start as "" rather than null, so the label never shows "null" unless a null is
     * assigned later.
     */
    public String name = "", icon = "";
    public int category_id, show_type;
    public ArrayList<UserIdentityCategorySubTypeEntity> sub_types;


    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1589, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only name and category_id go into the label, under the nested class's name; icon,
        // show_type and sub_types are left out.
        return "UserIdentityCategorySubTypeEntity [name=" + name + ", category_id=" + category_id + "]";
    }

    public static class UserIdentityCategorySubTypeEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String name = "",icon = "";
        public int type_id,show_type;
        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1590, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Unlike the outer label, this one includes show_type, but icon is left out.
            return "UserIdentityCategorySubTypeEntity [name=" + name + ", type_id=" + type_id + ", show_type=" + show_type +  "]";
        }
    }

    public static  ChangeQuickRedirect changeQuickRedirect;
}
