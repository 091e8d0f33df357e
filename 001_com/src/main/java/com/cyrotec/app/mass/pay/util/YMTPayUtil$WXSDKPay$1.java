/*
 * A BaseResp subclass tied to a WXSDKPay whose checkArgs always accepts and whose getType always
 * returns 5, giving a concrete response object.
 */
package com.cyrotec.app.mass.pay.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class YMTPayUtil$WXSDKPay$1 extends BaseResp {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YMTPayUtil.WXSDKPay pay;
    
    YMTPayUtil$WXSDKPay$1(final YMTPayUtil.WXSDKPay pay) {
        super();
        this.pay = pay;
    }
    
    @Override
    public boolean checkArgs() {
        return true;
    }
    
    @Override
    public int getType() {
        return 5;
    }
}
