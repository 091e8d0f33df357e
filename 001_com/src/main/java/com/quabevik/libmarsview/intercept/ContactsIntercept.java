package com.quabevik.libmarsview.intercept;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Base64;

import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.quabevik.libmarsview.utils.PermissionCheck;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>通讯录请求拦截器</p>: hands the page the phone's contacts (name and number) once the contacts
 * permission is granted (request code 48050).
 */
public class ContactsIntercept implements IUrlIntercept {
    private WebView webView;

    @Override
    public boolean shouldIntercept(String url) {
        return url.contains("name=GET_CONTACTS");
    }

    @Override
    public boolean shouldRedirect(String url) {
        return false;
    }

    @Override
    public boolean intercept(WebView view, String url) {
        webView = view;
        Context context = view.getContext();
        if (PermissionCheck.getInstance().hasPermission(context, Manifest.permission.READ_CONTACTS)) {
            sendContacts();
        } else if (context instanceof Activity) {
            PermissionCheck.getInstance().requestPermissions((Activity) context, new String[]{Manifest.permission.READ_CONTACTS}, 48050);
        }
        return true;
    }

    public void onPermissionGranted(int permissionType) {
        if (webView != null) {
            sendContacts();
        }
    }

    private void sendContacts() {
        JSONArray contacts = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = webView.getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                JSONObject contact = new JSONObject();
                contact.put("name", cursor.getString(0));
                contact.put("phone", cursor.getString(1));
                contacts.put(contact);
            }
        } catch (SecurityException | JSONException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        final String script = String.format("javascript:nativeGetContacts(\"%1$s\")",
                Base64.encodeToString(contacts.toString().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
