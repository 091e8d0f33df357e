package com.cyrotec.app.mass.flutter.handler;

import android.Manifest;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.util.CalendarUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class CalendarMethodCallHandlerImpl implements MethodChannel.MethodCallHandler {
    private static final String setRemindCalendarInfoKey = "setRemindCalendarInfo";
    private static final String getCalendarPermissionsKey = "getCalendarPermissions";

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String methodName = call.method;
        try {
            switch (methodName) {
                case setRemindCalendarInfoKey:
                    String title = call.argument("title");
                    String description = call.argument("description");
                    String hour_of_day = call.argument("hour_of_day");
                    // A missing days or continueMilliSecond throws on unboxing; the outer catch
                    // logs it and replies with an error.
                    int days = ((Integer) call.argument("days"));
                    int continueMilliSecond = ((Integer) call.argument("continueMilliSecond"));
                    // Below Android N no event is added and an empty string is returned.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The title is turned from HTML into plain text. A non-numeric hour_of_day
                        // throws here, and the outer catch handles it.
                        CalendarUtil.addCalendarEvent(BaseYMTApp.getAppContext(), Html.fromHtml(title) + "", description, Integer.valueOf(hour_of_day), days, continueMilliSecond, new CalendarUtil.OnConfirmListener() {
                            @Override
                            public void onConfirm(long eventID) {
                                try {
                                    if (result != null) {
                                        // An event ID of zero or less is reported as an empty
                                        // string.
                                        result.success(eventID > 0 ? String.valueOf(eventID) : "");
                                    }
                                } catch (Exception e) {
                                    LocalLog.log(e, "com/cyrotec/app/mass/flutter/handler/CalendarMethodCallHandlerImpl$1");
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        if (result != null) {
                            result.success("");
                        }
                    }
                    break;
                case getCalendarPermissionsKey:
                    String contentCancel = (String) call.argument("contentCancel");
                    String contentDenied = (String) call.argument("contentDenied");
                    String titleDialog = (String) call.argument("title");
                    // Asks for both read and write calendar access. The dialog title falls back to
                    // "提示" when title is empty.
                    YMTPeimissionDialog.startRequestPermissiononChickTitle(contentCancel, contentDenied, new PermissionPluglnUtil.PermissionCallback() {
                        @Override
                        public void ymtGanted() {
                            try {
                                if (result != null) {
                                    result.success(true);
                                }
                            } catch (Exception e) {
                                LocalLog.log(e, "com/cyrotec/app/mass/flutter/handler/CalendarMethodCallHandlerImpl$2");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void ymt2Menu() {
                        }

                        @Override
                        public void ymtCancel() {
                            try {
                                // A cancel is reported as false rather than as an error.
                                if (result != null) {
                                    result.success(false);
                                }
                            } catch (Exception e) {
                                LocalLog.log(e, "com/cyrotec/app/mass/flutter/handler/CalendarMethodCallHandlerImpl$2");
                                e.printStackTrace();
                            }
                        }
                    }, contentCancel, TextUtils.isEmpty(titleDialog) ? "提示" : titleDialog, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
                    break;
                default:
                    result.notImplemented();
                    break;
            }
        } catch (Exception e) {
            // Any exception thrown while dispatching is logged and replied to as an error.
            LocalLog.log(e, "com/ymt360/app/mass/flutter/handler/CalendarMethodCallHandlerImpl");
            e.printStackTrace();
            result.error("ERROR", e.getMessage(), null);
        }

    }
}
