// Stand-in for Aliyun SLS (log service) (not served by any registry): no SLS endpoint is reachable, so posts fail with LogException; records are kept in memory.
package com.aliyun.sls.android.sdk.core.callback;

import com.aliyun.sls.android.sdk.LogException;

public interface CompletedCallback<T1, T2> {
    void onSuccess(T1 request, T2 result);

    void onFailure(T1 request, LogException exception);
}
