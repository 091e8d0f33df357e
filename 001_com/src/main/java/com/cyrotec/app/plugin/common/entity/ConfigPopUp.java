package com.cyrotec.app.plugin.common.entity;

import java.util.List;

/**
 * 弹窗配置：一个弹窗及其在各页面场景下的每日次数上限。
 */
public class ConfigPopUp {
    public String id;
    public List<ConfigPopUpScene> scenes;

    public static class ConfigPopUpScene {
        public String page_id;
        public int count_day;
    }
}
