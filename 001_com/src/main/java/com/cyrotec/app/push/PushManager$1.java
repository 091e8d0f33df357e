/*
 * Supplies the AGConnect configuration lazily: the LazyInputStream base calls a(context), which
 * opens the bundled agconnect-services.json asset and returns the stream, or null when the asset
 * cannot be opened.
 */
package com.cyrotec.app.push;

import android.content.Context;

import com.huawei.agconnect.config.LazyInputStream;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.IOException;
import java.io.InputStream;

public final class PushManager$1 extends LazyInputStream {
    public static ChangeQuickRedirect changeQuickRedirect;

    PushManager$1(Context context) {
        super(context);
    }

    @Override
    public InputStream a(Context context) {
        // If a Robust patch is installed for this method, its result is returned and the body
        // below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 23042,
                new Class[]{Context.class}, InputStream.class);
        if (result.isSupported) {
            return (InputStream) result.result;
        }
        try {
            InputStream in = context.getAssets().open("agconnect-services.json");
            return in;
        } catch (IOException e) {
            LocalLog.log(e, "com/cyrotec/app/push/PushManager$1");
            return null;
        }
    }
}
