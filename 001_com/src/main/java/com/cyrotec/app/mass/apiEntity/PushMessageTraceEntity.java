/*
 * Records when a pushed message was received and processed. Two records count as the same trace
 * when both msg_id and received_time match.
 */
package com.cyrotec.app.mass.apiEntity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PushMessageTraceEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long msg_id;
    public long processed_time;
    public long received_time;
    public String msg;

    @Override
    public int hashCode() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1586, new Class[]{}, int.class);
        if (patchResult.isSupported) {
            return (int) patchResult.result;
        }
        // Uses the same two fields as equals, so equal traces hash alike; processed_time and msg
        // affect neither.
        return Long.valueOf(msg_id).hashCode() * 3 + Long.valueOf(received_time).hashCode() * 5;
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof check also accepts subclasses.
        if (obj != null && obj instanceof PushMessageTraceEntity) {
            PushMessageTraceEntity other = (PushMessageTraceEntity) obj;
            return other.msg_id == this.msg_id && other.received_time == this.received_time;
        }
        return false;
    }
}
