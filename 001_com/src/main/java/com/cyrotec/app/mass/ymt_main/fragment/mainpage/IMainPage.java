/*
 * Declares what a main page implements: rocket-click refresh, default tab, header sticky offset,
 * native data request and a refresh-tab check.
 */
package com.cyrotec.app.mass.ymt_main.fragment.mainpage;

public interface IMainPage {

    //点击火箭逻辑
    void rocketClickImpl(int refresh);

    //设置Tab默认显示页面
    void setDefaultShowPageImpl(int page);

    //设置Header置顶吸附距离
    void setHeaderTopImpl(int top);

    //请求Native主页面的数据
    void requestMainDataImpl();

    //是否目前是显示Tab刷新的那一页
    boolean hasRefreshTabImpl();
}
