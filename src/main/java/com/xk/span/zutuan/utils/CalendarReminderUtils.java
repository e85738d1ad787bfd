/*
 * Adds, finds and deletes reminder events through the system calendar provider, or passes event
 * data to a calendar app through intents. addCalendarEventRemind drives the provider path.
 * checkAndAddCalendarAccounts finds the first calendar or inserts a local one, queryCalendarEvent
 * looks for an identical event instance, insertCalendarEvent creates the event when none is found,
 * and a reminder row is then inserted for that event ID. addCalendar first deletes events that
 * have the same title and description, then shifts the start time and delegates. Results reach the
 * caller through onCalendarRemindListener, and insert exceptions are also posted through
 * BuglyUtils with its privacy check.
 */
package com.xk.span.zutuan.utils;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.xk.span.zutuan.common.ui.dialog.CommonAppAlertDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.TimeZone;

public class CalendarReminderUtils {

    /**
     * 日历事件添加功能
     */
    private static String CALENDARS_NAME = "美逛";
    /**
     * The account name and type identify the local calendar created by addCalendarAccount; they
     * are also passed as query parameters on its sync-adapter insert.
     */
    private static String CALENDARS_ACCOUNT_NAME = "reminder@calendar-app.example";
    private static String CALENDARS_ACCOUNT_TYPE = "com.xk.span.zutuan";
    private static String CALENDARS_DISPLAY_NAME = "美逛账户";

    private static String calanderURL = "";
    private static String calanderEventURL = "";
    private static String calanderRemiderURL = "";

    static {
        // Picks the content URIs once, when the class loads. API 8 and later use the
        // com.android.calendar authority, older releases the plain calendar authority, and every
        // provider call below uses these strings.
        if (Build.VERSION.SDK_INT >= 8) {
            calanderURL = "content://com.android.calendar/calendars";
            calanderEventURL = "content://com.android.calendar/events";
            calanderRemiderURL = "content://com.android.calendar/reminders";
        } else {
            calanderURL = "content://calendar/calendars";
            calanderEventURL = "content://calendar/events";
            calanderRemiderURL = "content://calendar/reminders";
        }
    }

    /**
     * Callback for the provider operations. Status tells which step failed: calendar lookup, event
     * insert, reminder insert, or no matching event on delete. The reminder-insert value is also
     * used for failed queries and deletes and for exceptions.
     */
    public interface onCalendarRemindListener {
        enum Status {
            _CALENDAR_ERROR, _EVENT_ERROR, _REMIND_ERROR, _EVENT_ERROR_NOTEXIST
        }

        void onSuccess();

        void onFailed(Status status);
    }

    /**
     * Returns the first existing calendar ID or, when there is none, inserts a calendar and reads
     * it back; a negative result means no usable calendar. If the insert returns an ID but the
     * second lookup still finds nothing, the code logs this as missing permission and shows the
     * go-to-settings dialog, unless that dialog is already showing.
     */
    private static int checkAndAddCalendarAccounts(Context context) {
        int oldId = checkCalendarAccounts(context);
        if (oldId >= 0) {
            Logger.d("checkAndAddCalendarAccounts oldId " + oldId);
            return oldId;
        } else {
            long addId = addCalendarAccount(context);

            Logger.d("checkAndAddCalendarAccounts addId " + addId);
            if (addId >= 0) {
                oldId = checkCalendarAccounts(context);
                if (oldId < 0) {
                    Logger.d("calendar permission not have " + addId);
                    if (!PermissionsUtils.getInstance().isShowingPermissionDialog(64)) {
                        PermissionsUtils.getInstance().showGoSettingDialog(64, "", null, null).show();
                    }
                }
                return oldId;
            } else {
                return -1;
            }
        }
    }

    /**
     * 检查是否存在现有账户，存在则返回账户id，否则返回-1
     */
    private static int checkCalendarAccounts(Context context) {
        Cursor calenderCursor;
        // Queries all calendars with no filter and no sort order. The first row is used whatever
        // its account, so the app's own calendar is created only on a device that has no calendar
        // at all.
        calenderCursor = context.getContentResolver().query(Uri.parse(calanderURL), null, null, null, null);
        try {
            if (calenderCursor == null)//查询返回空值
            {
                Logger.d("checkCalendarAccounts userCursor null");
                return -1;
            }
            int count = calenderCursor.getCount();
            if (count > 0)//存在现有账户，取第一个账户的id返回
            {
                calenderCursor.moveToFirst();
                // The finally block closes the cursor even on this early return.
                return calenderCursor.getInt(calenderCursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                Logger.d("checkCalendarAccounts count is 0");
            }
        } finally {
            if (calenderCursor != null) {
                calenderCursor.close();
            }
        }
        return -1;
    }

    /**
     * 添加日历账户，
     */
    private static long addCalendarAccount(Context context) {
        // Builds a visible, synced local calendar with owner access, in the device's default time
        // zone.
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

        Uri calendarUri = Uri.parse(calanderURL);
        // Inserting into the calendars table is done in sync-adapter mode: the
        // caller-is-sync-adapter flag goes on the URI together with the account name and type.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        long id = -1;

        try {
            Uri result = context.getContentResolver().insert(calendarUri, value);
            // A null insert result or an exception leaves id at -1. The exception is reported only
            // if BuglyUtils' privacy check passes.
            id = result == null ? -1 : ContentUris.parseId(result);
        } catch (Exception e) {
            BuglyUtils.postCatchedException(e, true);
        }
        return id;
    }

    /**
     * 插入日历事件
     */
    private static Uri insertCalendarEvent(Context context, long calendar_id,
                                           String title, String description,
                                           long dtstart, long dtend) {
        // HAS_ALARM marks the event as one with reminders; the reminder row itself is added later
        // by addCalendarEventRemind.
        ContentValues eventValues = new ContentValues();
        eventValues.put(CalendarContract.Events.TITLE, title);
        eventValues.put(CalendarContract.Events.DESCRIPTION, description);
        eventValues.put(CalendarContract.Events.CALENDAR_ID, calendar_id);
        eventValues.put(CalendarContract.Events.DTSTART, dtstart);
        eventValues.put(CalendarContract.Events.DTEND, dtend);
        eventValues.put(CalendarContract.Events.HAS_ALARM, 1);

        //这里是时区，需要与地区时区结合
        eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());//这个是时区，必须有

        Uri eventUri;
        try {
            // On any exception the method returns null, which the caller reports as _EVENT_ERROR.
            eventUri = context.getContentResolver().insert(Uri.parse(calanderEventURL), eventValues);
        } catch (Exception e) {
            eventUri = null;
            BuglyUtils.postCatchedException(e, true);
        }
        return eventUri;
    }

    /**
     * com.android.calendar 查询新增的事件ID（避免该包名其他日历的干扰）
     */
    private static String queryCalendarEvent(Context context, long calendar_id,
                                             String title, String description,
                                             long dtstart, long dtend) {
        // The Instances URI takes the begin and end times as path segments, so the query returns
        // only instances that overlap dtstart to dtend, across all calendars. The rows are then
        // filtered here. The result is the event ID as a string, or "" when nothing matches or the
        // cursor is null.
        Uri uri = CalendarContract.Instances.CONTENT_URI;
        Uri.Builder builder = uri.buildUpon();
        ContentUris.appendId(builder, dtstart);
        ContentUris.appendId(builder, dtend);
        Cursor eventCursor = context.getContentResolver().query(builder.build(), null, null, null, null);
        if (eventCursor == null)//查询返回空值
        {
            return "";
        }
        try {
            if (eventCursor.moveToFirst())//游标移动到第一项
            {
                do {
                    String titile0 = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
                    // In a do-while loop, continue jumps to the moveToNext condition, so a row
                    // with a different title just moves the cursor on.
                    if (!TextUtils.equals(title, titile0)) {
                        continue;
                    }
                    String description0 = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));

                    long calendar_id0 = eventCursor.getLong(eventCursor.getColumnIndex(CalendarContract.Events.CALENDAR_ID));

                    long dtstart0 = eventCursor.getLong(eventCursor.getColumnIndex(CalendarContract.Events.DTSTART));

                    // dtend is not compared, so an event with the same start time but a different
                    // end time still counts as already existing.
                    if (TextUtils.equals(title, titile0) &&
                            TextUtils.equals(description, description0) &&
                            calendar_id == calendar_id0 &&
                            dtstart == dtstart0) {
                        return eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Instances.EVENT_ID));
                    }

                } while (eventCursor.moveToNext());
            }
        } finally {
            eventCursor.close();
        }

        return "";
    }

    /**
     * 添加日历提醒事件
     *
     * @param context     上下文
     * @param title       标题
     * @param description 描述
     * @param dtstart     开始时间(毫秒)
     * @param dtend       结束时间(毫秒)
     * @param minutes     提前多少分钟提醒
     */
    public static void addCalendarEventRemind(Context context,
                                              @NonNull String title,
                                              String description,
                                              long dtstart,
                                              long dtend,
                                              int minutes,
                                              onCalendarRemindListener listener) {
        try {
            //检查或者添加日历账户
            long calendar_id = checkAndAddCalendarAccounts(context);//获取日历账户的id
            // checkAndAddCalendarAccounts returns an int, which is widened to long here.
            if (calendar_id < 0)//获取账户id失败直接返回，添加日历事件失败
            {
                if (listener != null) {
                    listener.onFailed(onCalendarRemindListener.Status._CALENDAR_ERROR);
                }
                Logger.d("addCalendarEventRemind calendar_id < 0");
                return;
            }

            //检查是否已存在活动ID
            String event_id = queryCalendarEvent(context, calendar_id,
                    title, description, dtstart, dtend);
            // An event is inserted only when no identical one is found; otherwise the reminder
            // below is attached to the existing event.
            if (TextUtils.isEmpty(event_id)) {
                Logger.d("addCalendarEventRemind event_id not exist");
                //添加日历事件
                Uri event = insertCalendarEvent(context, calendar_id,
                        title, description, dtstart, dtend);
                if (event == null)//添加日历事件失败直接返回
                {
                    if (listener != null) {
                        listener.onFailed(onCalendarRemindListener.Status._EVENT_ERROR);
                    }
                    return;
                }
                // parseId reads the trailing numeric segment of the returned URI; for example,
                // ".../events/42" gives "42".
                event_id = (ContentUris.parseId(event) + "").trim();//type conversion
                Logger.d("insertCalendarEvent event_id success");
            }

            //事件提醒的设定
            ContentValues values = new ContentValues();
            // minutes is the lead time before the event start. addCalendar passes 0, so the alert
            // fires at the start itself.
            values.put(CalendarContract.Reminders.EVENT_ID, event_id);
            values.put(CalendarContract.Reminders.MINUTES, minutes);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            Uri reminders = context.getContentResolver().insert(Uri.parse(calanderRemiderURL), values);
            if (reminders == null)//添加日历提醒失败直接返回
            {
                if (listener != null) {
                    listener.onFailed(onCalendarRemindListener.Status._REMIND_ERROR);
                }
                Logger.d("insertCalendarEvent add reminer fail");
                return;
            }
            Logger.d("insertCalendarEvent add reminer success");
            if (listener != null) {
                listener.onSuccess();
            }
        } catch (Exception e) {
            // Any exception in the chain, including one from the account lookup, reaches the
            // listener as _REMIND_ERROR.
            Logger.d("insertCalendarEvent error " + e.getMessage());
            if (listener != null) {
                listener.onFailed(onCalendarRemindListener.Status._REMIND_ERROR);
            }
        }
    }


    /**
     * Sends the event to one calendar activity, chosen by component name, with every field placed
     * in the data URI. Only url is URL-encoded; name and note are inserted as given. The catch
     * covers only the encoding exception.
     */
    public static void addCalendarForMiUI(Context context, String name, String note, String url, long dtstart, long dtend) {


        Intent i = new Intent();
        i.setComponent(new ComponentName("com.android.calendar", "com.miui.calendar.insertevent.InsertEventActivity"));
        try {

            Uri u = Uri.parse("http://calendar.miui.com/event/insert?title={title}&startTimeMillis={startTimeMillis}&endTimeMillis={endTimeMillis}&url={url}&urlText={urlText}&description={description}"
                    .replace("{title}", name)
                    .replace("{startTimeMillis}", String.valueOf(dtstart))
                    .replace("{endTimeMillis}", String.valueOf(dtend))
                    .replace("{url}", URLEncoder.encode(url, "utf-8"))
                    .replace("{description}", note)
                    .replace("{urlText}", "点击跳转查看商品详情"));
            i.setData(u);
            context.startActivity(i);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加日历提醒事件
     *
     * @param context         上下文
     * @param title           标题
     * @param description     描述
     * @param dtstart         开始时间(毫秒)
     * @param reminderMinutes 事件持续的分钟数
     */
    public static void addCalendar(Context context,
                                   @NonNull String title,
                                   String description,
                                   long dtstart,
                                   long reminderMinutes,
                                   int urmeigaun,
                                   final onAddCalendarEventSuccess callback) {
        // Removes earlier events with the same title and description, so each new event replaces
        // them. The current time is passed as dtstart, but deleteCalendarEventRemind does not
        // filter by time.
        deleteCalendarEventRemind(context, title, description, System.currentTimeMillis(), null);
        dtstart += 3600 * 1000;//开始提醒时间偏移1h
        // reminderMinutes sets the event length. Example: a dtstart of 10:00 becomes 11:00 after
        // the shift, and reminderMinutes 30 gives an end of 11:30.
        long dtend = dtstart + 60 * 1000L * reminderMinutes;//结束提醒时间根据提醒时长计算
        // Uses a lead time of 0. Failures are ignored, and callback fires only on success.
        addCalendarEventRemind(context, title, description, dtstart, dtend, 0, new onCalendarRemindListener() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onResult();
                }
            }

            @Override
            public void onFailed(Status status) {
            }
        });
    }

    /**
     * Asks the user whether to add the reminder by hand. On confirm it opens the system calendar's
     * insert screen with the title, description and email filled in.
     */
    private static void showAddFailDilaog(Context context, String title, String description, String email) {
        CommonAppAlertDialog dialog = CommonAppAlertDialog.createAlertDialogWithOneButton(context, "比价提醒添加失败，前往日历手动添加？", "取消", "确定", new CommonAppAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(CommonAppAlertDialog sweetAlertDialog) {
                // 固定时间：2012年1月19日 7:30 至 8:30
                Calendar beginTime = Calendar.getInstance();
                beginTime.set(2012, 0, 19, 7, 30);
                Calendar endTime = Calendar.getInstance();
                endTime.set(2012, 0, 19, 8, 30);
                Intent intent = new Intent(Intent.ACTION_INSERT)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                        .putExtra(CalendarContract.Events.TITLE, title)
                        .putExtra(CalendarContract.Events.DESCRIPTION, description)
                        .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
                        .putExtra(Intent.EXTRA_EMAIL, email);
                context.startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * 删除日历事件提醒
     *
     * @param context     上下文
     * @param title       标题
     * @param description 描述
     * @param dtstart     开始时间
     */
    public static void deleteCalendarEventRemind(Context context,
                                                 String title,
                                                 String description,
                                                 long dtstart,
                                                 onCalendarRemindListener listener) {
        Cursor eventCursor;
        // Selects every non-deleted event in every calendar; matches are then found by comparing
        // title and description, not time.
        eventCursor = context.getContentResolver().query(Uri.parse(calanderEventURL), null,
                "(" + CalendarContract.Events.DELETED + " != 1)", null, null);
        try {
            if (eventCursor == null)//查询返回空值
            {
                if (listener != null) {
                    listener.onFailed(onCalendarRemindListener.Status._REMIND_ERROR);
                }
                Logger.d("deleteCalendarEventRemind  eventCursor is null");
                return;
            }
            boolean beFind = false;

            // When the query returns no events at all, the listener gets no callback.
            if (eventCursor.getCount() > 0) {
                //遍历所有事件，找到title跟需要查询的title一样的项
                for (eventCursor.moveToFirst(); !eventCursor.isAfterLast(); eventCursor.moveToNext()) {
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
                    //跳过描述不相同的事件
                    String eventDescription = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
                    // An empty title or description matches nothing, so such a call deletes no
                    // events and ends with _EVENT_ERROR_NOTEXIST.
                    if (TextUtils.isEmpty(title) || !title.equals(eventTitle) ||
                            TextUtils.isEmpty(description) || !description.equals(eventDescription)) {
                        continue;
                    }

                    beFind = true;
                    //找到后根据id删除事件的提醒项
                    int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Events._ID));
                    Uri deleteUri = ContentUris.withAppendedId(Uri.parse(calanderEventURL), id);

                    // Each match is deleted on its own and onSuccess fires once per deleted event,
                    // so the listener can be called several times. A result of -1 stops the loop
                    // at once.
                    int rows = context.getContentResolver().delete(deleteUri, null, null);

                    //返回值中-1代表删除失败
                    if (rows == -1) {
                        if (listener != null) {
                            listener.onFailed(onCalendarRemindListener.Status._REMIND_ERROR);
                        }
                        //事件提醒删除失败
                        Logger.d("deleteCalendarEventRemind  delete faild");
                        return;
                    } else {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        //事件提醒已经删除
                        Logger.d("deleteCalendarEventRemind  delete success");
                    }
                }
                if (!beFind) {
                    if (listener != null) {
                        Logger.d("deleteCalendarEventRemind  unfind");
                        listener.onFailed(onCalendarRemindListener.Status._EVENT_ERROR_NOTEXIST);
                    }
                }
            }
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }

    /**
     * 得到用户设定的时间戳
     */
    public static long remindTimeCalculator(int year, int month,
                                            int day, int myear,
                                            int mmonth) {
        // month is 1-based here and is turned into Calendar's 0-based month (1 becomes 0). The
        // last two parameters are used as hour of day and minute, and seconds and milliseconds
        // keep the current time's values from getInstance.
        Calendar mycal = Calendar.getInstance();
        mycal.set(year, month - 1, day, myear, mmonth);

        return mycal.getTimeInMillis();
    }

    /**
     * Used by addCalendar and called only when the reminder was added.
     */
    public interface onAddCalendarEventSuccess {
        void onResult();
    }
}
