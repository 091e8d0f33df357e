// Stand-in for the WeChat open SDK (not served by any registry): requests are built and kept,
// nothing reaches WeChat; the app is reported as not installed.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
