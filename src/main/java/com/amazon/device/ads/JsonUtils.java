/*
 * Wraps org.json reads and writes so that callers get a fallback or null instead of a
 * JSONException. Each opt reader first checks isNull, which is true both for an absent key and for
 * an explicit JSON null, and returns the caller's fallback in either case before it delegates to
 * the org.json opt method. The put writers swallow JSONException, and putString also skips null
 * and empty values. JsonWrapper exposes a subset of these statics as instance methods.
 */
package com.amazon.device.ads;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonUtils {

    /**
     * Each method forwards unchanged to the static method of the same name, letting callers depend
     * on an object instead of on static calls.
     */
    public static class JsonWrapper {
        public Map<String, String> toStringMap(final JSONObject jsonObject) {
            return JsonUtils.toStringMap(jsonObject);
        }

        public boolean optBoolean(final JSONObject jsonObject, final String name, final boolean fallback) {
            return JsonUtils.optBoolean(jsonObject, name, fallback);
        }

        public int optInt(final JSONObject jsonObject, final String name, final int fallback) {
            return JsonUtils.optInt(jsonObject, name, fallback);
        }

        public JSONObject parseJSONObject(final String jsonObjectString) {
            return JsonUtils.parseJSONObject(jsonObjectString);
        }

        public String optString(final JSONObject jsonObject, final String name, final String fallback) {
            return JsonUtils.optString(jsonObject, name, fallback);
        }

        public void putInt(final JSONObject jsonObject, final String name, final int value) {
            JsonUtils.putInt(jsonObject, name, value);
        }

        public void putString(final JSONObject jsonObject, final String name, final String value) {
            JsonUtils.putString(jsonObject, name, value);
        }

        public void putBoolean(final JSONObject jsonObject, final String name, final boolean value) {
            JsonUtils.putBoolean(jsonObject, name, value);
        }
    }

    /**
     * Keeps every key whose value is not JSON null, with non-string values turned into text
     * through optString. For example, {"a":1,"b":null} yields {a=1}.
     */
    public static Map<String, String> toStringMap(final JSONObject jsonObject) {
        final Map<String, String> stringMap = new HashMap<String, String>();
        final Iterator<String> keysIterator = jsonObject.keys();
        while (keysIterator.hasNext()) {
            final String key = keysIterator.next();
            final String value = optString(jsonObject, key, null);
            if (value != null) {
                stringMap.put(key, value);
            }
        }
        return stringMap;
    }

    public static boolean optBoolean(final JSONObject jsonObject, final String name, final boolean fallback) {
        // A missing key and an explicit null both return fallback; a present value of another type
        // is left to org.json's own conversion.
        if (jsonObject.isNull(name)) {
            return fallback;
        }
        return jsonObject.optBoolean(name, fallback);
    }

    public static int optInt(final JSONObject jsonObject, final String name, final int fallback) {
        if (jsonObject.isNull(name)) {
            return fallback;
        }
        return jsonObject.optInt(name, fallback);
    }

    public static int optIntFromArray(final JSONArray jsonArray, final int index, final int fallback) {
        // An index past the end also counts as null, so out-of-range reads return fallback without
        // throwing.
        if (jsonArray.isNull(index)) {
            return fallback;
        }
        return jsonArray.optInt(index, fallback);
    }

    public static JSONArray optJSONArray(final JSONObject jsonObject, final String name) {
        if (jsonObject.isNull(name)) {
            return null;
        }
        return jsonObject.optJSONArray(name);
    }

    public static JSONObject getJSONObjectAt(final JSONArray jsonArray, final int index) {
        // Null and out-of-range entries return null up front. An element that is present but is
        // not an object makes getJSONObject throw, and that case also maps to null.
        if (jsonArray.isNull(index)) {
            return null;
        }

        JSONObject result;
        try {
            result = jsonArray.getJSONObject(index);
        } catch (final JSONException e) {
            result = null;
        }
        return result;
    }

    public static JSONObject parseJSONObject(final String jsonObjectString) {
        JSONObject jsonObject;
        try {
            // Malformed text yields null instead of an exception, so callers must check the
            // result.
            jsonObject = new JSONObject(jsonObjectString);
        } catch (final JSONException e) {
            jsonObject = null;
        }
        return jsonObject;
    }

    public static long optLong(final JSONObject jsonObject, final String name, final long fallback) {
        if (jsonObject.isNull(name)) {
            return fallback;
        }
        return jsonObject.optLong(name, fallback);
    }

    public static String optString(final JSONObject jsonObject, final String name, final String fallback) {
        // An explicit JSON null returns fallback here, not whatever text optString would produce
        // for it.
        if (jsonObject.isNull(name)) {
            return fallback;
        }
        return jsonObject.optString(name, fallback);
    }

    public static void putInt(final JSONObject jsonObject, final String name, final int value) {
        try {
            jsonObject.put(name, value);
        } catch (final JSONException e) {
            // NOT USED.
        }
    }

    public static void putLong(final JSONObject jsonObject, final String name, final long value) {
        try {
            jsonObject.put(name, value);
        } catch (final JSONException e) {
            // NOT USED.
        }
    }

    public static void putString(final JSONObject jsonObject, final String name, final String value) {
        // Null and empty strings are never written, so the key stays absent, or keeps any earlier
        // value, instead of being stored as empty.
        if ((value != null) && (!value.equals(""))) {
            try {
                jsonObject.put(name, value);
            } catch (final JSONException e) {
                // NOT USED.
            }
        }
    }

    public static void putBoolean(final JSONObject jsonObject, final String name, final boolean value) {
        try {
            jsonObject.put(name, value);
        } catch (final JSONException e) {
            // NOT USED.
        }
    }
}
