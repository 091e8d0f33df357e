/*
 * Opens the system dialer prefilled with a number, either as a plain activity start or for a
 * result tagged with DIAL_REQUEST_CODE.
 */
package com.cyrotec.app.plugin.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyrotec.app.plugin.common.YmtPluginActivity;

public class CallPhoneUtil {

    public static void dial(Context context ,String phoneNumber){
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }

    public static final int DIAL_REQUEST_CODE = 110;
    public static void dialForResult(Context context ,String phoneNumber){
        Context _context = context;
        // A plugin activity wrapper is unwrapped to its host Activity. Any other context must
        // itself be an Activity, or the cast below throws.
        if ((Object) _context instanceof YmtPluginActivity) {
            _context = ((YmtPluginActivity) (Object) _context).getActivity();
        }
        ((Activity) _context).startActivityForResult(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)), DIAL_REQUEST_CODE);
    }
}
