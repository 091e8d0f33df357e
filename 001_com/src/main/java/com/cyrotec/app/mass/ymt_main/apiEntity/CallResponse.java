/*
 * Call result data, a status code and a call time, with a toString that a patch can replace.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CallResponse {

    /**
     * Static hook shared by every instance and passed to PatchProxy on each toString call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public int call_status;//1-络绎来电备注名和头像;2-400来电备注名和头像

    public int call_time;//此时拨打电话时间

    @Override
    public String toString() {
        // A supported patch result replaces the default text; otherwise both int fields are
        // printed.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13648, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        return "CallResponse{" +
                "call_status=" + call_status +
                ", call_time=" + call_time +
                '}';
    }
}
