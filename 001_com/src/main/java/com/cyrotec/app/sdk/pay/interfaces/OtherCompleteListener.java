/*
 * Callback that receives a YMTPayLoadEntity when an operation completes.
 */
package com.cyrotec.app.sdk.pay.interfaces;

import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.YMTPayLoadEntity;

public interface OtherCompleteListener {
    void onComplete(YMTPayLoadEntity payVoucher);
}
