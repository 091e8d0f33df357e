/*
 * Answers whether a page key is on a fixed popup white list or is a cover page. It also broadcasts
 * popup and red-packet visibility changes on the RxEvents bus under the tag constants declared
 * here, so subscribers elsewhere can react to them.
 */
package com.cyrotec.app.plugin.common.manager;

import android.text.TextUtils;

import com.cyrotec.app.rxbus.RxEvents;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PopupTaskManager {

    private static volatile PopupTaskManager instance = null;

    private PopupTaskManager() {

    }

    /**
     * The volatile field combined with the second check inside the lock ensures that only one
     * instance is created across threads.
     */
    public static PopupTaskManager getInstance() {
        if (instance == null) {
            synchronized (PopupTaskManager.class) {
                if (instance == null) {
                    instance = new PopupTaskManager();
                }
            }
        }
        return instance;
    }

    private static final List<String> whiteListPages = Arrays.asList("passport_follow", "edit_user_info", "edit_user_identify");
    private static final List<String> coverPages = Collections.singletonList("NewMainPageFragmentV3");
    public static final String NOTIFY_POPUP_VISIBLE_CHANGED = "notify_popup_visible_changed";
    public static final String NOTIFY_RED_VISIBLE_CHANGED = "notify_red_visible_changed";

    public static final String NOTIFY_BUYER_SET_USER_INFO_POPUP_VISIBLE_CHANGED = "notify_set_uesr_inof_popup_visible_changed";

    public boolean popupWhiteList(String pageKey) {
        if (whiteListPages.contains(pageKey)) return true;
        else return false;
    }

    public boolean isCoverPageKey(String pageKey) {
        // A null or empty key yields false; singletonList's contains accepts null without
        // throwing.
        return coverPages.contains(pageKey) && !TextUtils.isEmpty(pageKey);
    }

    /**
     * tap红包可见信号
     *
     * @param isVisible
     */
    public void onRedPacketStateChanged(boolean isVisible) {
        // The boolean is posted as the event payload, so subscribers to this tag receive true when
        // the red packet becomes visible.
        RxEvents.getInstance().post(NOTIFY_RED_VISIBLE_CHANGED, isVisible);
    }

    /**
     * 弹窗可见信号
     *
     * @param isVisible
     */
    public void onStatChanged(boolean isVisible) {
        RxEvents.getInstance().post(NOTIFY_POPUP_VISIBLE_CHANGED, isVisible);
    }


}
