/*
 * Stores popup entries and related values in one multi-process MMKV store, reached through a
 * single eagerly created instance. Popups are kept under one key as a set of Gson JSON strings,
 * one per entry. getPopups decodes them, removeExpiredPopups keeps only entries that pass
 * Utils.isSameDay on createAt and writes the rest back, and removePopup deletes one entry by exact
 * JSON match. The business abnormal time is stored per user by appending the current user id to
 * its key. The first show time and quoted price count use fixed keys.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup.persistence;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.apiEntity.PopupEntry;
import com.cyrotec.app.mass.ymt_main.mainpopup.utils.Utils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

/**
 * 使用 MMKV 持久化弹窗
 */
public class MMKVPopupPersistence implements IPopupPersistence {

    private static final MMKVPopupPersistence INSTANCE;

    static {
        INSTANCE = new MMKVPopupPersistence();
    }

    private static final String KEY_POPUPS = "main_popups";
    //第一次弹窗显示时间的key
    private static final String KEY_FIRST_POPUP_SHOW_TIME = "main_page_first_popup_show_time";

    //业务异常时间的key
    private static final String KEY_BUSINESS_ABNORMAL_TIME = "main_page_business_abnormal_time";
    private static final String KEY_VIEW_CREATE = "view_create";

    //记录询价次数
    private static final String KEY_QUOTED_PRICE_COUNT = "main_page_quoted_price_count";


    /**
     * Held only in memory and never written to MMKV, so every new process starts enabled.
     */
    private boolean enabled = true;

    public static MMKVPopupPersistence getInstance() {
        return INSTANCE;
    }

    private final MMKV mmkv;
    private final Gson gson;

    private MMKVPopupPersistence() {
        // Multi-process mode lets other app processes that open the same default store see these
        // writes.
        mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        gson = new Gson();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void savePopups(HashSet<PopupEntry> list) {
        // A null or empty input returns without writing, so it cannot clear the stored set;
        // removeExpiredPopups writes an empty set itself for that case.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Null entries are skipped, and entries with identical JSON collapse into one string;
        // putStringSet then replaces the whole stored set.
        HashSet<String> set = new HashSet<>();
        for (PopupEntry entry : list) {
            if (entry != null) {
                String s = gson.toJson(entry);
                set.add(s);
            }
        }
        mmkv.putStringSet(KEY_POPUPS, set);
    }

    @Override
    public HashSet<PopupEntry> getPopups() {
        // Returns null when nothing was ever stored, but an empty set after removeExpiredPopups
        // has cleared everything, so callers must handle both.
        Set<String> stringSet = mmkv.getStringSet(KEY_POPUPS, null);
        if (stringSet == null) {
            return null;
        }
        HashSet<PopupEntry> set = new HashSet<>();
        for (String json : stringSet) {
            // Gson throws on a string that is not valid JSON for PopupEntry, which aborts the
            // whole read.
            PopupEntry popupEntry = gson.fromJson(json, PopupEntry.class);
            set.add(popupEntry);
        }
        return set;
    }

    @Override
    public void removeExpiredPopups() {
        HashSet<PopupEntry> popups = getPopups();
        if (popups == null || popups.isEmpty()) {
            return;
        }
        Iterator<PopupEntry> iterator = popups.iterator();
        while (iterator.hasNext()) {
            PopupEntry next = iterator.next();
            boolean valid = Utils.isSameDay(next.createAt);
            if (!valid) {
                iterator.remove();
            }
        }
        if (!popups.isEmpty()) {
            savePopups(popups);
        } else {
            // This explicit empty write is needed because savePopups ignores empty input and would
            // leave expired entries stored.
            mmkv.putStringSet(KEY_POPUPS, new HashSet<String>());
        }
    }

    public long getBusinessAbnormalTime() {
        // The key is the constant plus the current user id, so each user has a separate value; it
        // reads 0 when unset.
        return mmkv.getLong(KEY_BUSINESS_ABNORMAL_TIME + UserInfoManager.getInstance().getUserId(), 0L);
    }

    public int getQuotedPriceCount() {
        return mmkv.getInt( KEY_QUOTED_PRICE_COUNT,0);
    }


    @Override
    public void setFirstPopupShowTime(long time) {
        mmkv.putLong(KEY_FIRST_POPUP_SHOW_TIME, time);
    }

    @Override
    public long getFirstPopupShowTime() {
        // A value of 0 means no first show time was ever stored.
        return mmkv.getLong(KEY_FIRST_POPUP_SHOW_TIME, 0);
    }

    public void setBusinessAbnormalTime(long time) {
        // Zero removes the per-user key instead of storing 0, so getBusinessAbnormalTime falls
        // back to its 0 default.
        if (time == 0 ) {
            mmkv.remove(KEY_BUSINESS_ABNORMAL_TIME + UserInfoManager.getInstance().getUserId());
        } else {
            mmkv.putLong(KEY_BUSINESS_ABNORMAL_TIME + UserInfoManager.getInstance().getUserId(), time);
        }
    }

    public void setQuotedPriceCount(int count) {
        mmkv.putLong(KEY_QUOTED_PRICE_COUNT, count);
    }

    @Override
    public void removePopup(PopupEntry popupEntry) {
        if (popupEntry == null) {
            return;
        }
        // Matching uses the raw stored strings, so the argument must serialize to exactly the same
        // JSON as the stored entry, with the same field values.
        Set<String> stringSet = mmkv.getStringSet(KEY_POPUPS, null);
        if (stringSet == null) {
            return;
        }
        String json = gson.toJson(popupEntry);
        Iterator<String> iterator = stringSet.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (Objects.equals(json, next)) {
                iterator.remove();
                // The stored set cannot hold duplicate strings, so stopping at the first match
                // removes the only copy.
                break;
            }
        }
        mmkv.putStringSet(KEY_POPUPS, stringSet);
    }


}
