/*
 * Opens the phone dialer with a number filled in, either plainly or as an activity result tagged
 * with DIAL_REQUEST_CODE.
 */
package com.cyrotec.app.plugin.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyrotec.app.plugin.common.YmtPluginActivity;

public class CallPhoneUtil {
    public static final int DIAL_REQUEST_CODE = 110;

    public static void dial(Context context, String tel) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    public static void dialForResult(Context context, String tel) {
        Activity activity = null;
        // A plugin activity hands over its host activity to start the dialer. Any other context
        // must itself be an Activity, or the cast throws.
        if (context instanceof YmtPluginActivity) {
            activity = ((YmtPluginActivity) context).getActivity();
        } else {
            activity = (Activity) context;
        }
        activity.startActivityForResult(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)), DIAL_REQUEST_CODE);
    }
}
