/*
 * Dismiss listener for a popup that resets the more-channel button's right-hand drawable to a
 * fixed resource image.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserDynamicChannelActivity$2 implements PopupWindow.OnDismissListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserDynamicChannelActivity activity;

    UserDynamicChannelActivity$2(UserDynamicChannelActivity userDynamicChannelActivity) {
        this.activity = userDynamicChannelActivity;
    }

    @Override
    public void onDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9083, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the right slot receives the drawable, and passing null clears the other three. The
        // intrinsic-bounds variant sizes the image from the drawable itself.
        Drawable drawable = this.activity.getResources().getDrawable(2131232268);
        this.activity.moreChannelButton.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, drawable, (Drawable) null);
    }
}
