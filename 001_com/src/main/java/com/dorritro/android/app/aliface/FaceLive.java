/*
 * Starts the RPSDK verification flow for a URL and reduces its audit outcome to one integer handed
 * to the caller's callback: 2 for a pass, 0 while still in audit, and -1 for every other outcome.
 */
package com.dorritro.android.app.aliface;

import android.content.Context;

import com.alibaba.security.rp.RPSDK;

public class FaceLive {

    public static void start(String url, Context ctx, final AuditResultCallback callback) {
        RPSDK.start(url, ctx, new RPSDK.RPCompletedListener() {
            @Override
            public void onAuditResult(RPSDK.AUDIT audit) {
                // Fail, not-audited, exception and any AUDIT value not listed here all end as -1,
                // so the callback cannot tell those outcomes apart.
                int code;
                if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                    code = 2;
                } else if (audit == RPSDK.AUDIT.AUDIT_IN_AUDIT) {
                    code = 0;
                } else if (audit == RPSDK.AUDIT.AUDIT_FAIL
                        || audit == RPSDK.AUDIT.AUDIT_NOT) {
                    code = -1;
                } else if (audit == RPSDK.AUDIT.AUDIT_EXCEPTION) {
                    code = -1;
                } else {
                    code = -1;
                }

                callback.onResult(code);
            }
        });
    }

    public interface AuditResultCallback {

        /**
         * -1: 用户不通过
         *  0: 审核中
         *  2: 用户通过
         * @param code
         */
        void onResult(int code);

    }

}
