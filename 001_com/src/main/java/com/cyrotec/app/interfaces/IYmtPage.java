package com.cyrotec.app.interfaces;

/**
 * Page interface for page-related information
 */
public interface IYmtPage extends IStagPage {
    /**
     * 获取所有页面名称
     *
     * @return 所有页面名称
     */
    String getAllPageName();

    /**
     * 获取最后一个页面 ID
     *
     * @return 最后一个页面 ID
     */
    String getLastPageId();

    /**
     * 获取所有页面 ID
     *
     * @return 所有页面 ID
     */
    String getAllPageId();

    /**
     * 获取所有引用扩展
     *
     * @return 所有引用扩展
     */
    String getAllRefExt();

    /**
     * 获取最后一个页面名称
     *
     * @return 最后一个页面名称
     */
    String getLastPageName();

    /**
     * 获取引用扩展
     *
     * @return 引用扩展
     */
    String getRefExt();

    /**
     * 获取最后一个引用扩展
     *
     * @return 最后一个引用扩展
     */
    String getLastRefExt();

    /**
     * 获取页面名称
     *
     * @return 页面名称
     */
    String getPageName();

    /**
     * 获取页面 ID
     *
     * @return 页面 ID
     */
    String getPageId();

    /**
     * 渲染耗时
     */
    long getRenderTime();

    /**
     * weex渲染耗时
     */
    long getWeexRenderTime();

    String getBusiness();

    String getPageType();

    long getWeexVersion();
}
