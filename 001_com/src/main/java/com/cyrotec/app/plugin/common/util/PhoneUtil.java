package com.cyrotec.app.plugin.common.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.user.api.UserCenterApi;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone calls, permission checks, and the upload of the phone's contacts to the user's phone
 * book on the server.
 */
public class PhoneUtil {

    /** Told as the contacts upload goes on. */
    public interface Callback {
        void uploadStart();

        void uploadFirstSucceed();

        void uploadAllSucceed();

        void uploadException();
    }

    /** A screen that opens the phone book once contacts may be read. */
    public interface JumpCallback {
        void jump();
    }

    /** Permission state after a contacts upload asked for it. */
    public static final int PERMISSION_GRANTED = 0;
    public static final int PERMISSION_DENIED = 1;
    public static final int PERMISSION_NOT_ASKED = -1;

    private static final int PAGE_SIZE = 200;
    private static final PhoneUtil INSTANCE = new PhoneUtil();

    private int permission = PERMISSION_NOT_ASKED;

    public static PhoneUtil getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(BaseYMTApp.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * PERMISSION_GRANTED or PERMISSION_DENIED as the last contacts upload found it, until
     * revertPermission; PERMISSION_NOT_ASKED before that.
     */
    public int getPermission() {
        return permission;
    }

    public void revertPermission() {
        permission = PERMISSION_NOT_ASKED;
    }

    /**
     * Reads the phone's contacts and uploads them in pages of PAGE_SIZE, one after the other.
     * Without the contacts permission nothing is read and uploadException is told.
     */
    public void updateContactTask(final Callback callback) {
        if (!hasPermission(Manifest.permission.READ_CONTACTS)) {
            permission = PERMISSION_DENIED;
            if (callback != null) {
                callback.uploadException();
            }
            return;
        }
        permission = PERMISSION_GRANTED;
        if (callback != null) {
            callback.uploadStart();
        }
        List<JsonObject> contacts;
        try {
            contacts = readContacts(BaseYMTApp.getAppContext().getContentResolver());
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.uploadException();
            }
            return;
        }
        uploadPage(contacts, 0, callback);
    }

    private void uploadPage(final List<JsonObject> contacts, final int start, final Callback callback) {
        int end = Math.min(contacts.size(), start + PAGE_SIZE);
        JsonArray page = new JsonArray();
        for (int i = start; i < end; i++) {
            page.add(contacts.get(i));
        }
        API.fetchWithCallback(new UserCenterApi.UploadSysContactRequest(start, end - start, page.toString()),
                new APICallback<UserCenterApi.DownloadYmtContactResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, UserCenterApi.DownloadYmtContactResponse response) {
                        if (response == null || response.isStatusError()) {
                            if (callback != null) {
                                callback.uploadException();
                            }
                            return;
                        }
                        if (start == 0 && callback != null) {
                            callback.uploadFirstSucceed();
                        }
                        if (end < contacts.size()) {
                            uploadPage(contacts, end, callback);
                        } else if (callback != null) {
                            callback.uploadAllSucceed();
                        }
                    }

                    @Override
                    public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
                        super.failedResponse(httpStatusCode, errMsg, headers);
                        if (callback != null) {
                            callback.uploadException();
                        }
                    }
                }, "");
    }

    private static List<JsonObject> readContacts(ContentResolver resolver) {
        List<JsonObject> list = new ArrayList<>();
        try (Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                JsonObject item = new JsonObject();
                item.addProperty("name", cursor.getString(0));
                item.addProperty("phone", cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[\\s-]", ""));
                list.add(item);
            }
        }
        return list;
    }

    /** Opens the dialer with the number filled in. */
    public static void dial(Context context, String phoneNumber) {
        CallPhoneUtil.dial(context, phoneNumber);
    }

    /** Opens the dialer and reports back to the screen with CallPhoneUtil.DIAL_REQUEST_CODE. */
    public static void dialForResult(Context context, String phoneNumber) {
        CallPhoneUtil.dialForResult(context, phoneNumber);
    }

    /** Calls at once when the call permission is granted, otherwise opens the dialer. */
    public static void call(Context context, String phoneNumber) {
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
