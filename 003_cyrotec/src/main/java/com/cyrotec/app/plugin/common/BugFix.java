/*
 * Empties the static view-constructor cache that LayoutInflater keeps, reached by reflection, so
 * later inflations look constructors up again. The map is first read from the framework field
 * sConstructorMap. If that field holds null, the first static Map field on the activity's inflater
 * class is used instead. The found map is kept in constructorMap, so lookup repeats only until one
 * succeeds, and every call clears it. Errors are printed, never thrown.
 */
package com.cyrotec.app.plugin.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * 对特定设备，特定版本进行bug修复
 */
public class BugFix {


    private static Map constructorMap;
    private static final String PACKAGE_NAME_KEY = "packageName";
    private static SharedPreferences preferences;

    public BugFix() {
    }

    /**
     * 清除 LayoutInflater 缓存的构造器
     */
    public static void clearInflaterCache(Activity activity) {
        try {
            Field field = LayoutInflater.class.getDeclaredField("sConstructorMap");
            field.setAccessible(true);
            if (constructorMap == null) {
                constructorMap = (Map) field.get(null);
                if (constructorMap == null) {
                    constructorMap = findConstructorMap(activity);
                }
            }
            // Assertions are normally off at runtime, so a null map reaches clear, throws
            // NullPointerException and lands in the catch.
            assert constructorMap != null;
            constructorMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 在 Activity 的 LayoutInflater 类中查找第一个静态 Map 字段
    private static Map findConstructorMap(Activity activity) {
        Field[] fields = activity.getLayoutInflater().getClass().getDeclaredFields();
        for (Field field : fields) {
            if (Modifier.isStatic(field.getModifiers()) && Map.class.isAssignableFrom(field.getType())) {
                try {
                    field.setAccessible(true);
                    return (Map) field.get(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void clearInflaterCache(YmtPluginActivity activity) {
        clearInflaterCache((Activity) activity);
    }

}
