/*
 * Records an analytics event when the search box gains focus. Losing focus records nothing.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.stat.StatServiceUtil;

public class BusinessCircleSearchActivity$2 implements View.OnFocusChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleSearchActivity activity;

    BusinessCircleSearchActivity$2(BusinessCircleSearchActivity businessCircleSearchActivity) {
        this.activity = businessCircleSearchActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The boolean is boxed as a Byte (1 or 0) for the patch proxy's argument array. The event
        // fires only when no patch handled the call and hasFocus is true.
        if (!PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8589, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported && hasFocus) {
            StatServiceUtil.trackEventWithValidation("business_circle_search", "function", "click_search_box");
        }
    }
}
