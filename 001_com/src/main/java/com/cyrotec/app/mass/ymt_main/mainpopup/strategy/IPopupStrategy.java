package com.cyrotec.app.mass.ymt_main.mainpopup.strategy;

import com.cyrotec.app.plugin.common.entity.PopupEntry;

/**
 * 弹窗策略接口 - 每个弹窗类型实现此接口
 */
public interface IPopupStrategy {
    /**
     * 处理弹窗
     * @param entry 弹窗数据
     */
    void handle(PopupEntry entry);

}
