/*
 * Text watcher on the activity's extra-notes field. Only afterTextChanged acts: it queues one
 * ProductPropertyV2Activity$2$1 per change, 10 ms later, to recheck the property selection.
 * Programmatic setText in restoreFormData also triggers it.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProductPropertyV2Activity$2 implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ProductPropertyV2Activity activity;

    ProductPropertyV2Activity$2(ProductPropertyV2Activity productPropertyV2Activity) {
        this.activity = productPropertyV2Activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[] { s }, this, changeQuickRedirect, false, 4086, new Class[] { Editable.class }, Void.TYPE).isSupported) {
            return;
        }
        // Each change queues its own task, so fast typing leads to several rechecks in a row.
        activity.additionalInput.postDelayed(new ProductPropertyV2Activity$2$1(this), 10);
    }
}
