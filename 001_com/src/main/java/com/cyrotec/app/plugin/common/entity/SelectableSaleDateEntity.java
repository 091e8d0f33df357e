package com.cyrotec.app.plugin.common.entity;

import android.text.TextUtils;

/**
 * 上/下市日期。日期串为 "yyyy-MM" 或 "yyyy-MM-dd"。
 */
public class SelectableSaleDateEntity {
    public int year;
    public int month;
    public int day;

    /**
     * Parses "yyyy-MM[-dd]"; null for an empty or unreadable string.
     */
    public static SelectableSaleDateEntity convert2Obj(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        String[] parts = date.trim().split("-");
        try {
            SelectableSaleDateEntity entity = new SelectableSaleDateEntity();
            entity.year = Integer.parseInt(parts[0]);
            entity.month = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            entity.day = parts.length > 2 ? Integer.parseInt(parts[2]) : 0;
            return entity;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * "2020-03" gives "2020年3月", "2020-03-05" gives "2020年3月5日"; unreadable input comes back
     * as it is, null as "".
     */
    public static String convert2StrWithYear(String date) {
        SelectableSaleDateEntity entity = convert2Obj(date);
        if (entity == null) {
            return date == null ? "" : date;
        }
        StringBuilder sb = new StringBuilder().append(entity.year).append("年");
        if (entity.month > 0) {
            sb.append(entity.month).append("月");
        }
        if (entity.day > 0) {
            sb.append(entity.day).append("日");
        }
        return sb.toString();
    }
}
