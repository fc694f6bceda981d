package com.evmeria.patient.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Key-value store over PreferenceManager's shared preferences. dbContext must be set before
 * getInstance(). A missing string reads as "", a missing boolean as false, a missing int as 0.
 */
public class TinyDB {

    public static Context dbContext;
    private static TinyDB instance;
    private final Context context;
    private final SharedPreferences preferences;

    private TinyDB(Context context) {
        this.context = context;
        preferences = PreferenceManager.getInstance(context);
    }

    public static TinyDB getInstance() {
        // A new dbContext (a new application) gets a new instance.
        if (instance == null || instance.context != dbContext) instance = new TinyDB(dbContext);
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    /** The list is kept as a JSON array of strings; a missing key gives an empty list. */
    public ArrayList<String> getListString(String key) {
        return new Gson().fromJson(preferences.getString(key, "[]"), new TypeToken<ArrayList<String>>() {}.getType());
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putListString(String key, ArrayList<String> list) {
        preferences.edit().putString(key, new Gson().toJson(list)).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
