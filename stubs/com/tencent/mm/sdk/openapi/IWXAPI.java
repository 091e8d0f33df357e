// Stand-in for the WeChat open SDK (not served by any registry): requests are built and kept,
// nothing reaches WeChat; the app is reported as not installed.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(SendMessageToWX.Req req);
}
