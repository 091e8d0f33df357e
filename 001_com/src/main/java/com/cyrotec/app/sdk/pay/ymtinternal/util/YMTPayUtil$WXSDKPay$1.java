/*
 * Minimal WeChat BaseResp subclass tied to one WXSDKPay. getType always returns 5 and checkArgs
 * accepts every instance, so argument checks on this object never fail.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.tencent.mm.opensdk.modelbase.BaseResp;

    public class YMTPayUtil$WXSDKPay$1 extends BaseResp {
        public static ChangeQuickRedirect changeQuickRedirect;
        final YMTPayUtil.WXSDKPay wxPay;

        YMTPayUtil$WXSDKPay$1(YMTPayUtil.WXSDKPay wxPay) {
            super();
            this.wxPay = wxPay;
        }

        @Override
        public int getType() {
            return 5;
        }

        @Override
        public boolean checkArgs() {
            return true;
        }
    }
