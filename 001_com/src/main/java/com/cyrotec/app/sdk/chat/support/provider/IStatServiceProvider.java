/*
 * Declares how chat code reports statistics events, each tagged with an event name, page name and
 * customer id.
 */
package com.cyrotec.app.sdk.chat.support.provider;

public interface IStatServiceProvider {

    /**
     * 上报统计事件
     */
    void onEvent(String eventName, String pageName, String customerID);

    /**
     * 上报带参数的统计事件
     */
    void onEventWithParams(String eventName, String pageName, String customerID, String source, String type);
}
