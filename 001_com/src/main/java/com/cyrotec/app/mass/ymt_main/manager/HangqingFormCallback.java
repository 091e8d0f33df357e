/*
 * An API callback that ignores both the request and the response it is handed, so completing the
 * call has no effect; only classes in this package can create it.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;

public final class HangqingFormCallback extends APICallback<IAPIResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // 提交结果无需处理
    }

    HangqingFormCallback() {
    }
}
