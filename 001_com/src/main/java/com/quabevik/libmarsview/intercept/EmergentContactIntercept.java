package com.quabevik.libmarsview.intercept;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Base64;

import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.quabevik.libmarsview.utils.PermissionCheck;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>紧急联系人请求拦截器</p>: lets the user pick one contact (contacts permission under request
 * code 48048, the pick under 48049) and hands its name and number to the page.
 */
public class EmergentContactIntercept implements IUrlIntercept {
    private static final int PICK_REQUEST = 48049;
    private final Activity activity;
    private WebView webView;

    public EmergentContactIntercept(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldIntercept(String url) {
        return url.contains("name=GET_EMERGENT_CONTACT");
    }

    @Override
    public boolean shouldRedirect(String url) {
        return false;
    }

    @Override
    public boolean intercept(WebView view, String url) {
        webView = view;
        if (PermissionCheck.getInstance().hasPermission(activity, Manifest.permission.READ_CONTACTS)) {
            pickContact();
        } else {
            PermissionCheck.getInstance().requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 48048);
        }
        return true;
    }

    public void onPermissionGranted(int permissionType) {
        if (webView != null) {
            pickContact();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_REQUEST || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        JSONObject contact = new JSONObject();
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                contact.put("name", cursor.getString(0));
                contact.put("phone", cursor.getString(1));
            }
        } catch (SecurityException | JSONException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        final String script = String.format("javascript:nativeGetEmergentContact(\"%1$s\")",
                Base64.encodeToString(contact.toString().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    private void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        activity.startActivityForResult(intent, PICK_REQUEST);
    }
}
