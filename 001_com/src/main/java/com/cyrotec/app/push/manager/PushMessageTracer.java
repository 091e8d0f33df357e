/*
 * Records, per push message id, elapsedRealtime stamps for receipt and for the end of handling,
 * then reports and prunes them in reportStaleTraces. The marks may come in either order and create
 * the entry if it is missing. reportStaleTraces warns through Trace when an error text was stored
 * and handling either took over 30 seconds or did not finish within 30 seconds of receipt, and it
 * drops each entry it has judged. Each mark ends up under the class lock, so the check-then-put
 * steps on the shared map do not interleave.
 */
package com.cyrotec.app.push.manager;

import android.os.SystemClock;
import android.text.TextUtils;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.push.entity.PushMessageTraceEntity;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于监测消息在设备端处理环节的日志埋点。
 */
public class PushMessageTracer {
    private static final long processTimeoutMs = 30 * 1000;
    private static ConcurrentHashMap<Long, PushMessageTraceEntity> traces = new ConcurrentHashMap<>();

    /**
     * Unlike the processed marks, id 0 is accepted here, and a repeat receipt overwrites the
     * earlier time.
     */
    public static synchronized void markReceived(long msg_id) {
        if (traces.containsKey(msg_id)) {
            traces.get(msg_id).received_time = SystemClock.elapsedRealtime();
        } else {
            PushMessageTraceEntity pushMessageTraceEntity = new PushMessageTraceEntity();
            pushMessageTraceEntity.msg_id = msg_id;
            pushMessageTraceEntity.received_time = SystemClock.elapsedRealtime();
            traces.put(msg_id, pushMessageTraceEntity);
        }
    }


    public static synchronized void markProcessed(long msg_id) {
        if (msg_id == 0) {
            return;
        }
        // Success stores an empty text, which reportStaleTraces treats as nothing to warn about.
        markProcessedWithError(msg_id, "");
    }


    public static synchronized void markProcessedWithError(long msg_id, String error_msg) {
        if (msg_id == 0) {
            return;
        }
        if (traces.containsKey(msg_id)) {
            traces.get(msg_id).processed_time = SystemClock.elapsedRealtime();
            traces.get(msg_id).msg = error_msg;
        } else {
            PushMessageTraceEntity pushMessageTraceEntity = new PushMessageTraceEntity();
            pushMessageTraceEntity.msg_id = msg_id;
            pushMessageTraceEntity.processed_time = SystemClock.elapsedRealtime();
            traces.put(msg_id, pushMessageTraceEntity);
        }
    }

    /**
     * 上报消息处理超时、未被处理的消息列表
     */
    public static synchronized void reportStaleTraces() {
        // Entries that match no branch stay for a later call, such as one received under 30
        // seconds ago and not yet processed, or one processed with no positive receipt time.
        Iterator<PushMessageTraceEntity> it = traces.values().iterator();
        while (it.hasNext()) {
            PushMessageTraceEntity entity = it.next();
            // Example: received at 1,000 ms and processed at 32,500 ms gives 31,500, which exceeds
            // 30,000, so the entry is removed and warned about if it holds an error text.
            if ((entity.processed_time - entity.received_time) > processTimeoutMs && entity.received_time > 0) {
                //耗时异常
                if (!TextUtils.isEmpty(entity.msg)) {
                    Trace.warnAt("push_msg_trace", "long time process:" + (entity.processed_time - entity.received_time) + ",error_msg:" + entity.msg, "com/ymt360/app/push/manager/PushMessageTracer");
                }
                it.remove();
            } else if (entity.processed_time == 0 && entity.received_time > 0 && (SystemClock.elapsedRealtime() - entity.received_time) > processTimeoutMs) {
                //未被处理异常
                if (!TextUtils.isEmpty(entity.msg)) {
                    Trace.warnAt("push_msg_trace", "not processed msg:" + entity.msg_id + ",error_msg:" + entity.msg, "com/ymt360/app/push/manager/PushMessageTracer");
                }
                it.remove();
            } else if (entity.processed_time > 0 && entity.received_time > 0) {
                //正常，移除
                it.remove();
            }
        }
    }

    // The same marks under the names the push controllers use.

    public static void recordReceived(long msg_id) {
        markReceived(msg_id);
    }

    public static void traceSuccess(long msg_id) {
        markProcessed(msg_id);
    }

    public static void traceFailure(long msg_id, String error_msg) {
        markProcessedWithError(msg_id, error_msg);
    }
}
