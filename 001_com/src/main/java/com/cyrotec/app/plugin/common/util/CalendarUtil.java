/*
 * Manages calendar reminders through Android's calendar content provider. getPermission asks for
 * read and write calendar permission and, once it is granted on API 24 or later, dispatches "add",
 * "query" or any other action (delete) to the matching worker method. Each worker reports through
 * the one static confirmListener, where 0 means failure or absence. Adding an event first takes
 * the first calendar on the device or creates a local one, then inserts a daily repeating event at
 * the next occurrence of the given hour, plus a reminder row tied to it. The listener and the last
 * added eventID are static state shared by every caller, so a later registration replaces an
 * earlier one. OpenCalendar instead hands a prefilled event to the user's calendar app through an
 * insert intent.
 */
package com.cyrotec.app.plugin.common.util;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日历工具类
 */

public class CalendarUtil {

    /**
     * Provider URIs for calendars, events and reminders, all under the calendar provider authority
     * that CalendarContract uses.
     */
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";
    /**
     * Identity of the local calendar that insertCalendar creates; account name and type are also
     * put on the insert URI, because sync-adapter writes need them there.
     */
    private static String calendarName = "boohee";
    private static String accountName = "BOOHEE@boohee.com";
    private static String accountType = "com.android.boohee";
    private static String calendarDisplayName = "BOOHEE账户";
    /**
     * Single shared callback for every operation; the overloads that take a listener replace it
     * only when the new one is non-null, so passing null keeps the previous listener active.
     */
    private static OnConfirmListener confirmListener;
    /**
     * Id of the last event whose event and reminder inserts both succeeded; set only in
     * addCalendarEvent.
     */
    public static long eventID;


    /**
     * Nothing is written here: the user confirms the event in their calendar app, and no listener
     * is called. The start is today at 19:00:00.000 local time, or tomorrow if that has passed;
     * called at 20:15 it becomes tomorrow 19:00, and the end is one millisecond later.
     */
    public static void OpenCalendar(Context context, String title) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.HOUR_OF_DAY, 19);


        long now = new Date().getTime();
        long startTime = cal.getTime().getTime();
        if (now > startTime) {
            // 已经错过了 7 点钟，就在明天执行
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        long beginTime = cal.getTime().getTime();
        long endTime = beginTime + 1;
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(Uri.parse("content://com.android.calendar/events"))
                .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Reminders.HAS_ALARM, 1)
                .putExtra(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai")

                //重复规则：每天一次，共30次
                .putExtra(CalendarContract.Events.RRULE, "FREQ=DAILY;COUNT=30");
        context.startActivity(intent);
    }

    /**
     * 添加日历提醒
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static void addCalendarEvent(Context context, String title, String description, int hour, int days, long minute, OnConfirmListener onConfirmListener) {
        // The listener is replaced only when a non-null one is given.
        if (onConfirmListener != null) {
            confirmListener = onConfirmListener;
        }
        addCalendarEvent(context, title, description, hour, days, minute);
    }

    /**
     * Creates the local calendar as a sync adapter with owner access, visible and synced, in the
     * device's default time zone. Returns the new row id, or -1 when the provider returns no URI.
     */
    private static long insertCalendar(Context context) {
        //创建日历账户
        TimeZone defzone = TimeZone.getDefault();

        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.CalendarEntity.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, defzone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(calendarsUri);
        // Marking the caller as a sync adapter, with account name and type, lets the app insert a
        // calendar row, which ordinary callers cannot do.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();
        Uri result = context.getContentResolver().insert(calendarUri, value);
        return result == null ? -1 : ContentUris.parseId(result);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private static int getOrCreateCalendarId(Context context) {
        // Reuses an existing calendar when there is one; otherwise it creates one and queries
        // again, which then finds the new calendar as the only row. It returns -1 when creation
        // fails.
        int calendarId = queryCalendarId(context);
        if (calendarId >= 0) {
            return calendarId;
        } else {
            return insertCalendar(context) >= 0 ? queryCalendarId(context) : -1;
        }
    }

    /**
     * 判断日历事件是否存在
     */
    public static void checkCalendarEvent(Context context, long eventID, OnConfirmListener onConfirmListener) {
        if (onConfirmListener != null) {
            confirmListener = onConfirmListener;
        }
        checkCalendarEvent(context, eventID);
    }

    /**
     * Returns the _ID of the first calendar row in provider order, or -1 when the query returns no
     * cursor or there are no calendars.
     */
    private static int queryCalendarId(Context context) {
        Uri calendarUri = Uri.parse(calendarsUri);
        Cursor cursor = context.getContentResolver().query(calendarUri, null, null, null, null);
        if (cursor == null) {
            return -1;
        }
        try {
            if (cursor.getCount() > 0) { //有账户则取第一个账户
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * 删除日历提醒
     */
    public static void deleteCalendarEvent(Context context, String eventId) {
        if (context == null) {
            return;
        }
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(eventsUri), null,
                null, null, null);
        if (eventCursor == null) {//查询返回空值
            if (eventCursor != null) {
                eventCursor.close();
            }
            return;
        }
        try {
            // Scans every event and deletes each row whose _ID text equals eventId; a null or
            // empty eventId deletes nothing, and a delete result of -1 ends the scan.
            if (eventCursor.getCount() > 0) { //遍历所有事件，找到event_id跟需要删除的id一样的项
                for (eventCursor.moveToFirst(); !eventCursor.isAfterLast(); eventCursor.moveToNext()) {
                    String eventIdValue = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events._ID));
                    if (!TextUtils.isEmpty(eventId) && eventId.equals(eventIdValue)) {
                        // Calendars._ID and Events._ID are both the _id column, so this reads the
                        // matching event's row id.
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Calendars._ID));//取得id
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri), id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        if (rows == -1) { //事件删除失败
                            return;
                        }
                    }
                }
            }
        } finally {

            eventCursor.close();
        }
    }

    /**
     * 删除某个item
     */
    public static void deleteEvent(Context context, long eventID, OnConfirmListener onConfirmListener) {
        if (onConfirmListener != null) {
            confirmListener = onConfirmListener;
        }
        deleteEvent(context, eventID);
    }

    /**
     * Stores the listener unconditionally, even when it is null, then asks for both calendar
     * permissions. If permission is denied, or granted below API 24, the listener gets 0. action
     * must not be null.
     */
    public static void getPermission(Context context, long mEventID, String action, OnConfirmListener onConfirmListener) {
        confirmListener = onConfirmListener;
        YMTPeimissionDialog.startRequestPermissiononChick(
                "需要访问您的日历。请启用日历-设置/好农集/日历",
                "允许此权限能接收抽奖提醒，周六日可赢取电视机和华为手机",
                new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymtGanted() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //根据操作类型添加、查询或删除日历提醒
                            if (action.equals("add")) {
                                // Concatenating a Spanned with a String uses only its text, so the
                                // title carries the plain link text without markup.
                                Spanned local = Html.fromHtml("<a href=\"http://t.shop.example/promo\">http://t.shop.example/promo</a>");
                                // Daily reminder at 19:00 for 30 days; the last argument is added
                                // to the start in milliseconds, so each occurrence lasts 1 ms.
                                addCalendarEvent(context, "打开好农集领奖啦～有机会得液晶电视" + local, "打开好农集领奖啦～有机会得液晶电视" + "http://t.shop.example/promo", 19, 30, 1);
                            } else if (action.equals("query")) {
                                checkCalendarEvent(context, mEventID);
                            } else {
                                deleteEvent(context, mEventID);
                            }
                        } else {
                            if (confirmListener != null) confirmListener.onConfirm(0);
                        }
                    }

                    @Override
                    public void ymtCancel() {
                        ToastUtil.show("未获取到日历权限");
                        if (confirmListener != null) confirmListener.onConfirm(0);
                    }

                    @Override
                    public void ymt2Menu() {
                    }
                },
                "允许此权限能接收抽奖提醒，周六日可赢取电视机和华为手机",
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }


    /**
     * Reports the new event id on success, or 0 on any failure: null context, no calendar, or a
     * failed event or reminder insert.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static void addCalendarEvent(Context context, String title, String description, int hour, int days, long minute) {
        if (context == null) {
            if (confirmListener != null) confirmListener.onConfirm(0);
            return;
        }

        int orCreateCalendarId = getOrCreateCalendarId(context);
        if (orCreateCalendarId < 0) {//获取日历失败，直接返回
            if (confirmListener != null) confirmListener.onConfirm(0);
            return;
        }

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Same start rule as OpenCalendar, using hour. For example, hour 8 called at 07:30 starts
        // today at 08:00, and called at 09:00 it starts tomorrow at 08:00.
        cal.set(Calendar.HOUR_OF_DAY, hour);


        long now = new Date().getTime();
        long startTime = cal.getTime().getTime();
        if (now > startTime) {
            // 已经错过了提醒时间，就在明天执行
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        startTime = cal.getTime().getTime();


        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, orCreateCalendarId);
        event.put(CalendarContract.Events.ALL_DAY, false);
        event.put(CalendarContract.Events.DTSTART, startTime);
        // minute is added directly to a millisecond timestamp, so it counts as milliseconds.
        event.put(CalendarContract.Events.DTEND, startTime + minute);
        event.put(CalendarContract.Reminders.HAS_ALARM, 1);
        // DTSTART is absolute epoch time, so the first occurrence keeps the device-computed
        // instant; later daily occurrences are expanded in this fixed zone.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");

        //重复规则：每天一次，共 days 次
        event.put(CalendarContract.Events.RRULE, "FREQ=DAILY;COUNT=" + days);

        Uri calendarUri = Uri.parse(eventsUri);

        //插入日历事件
        Uri result = context.getContentResolver().insert(calendarUri, event);
        if (result == null) {//事件插入失败，直接返回
            if (confirmListener != null) confirmListener.onConfirm(0);
            return;
        }

        //创建提醒
        ContentValues reminders = new ContentValues();
        reminders.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(result));//事件id
        // A zero-minute lead makes the alert fire at the event start.
        reminders.put(CalendarContract.Reminders.MINUTES, 0); //最早多少分钟提前提醒
        reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

        Uri remindresult = context.getContentResolver().insert(Uri.parse(remindersUri), reminders);
        // eventID changes only when both inserts succeed; if the reminder insert fails, the event
        // row stays but the listener gets 0.
        if (remindresult != null) {
            eventID = ContentUris.parseId(result);
            if (confirmListener != null) confirmListener.onConfirm(eventID);
        } else {
            if (confirmListener != null) confirmListener.onConfirm(0);
        }
    }

    /**
     * 判断指定事件是否存在
     */
    public static void checkCalendarEvent(Context context, long eventID) {
        Cursor eventCursor = context.getContentResolver().query(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID), null, null, null, null);
        boolean exists = eventCursor != null && eventCursor.getCount() > 0;
        if (eventCursor != null) {
            eventCursor.close();
        }
        if (exists) {
            if (confirmListener != null) confirmListener.onConfirm(1);
        } else {
            if (confirmListener != null) confirmListener.onConfirm(0);
        }
    }

    /**
     * 删除单个事件
     */
    public static void deleteEvent(Context context, long eventId) {
        int EventsRows = context.getContentResolver().delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
        if (confirmListener != null) confirmListener.onConfirm(EventsRows);
        LogUtil.logDevOnly("devuser---EventsRows: " + EventsRows);
    }


    /**
     * 判断日历事件是否存在
     */
    public static boolean checkCalendarEvent(Context context, String title, String description, long beginTime, long endTime) {
        if (context == null) {
            return false;
        }

        Cursor eventCursor = context.getContentResolver().query(Uri.parse(eventsUri), null,
                null, null, null);
        if (eventCursor == null) {//查询返回空值
            if (eventCursor != null) {
                eventCursor.close();
            }
            return false;
        }
        try {
            if (eventCursor.getCount() > 0) {//遍历所有事件
                for (eventCursor.moveToFirst(); !eventCursor.isAfterLast(); eventCursor.moveToNext()) {
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
                    String eventDestription = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
                    // DTSTART is read as text and parsed, while DTEND is read as a long; both are
                    // compared as epoch milliseconds.
                    long eventbeginTime = Long.parseLong(eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.DTSTART)));
                    long eventendTime = eventCursor.getLong(eventCursor.getColumnIndex(CalendarContract.Events.DTEND));

                    //找到相同的事件，表示已经添加过直接返回true
                    if (title != null && title.equals(eventTitle) && description != null && description.equals(eventDestription) && beginTime == eventbeginTime && endTime == eventendTime) {
                        return true;
                    }
                }
            }
            return false;
        } finally {
            eventCursor.close();
        }
    }


    /**
     * The meaning of rows depends on the call: the event id or 0 for add, 1 or 0 for query, and
     * the deleted-row count for deleteEvent.
     */
    public interface OnConfirmListener {
        void onConfirm(long rows);
    }
}
