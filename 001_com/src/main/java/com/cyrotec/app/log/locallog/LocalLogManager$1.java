/*
 * When a received log file is missing, advances a per-order creation index and zeroes the write
 * offset in the manager's key-value store, so the next file is tracked from its start.
 */
package com.cyrotec.app.log.locallog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

import rx.functions.Action1;

public class LocalLogManager$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LocalLogManager manager;
    final String logPath;
    final String orderFile;

    /**
     * The second argument becomes orderFile and the third becomes logPath, so callers pass the
     * name before the directory.
     */
    LocalLogManager$1(LocalLogManager localLogManager, String str, String str2) {
        this.manager = localLogManager;
        this.orderFile = str;
        this.logPath = str2;
    }

    @Override
    public void call(Object obj) {
        handleMissingFile((File) obj);
    }

    public void handleMissingFile(File file) {
        // If the patch proxy reports support, the redirected code has handled the call and the
        // body is skipped.
        if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 1014, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!file.exists()) {
            // With no stored index the read yields 0, so for orderFile "a" the first miss stores
            // a_createIndex 1.
            int i = this.manager.mmkv.getInt(this.orderFile + "_createIndex", 0);
            File file2 = new File(this.logPath + "/" + this.orderFile);
            // Counters change only when logPath/orderFile is also absent.
            if (!file2.exists()) {
                this.manager.mmkv.putInt(this.orderFile + "_createIndex", i + 1);
                this.manager.mmkv.putLong(this.orderFile + "_offset", 0);
            }
        }
    }
}
