package com.cyrotec.app.plugin.common.persistence;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.entity.PopupEntry;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

/**
 * Singleton store on the multi-process default MMKV instance. It saves popup entries as a set of
 * Gson JSON strings under one key, plus numbers for the first show time, a per-customer abnormal
 * time and a quoted-price count. The view-created flag lives only in memory. clearMainPopups keeps
 * only entries created today, reading and writing through getMainPopups and saveMainPopups.
 */
public class MMKVPopupPersistence implements IPopupPersistence {

    private static final String BUSINESS_ABNORMAL_TIME_KEY = "main_page_business_abnormal_time";
    private static final String QUOTED_PRICE_COUNT_KEY = "main_page_quoted_price_count";
    private static final String FIRST_POPUP_SHOW_TIME_KEY = "main_page_first_popup_show_time";
    private static final String MAIN_POPUPS_KEY = "main_popups";
    private static final String VIEW_CREATE_KEY = "view_create";
    private static final MMKVPopupPersistence INSTANCE = new MMKVPopupPersistence();
    private final MMKV mmkv;
    private final Gson gson;
    /**
     * Not persisted, so it is back to true whenever the process starts again.
     */
    private boolean viewCreated = true;


    private MMKVPopupPersistence() {
        mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
        gson = new Gson();
    }

    public static MMKVPopupPersistence getInstance() {
        return INSTANCE;
    }

    @Override
    public void saveFirstPopupShowTime(long firstPopupShowTime) {
        mmkv.putLong(FIRST_POPUP_SHOW_TIME_KEY, firstPopupShowTime);
    }

    @Override
    public long getFirstPopupShowTime() {
        // Returns 0 when no time was ever saved.
        return mmkv.getLong(FIRST_POPUP_SHOW_TIME_KEY, 0);
    }

    public long getBusinessPopAbormalTime(){
        // The key is suffixed with the current customer id, so each user keeps a separate value.
        return mmkv.getLong(BUSINESS_ABNORMAL_TIME_KEY + UserInfoManager.getInstance().getCustomerId(), 0);
    }
    public void saveBusinessPopAbormalTime(long time){
        // Saving 0 removes the key, which the getter's default reads back as 0 anyway.
        if(time == 0){
            mmkv.remove(BUSINESS_ABNORMAL_TIME_KEY + UserInfoManager.getInstance().getCustomerId());
        }else{
            mmkv.putLong(BUSINESS_ABNORMAL_TIME_KEY + UserInfoManager.getInstance().getCustomerId(), time);
        }
    }

    public int getQuotedPriceDismiss(){
        return mmkv.getInt(QUOTED_PRICE_COUNT_KEY, 0);
    }
    public void saveQuotedPriceDismiss(int qpCount){
        mmkv.putLong(QUOTED_PRICE_COUNT_KEY, qpCount);
    }

    @Override
    public void saveMainPopups(HashSet<PopupEntry> popupEntries) {
        // Null or empty input leaves the stored set unchanged, and null entries are skipped.
        if (popupEntries != null && !popupEntries.isEmpty()) {
            HashSet<String> jsons = new HashSet<>();
            for (PopupEntry popupEntry : popupEntries) {
                if (popupEntry != null) {
                    jsons.add(gson.toJson(popupEntry));
                }
            }
            mmkv.putStringSet(MAIN_POPUPS_KEY, jsons);
        }
    }

    @Override
    public void clearMainPopups() {
        HashSet<PopupEntry> popupEntries = getMainPopups();
        // A missing or empty stored set means nothing is written.
        if (popupEntries == null || popupEntries.isEmpty()) {
            return;
        }

        Iterator<PopupEntry> iterator = popupEntries.iterator();
        while (iterator.hasNext()) {
            PopupEntry popupEntry = iterator.next();
            long createTime = popupEntry.createAt;
            // Entries whose createAt does not fall on the current calendar day are dropped.
            if (!Utils.isToday(createTime)) {
                iterator.remove();
            }
        }
        if (!popupEntries.isEmpty()) {
            saveMainPopups(popupEntries);
        } else {
            // Written directly because saveMainPopups ignores an empty set and would leave the old
            // entries in place.
            mmkv.putStringSet(MAIN_POPUPS_KEY, new HashSet<String>());
        }
    }

    @Override
    public HashSet<PopupEntry> getMainPopups() {
        Set<String> popups = mmkv.getStringSet(MAIN_POPUPS_KEY, null);
        // Null means the key was never written, which differs from an empty saved set.
        if (popups == null) {
            return null;
        }
        HashSet<PopupEntry> popupEntries = new HashSet<PopupEntry>();
        for (String s : popups) {
            popupEntries.add(gson.fromJson(s, PopupEntry.class));
        }
        return popupEntries;
    }

    @Override
    public boolean isViewCreate() {
        return viewCreated;
    }

    @Override
    public void markViewCreate(boolean viewCreate) {
        this.viewCreated = viewCreate;
    }

    @Override
    public void removePopup(PopupEntry popupEntry) {
        Set<String> stringSet = mmkv.getStringSet(MAIN_POPUPS_KEY, null);
        if (stringSet == null || popupEntry == null) {
            return;
        }

        // Entries are matched by their JSON text, so the argument must serialize exactly like the
        // stored entry. Only the first match is removed, and the set is then written back.
        String json = gson.toJson(popupEntry);
        for (Iterator<String> iterator = stringSet.iterator(); iterator.hasNext(); ) {
            if (Objects.equals(json, iterator.next())) {
                iterator.remove();
                break;
            }
        }
        mmkv.putStringSet(MAIN_POPUPS_KEY, stringSet);
    }

}
