/* Stand-in for the Getui GS statistics SDK, which can't be had here: init records that it
 * happened; with no statistics server, events are only logged (after init) and then dropped. */
package com.getui.gs.sdk;

import android.app.Application;
import android.util.Log;

import org.json.JSONObject;

public class GsManager {
    private static final GsManager INSTANCE = new GsManager();
    private boolean initialized;

    public static GsManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        initialized = true;
    }

    public void onEvent(String eventId) {
        onEvent(eventId, null);
    }

    public void onEvent(String eventId, JSONObject params) {
        drop("event", eventId, params);
    }

    public void onBeginEvent(String eventId) {
        onBeginEvent(eventId, null);
    }

    public void onBeginEvent(String eventId, JSONObject params) {
        drop("begin", eventId, params);
    }

    public void onEndEvent(String eventId) {
        onEndEvent(eventId, null);
    }

    public void onEndEvent(String eventId, JSONObject params) {
        drop("end", eventId, params);
    }

    private void drop(String kind, String eventId, JSONObject params) {
        if (initialized) {
            Log.d("GsManager", kind + " " + eventId + (params != null ? " " + params : "") + " (no statistics server)");
        }
    }
}
