/*
 * getInstance makes a new wrapper on every call, but every wrapper opens the same private
 * "user_sdk" file, so writes made through one are read through any other. Each setter saves with
 * apply, which updates the in-memory values at once and writes to disk in the background. A getter
 * returns its default when the key is missing.
 */
package com.jay.sdk.hm.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's SharedPreferences file. Keys come from PrefKeys.
 */
public class PreferenceManager {
    private static final String PREFERENCES_NAME = "user_sdk";
    private final SharedPreferences preferences;

    private PreferenceManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceManager getInstance(Context context) {
        return new PreferenceManager(context);
    }

    public String getKeyString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getKeyInt(String key, int defValue) {
        // A key stored with a different type throws ClassCastException instead of giving the
        // default.
        return preferences.getInt(key, defValue);
    }

    public boolean getKeyBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setKey(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setKey(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void setKey(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void deleteKey(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * Removes every key that starts with the prefix.
     */
    public void clearGivenKey(String prefix) {
        // A single editor collects every removal, so all of them land together at apply.
        SharedPreferences.Editor editor = preferences.edit();
        // Example: prefix "user_" removes "user_name" and "user_token" but keeps "token". An empty
        // prefix removes every key.
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(prefix)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
