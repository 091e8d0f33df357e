package com.cyrotec.app.mass.ymt_main.mainpopup.persistence;

import com.cyrotec.app.mass.ymt_main.apiEntity.PopupEntry;

import java.util.HashSet;

/**
 * 弹窗数据持久层
 */
public interface IPopupPersistence {

    /**
     * 是否启用
     */
    boolean isEnabled();

    /**
     * 设置是否启用
     *
     * @param enabled 是否启用
     */
    void setEnabled(boolean enabled);

    /**
     * 保存弹窗列表
     *
     * @param list 弹窗列表
     */
    void savePopups(HashSet<PopupEntry> list);

    /**
     * 获取弹窗列表
     *
     * @return 弹窗列表
     */
    HashSet<PopupEntry> getPopups();

    /**
     * 移除过期的弹窗
     */
    void removeExpiredPopups();

    /**
     * 设置第一次显示弹窗的时间
     *
     * @param time 毫秒时间戳
     */
    void setFirstPopupShowTime(long time);

    /**
     * 获取第一次显示弹窗的时间
     *
     * @return 毫秒时间戳
     */
    long getFirstPopupShowTime();

    /**
     * 移除某个弹窗
     *
     * @param popupEntry 要移除的弹窗
     */
    void removePopup(PopupEntry popupEntry);
}
