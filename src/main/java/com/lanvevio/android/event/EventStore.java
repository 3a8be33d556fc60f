/*
 * Keeps subscribed events as one JSON array string in a private SharedPreferences file, parsed and
 * written with fastjson. Every public change reads the whole list, edits it and writes it back.
 * All public methods are synchronized on the class, so within one process a read and its
 * write-back cannot interleave with another call.
 */
package com.lanvevio.android.event;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.lanvevio.android.entity.EventModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户订阅了开抢提醒的活动，保存在本地；到提醒时间由 PollingService 取出提醒。
 */
public class EventStore {

    private static final String PREFS = "event_store";
    private static final String KEY_EVENTS = "subscribed_events";

    public static synchronized List<EventModel> loadAll(Context context) {
        String json = prefs(context).getString(KEY_EVENTS, null);
        // An absent key gives a new empty list, so callers can add to the result without a null
        // check.
        List<EventModel> list = json == null ? null : JSON.parseArray(json, EventModel.class);
        return list == null ? new ArrayList<EventModel>() : list;
    }

    /** 还没有相同的活动时保存 */
    public static synchronized void saveIfAbsent(Context context, EventModel eventModel) {
        if (eventModel == null) {
            return;
        }
        List<EventModel> list = loadAll(context);
        // Sameness is decided by EventModel.equals. Saving the same event twice keeps one entry
        // and skips the second write.
        if (!list.contains(eventModel)) {
            list.add(eventModel);
            saveAll(context, list);
        }
    }

    /** 已保存的相同活动，没有时为 null */
    public static synchronized EventModel findEqual(Context context, EventModel eventModel) {
        for (EventModel saved : loadAll(context)) {
            if (saved.equals(eventModel)) {
                // Returns the stored copy rather than the argument, so callers read what was
                // saved.
                return saved;
            }
        }
        return null;
    }

    public static synchronized void remove(Context context, EventModel eventModel) {
        List<EventModel> list = loadAll(context);
        // List.remove drops only the first equal entry, and nothing is written when none matched.
        if (list.remove(eventModel)) {
            saveAll(context, list);
        }
    }

    private static void saveAll(Context context, List<EventModel> list) {
        // apply() updates the in-memory preferences at once, so the next loadAll sees the change,
        // and writes to disk in the background.
        prefs(context).edit().putString(KEY_EVENTS, JSON.toJSONString(list)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // Uses the application context, so every caller reaches the same file whatever Context it
        // passes.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
