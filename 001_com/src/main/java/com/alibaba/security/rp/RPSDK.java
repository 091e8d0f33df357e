package com.alibaba.security.rp;

import android.content.Context;
import android.content.Intent;

import com.alibaba.security.rp.activity.RPH5Activity;

/**
 * Real-person verification: opens the verification page and reports its audit result once to
 * the listener given to start.
 */
public class RPSDK {
    public enum AUDIT {
        AUDIT_NOT, AUDIT_IN_AUDIT, AUDIT_PASS, AUDIT_FAIL, AUDIT_EXCEPTION
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit);
    }

    private static RPCompletedListener completedListener;
    private static Context context;

    public static void start(String url, Context ctx, RPCompletedListener listener) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        completedListener = listener;
        Intent intent = new Intent(ctx, RPH5Activity.class);
        intent.putExtra("url", url);
        if (!(ctx instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    public static RPCompletedListener getRPCompletedListener() {
        return completedListener;
    }

    public static void setRPCompletedListener(RPCompletedListener listener) {
        completedListener = listener;
    }

    public static Context getContext() {
        return context;
    }
}
