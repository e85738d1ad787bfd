/*
 * Builds a flat JSON object of string parameters through chained put calls that start from
 * create(). int and long values are stored as their decimal text, and a repeated key replaces the
 * earlier value. getParamsValue returns the builder's own object, so later puts still change it.
 */
package com.xk.span.zutuan.utils.statistics;

import org.json.JSONException;
import org.json.JSONObject;

public class GeTuiEventParamsConfig {

    private JSONObject jsonObject;

    private GeTuiEventParamsConfig() {
        jsonObject = new JSONObject();
    }

    public static GeTuiEventParamsConfig create() {
        return new GeTuiEventParamsConfig();
    }

    public GeTuiEventParamsConfig put(String key, String value) {
        try {
            // The keys index, type and id get a leading underscore; for example, put("id", 5)
            // stores "_id" with the value "5". All other keys pass through unchanged.
            key = "index".equals(key) || "type".equals(key) || "id".equals(key) ? "_" + key : key;
            jsonObject.put(key, value);
        } catch (JSONException e) {
            // A failed put is only printed, and the builder is still returned, so the chain
            // continues without that entry.
            e.printStackTrace();
        }
        return this;
    }

    public GeTuiEventParamsConfig put(String key, int value) {
        put(key, String.valueOf(value));
        return this;
    }

    public GeTuiEventParamsConfig put(String key, long value) {
        put(key, String.valueOf(value));
        return this;
    }

    public JSONObject getParamsValue() {
        return jsonObject;
    }
}
