package com.cyrotec.app.interfaces;

/**
 * StagPage interface
 */
public interface IStagPage {
    /**
     * 获取 stag 数据
     *
     * @return Stag 字符串
     */
    String getMyStag();

    /**
     * 获取当前全部 stag
     *
     * @return Stag 字符串
     */
    String getCurrentAllStag();

    /**
     * 放入合并 stag
     *
     * @param stag Stag 字符串
     */
    void putMergeStag(String stag);

    /**
     * 获取页面 ID
     *
     * @return 页面 ID
     */
    String getStagPageId();

    /**
     * 获取当前 StagPage
     *
     * @return 当前 StagPage 对象
     */
    IStagPage getCurrentStagPage();

    /**
     * 获取 API Tag
     *
     * @return API Tag 字符串
     */
    String getApiTag();
}
