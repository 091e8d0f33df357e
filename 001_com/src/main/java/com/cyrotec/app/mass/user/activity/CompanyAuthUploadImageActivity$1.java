/*
 * Runnable that returns the captured photo to whoever started the upload screen. It puts the
 * file's absolute path and the activity's field into a result Intent, sets RESULT_OK and finishes
 * the activity. onActivityResult posts it with a short delay.
 */
package com.cyrotec.app.mass.user.activity;

import android.app.Activity;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class CompanyAuthUploadImageActivity$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
                final CompanyAuthUploadImageActivity activity;
    final File file;

                CompanyAuthUploadImageActivity$1(CompanyAuthUploadImageActivity companyAuthUploadImageActivity, File file) {
        this.activity = companyAuthUploadImageActivity;
        this.file = file;
    }

    @Override
    public void run() {
        // When the patch proxy reports isSupported, a patch has already handled the call, so the
        // original body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7107, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent result = new Intent();
        result.putExtra(CompanyAuthUploadImageActivity.EXTRA_UPLOADED_IMG_FILE, file.getAbsolutePath());
        result.putExtra(CompanyAuthUploadImageActivity.EXTRA_UPLOADED_IMG_FIELD, activity.field);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
