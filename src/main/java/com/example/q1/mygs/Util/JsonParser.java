package com.example.q1.mygs.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the text out of the speech recognizer's JSON results.
 */
public class JsonParser {

    /**
     * Dictation result: {"ws":[{"cw":[{"w":"..."}]}, ...]}; the first candidate word of each
     * segment, joined.
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /** Translation result: {"trans_result":{"src":"...","dst":"..."}}; the value under key. */
    public static String parseTransResult(String json, String key) {
        try {
            return new JSONObject(json).getJSONObject("trans_result").getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
