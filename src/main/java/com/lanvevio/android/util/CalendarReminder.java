/*
 * Writes titled reminder events into the system calendar through the CalendarContract content
 * provider. addReminder first gets a calendar id: it reuses the first calendar the provider lists,
 * or creates a local one and queries again. It then deletes events with the same title, inserts
 * the new event and attaches an alert reminder to it. Failures return quietly: a null context, no
 * calendar id or a null insert result stops the work without an error. Provider calls run on the
 * caller's thread, and a SecurityException from missing permissions is not caught here.
 */
package com.lanvevio.android.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Describe: 系统日历记事
 * 请注意必须添加系统权限(读写日历)：
 * <uses-permission android:name="android.permission.WRITE_CALENDAR" />
 * <uses-permission android:name="android.permission.READ_CALENDAR" />
 */
public class CalendarReminder {

    /**
     * These three URIs are the Calendars, Events and Reminders tables of the calendar provider.
     */
    private static String calanderURL = "content://com.android.calendar/calendars";

    private static String calanderEventURL = "content://com.android.calendar/events";

    private static String calanderRemiderURL = "content://com.android.calendar/reminders";

    // 日历账户名称
    private static String CALENDARS_NAME = "shop";
    // 日历账户邮箱
    private static String CALENDARS_ACCOUNT_NAME = "reminder@shop.example";
    // 日历账户类型
    private static String CALENDARS_ACCOUNT_TYPE = "com.android.shop";
    // 日历账户显示名称
    private static String CALENDARS_DISPLAY_NAME = "Shop账户";

    /**
     * 初始化，如果没有则创建一个日历
     */
    private static int findOrCreateCalendar(Context ctx) {
        // Returns the existing id, or creates a calendar and looks again; it returns -1 if
        // creation fails. If the insert succeeds but the second query still finds nothing, that
        // query's -1 is passed on.
        int calendarId = queryCalendarId(ctx);
        if (calendarId < 0) {
            if (createCalendar(ctx) >= 0) {
                calendarId = queryCalendarId(ctx);
            } else {
                calendarId = -1;
            }
        }
        return calendarId;
    }

    /**
     * 查询系统日历
     */
    private static int queryCalendarId(Context ctx) {
        ContentResolver cr = ctx.getContentResolver();
        // With no selection, the first row among all calendars is used, whatever account owns it.
        // A device with any calendar at all never reaches createCalendar.
        Cursor calendarCursor = cr.query(Uri.parse(calanderURL), null, null, null, null);
        if (calendarCursor == null) {
            return -1;
        } else {
            try {
                int count = calendarCursor.getCount();
                if (count > 0) {
                    // The finally block closes the cursor on every path, including the early
                    // return inside try.
                    calendarCursor.moveToFirst();
                    return calendarCursor.getInt(calendarCursor.getColumnIndex(CalendarContract.Calendars._ID));
                }
            } finally {
                if (calendarCursor != null) {
                    calendarCursor.close();
                }
            }
            // Reached when the cursor holds no rows.
            return -1;
        }
    }


    /**
     * 创建日历
     */
    private static long createCalendar(Context ctx) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // The provider lets only sync adapters insert calendars, so the URI sets
        // CALLER_IS_SYNCADAPTER and names the account that owns the new calendar.
        final Uri calendarUri = Uri.parse(calanderURL).buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE).build();

        Uri result = ctx.getContentResolver().insert(calendarUri, value);
        // parseId reads the new row id from the end of the returned URI; a null result means the
        // insert failed.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 添加一条提醒事件
     *
     * @param title 事件标题
     * @param desc  事件描述
     * @param in    开始时间的毫秒数值
     * @param out   结束时间的毫秒数值
     */
    public static void addReminder(Context ctx, String title, String desc, long in, long out) {
        if (ctx == null) {
            return;
        }
        // The same-title delete below runs before the insert, so repeated calls with one title
        // leave a single event.
        int calendarId = findOrCreateCalendar(ctx);
        if (calendarId < 0) {
            return;
        }
        //删除相同标题的事件
        deleteEventsByTitle(ctx, title);

        // The Calendar round trip returns in and out unchanged as epoch milliseconds; no rounding
        // or zone shift is applied.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(in);
        long start = mCalendar.getTime().getTime();
        mCalendar.setTimeInMillis(out);// 设置终止时间
        long end = mCalendar.getTime().getTime();

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, desc);
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        // HAS_ALARM marks the event as having reminders; the reminder row itself is inserted after
        // the event.
        event.put(CalendarContract.Reminders.HAS_ALARM, 1);
        // The event zone is fixed to Asia/Shanghai whatever the device zone is; DTSTART and DTEND
        // remain epoch milliseconds.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
        Uri newEvent = ctx.getContentResolver().insert(Uri.parse(calanderEventURL), event);
        if (newEvent != null) {
            long eventId = ContentUris.parseId(newEvent);
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, eventId);
            // 分钟
            values.put(CalendarContract.Reminders.MINUTES, 0);
            // MINUTES 0 together with METHOD_ALERT fires the alert at the event's start time.
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            Uri newReminder = ctx.getContentResolver().insert(Uri.parse(calanderRemiderURL), values);

            if (newReminder != null) {
            }
        }
    }

    /**
     * 删除相同标题的事件
     */
    public static void deleteEventsByTitle(Context ctx, String title) {
        if (ctx == null) {
            return;
        }
        ContentResolver cr = ctx.getContentResolver();
        // Reads every event in every calendar and compares titles in Java, so the cost grows with
        // the whole events table.
        Cursor cursor = cr.query(Uri.parse(calanderEventURL), null, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String t = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                    // A null or empty title never matches, so nothing is deleted for it.
                    if (!TextUtils.isEmpty(title) && title.equals(t)) {
                        //删除这条事件
                        int eventId = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID));
                        Uri eventUri = ContentUris.withAppendedId(Uri.parse(calanderEventURL), eventId);
                        int r = ctx.getContentResolver().delete(eventUri, null, null);
                        // Stops scanning if a delete reports -1; the finally block still closes
                        // the cursor.
                        if (r == -1) {
                            return;
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
