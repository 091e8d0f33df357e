package com.cyrotec.app.plugin.common.persistence;

import com.cyrotec.app.plugin.common.entity.PopupEntry;

import java.util.HashSet;

/**
 * Storage contract for main-page popups: the saved popup set, the first popup show time and a
 * view-created flag, plus removal of a single saved popup.
 */
public interface IPopupPersistence {
    public void clearMainPopups() ;
    public long getFirstPopupShowTime();
    public HashSet<PopupEntry> getMainPopups();
    public boolean isViewCreate();
    public void markViewCreate(boolean viewCreate);

    public void removePopup(PopupEntry popupEntry);
    public void saveFirstPopupShowTime(long firstPopupShowTime);
    public void saveMainPopups(HashSet<PopupEntry> popupEntries);
}
