package com.nornefen.lib.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Single app-wide wrapper around one SharedPreferences file. All writes share one editor and are
 * applied asynchronously.
 */
public class SharedPref implements ICache {

    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;

    private static volatile SharedPref instance;

    private final Context context;

    private static String SP_NAME = "_u_config_";

    private SharedPref(Context context) {
        // The application context is used so the singleton holds no activity.
        this.context = context.getApplicationContext();
        sharedPreferences = this.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public static SharedPref getInstance(Context context) {

        if (instance == null) {
            synchronized (SharedPref.class) {
                if (instance == null) {
                    instance = new SharedPref(context);
                }
            }
        }

        return instance;
    }

    public void init(String spName) {
        // Switches the instance to the named file. Null or empty names are ignored.
        if (!TextUtils.isEmpty(spName)) {
            SP_NAME = spName;
            sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }
    }


    /**
     * 根据key 返回存储值
     *
     * @param key
     *
     * @return
     */
    public Object get(String key) {
        // Returns "" for a missing key, never null. If the key was written with putInt, putLong or
        // putBoolean, getString throws ClassCastException.
        return getString(key, "");
    }

    /**
     * Description: key-value format，i.e. map format.
     *
     * @param key   The key of the value to be stored
     * @param value The value to be stored
     */
    public void put(String key, Object value) {
        // Stores String.valueOf(value), so null becomes "null" and the Integer 5 becomes "5".
        // getInt on that key then throws ClassCastException.
        editor.putString(key, String.valueOf(value));
        editor.apply();
    }

    /**
     * Description: empty all data.
     */
    public void clear() {
        // Removes every key in this preferences file only.
        editor.clear().apply();
    }

    /**
     * 根据key remove
     *
     * @param key
     */
    public void remove(String key) {
        editor.remove(key);
        editor.apply();
    }


    /**
     * Check whether the store key exists.
     *
     * @param key
     *
     * @return
     */
    public boolean contains(String key) {
        return sharedPreferences.contains(key);
    }


    /**
     * Description: key-value format，i.e. map format.
     *
     * @param key   The key of the value to be stored
     * @param value The value to be stored
     */
    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Description: Get the value according to the key parameter
     *
     * @param key          The key of the stored value
     * @param defaultValue Get the default value of the value
     *
     * @return String
     */
    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }


    /**
     * Description: key-value format，i.e. map format.
     *
     * @param key   The key of the value to be stored
     * @param value The value to be stored
     */
    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Description: get the value according to the key parameter
     *
     * @param key          The key of the stored value
     * @param defaultValue Get the default value of the value
     *
     * @return int
     */
    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * Description: key-value format，i.e. map format.
     *
     * @param key   The key of the value to be stored
     * @param value The value to be stored
     */
    public void putLong(String key, Long value) {
        // The Long is unboxed here, so a null value throws NullPointerException.
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Description: Get the value according to the key parameter
     *
     * @param key          The key of the stored value
     * @param defaultValue Get the default value of the value
     *
     * @return long
     */
    public long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    /**
     * Description: format key-value，i.e. map format.
     *
     * @param key   The key of the value to be stored
     * @param value The value to be stored
     */
    public void putBoolean(String key, Boolean value) {
        // The Boolean is unboxed here, so a null value throws NullPointerException.
        editor.putBoolean(key, value);
        editor.apply();
    }


    /**
     * Description: Get the value according to the key parameter
     *
     * @param key          The key of the stored value
     * @param defaultValue Get the default value of the value
     *
     * @return boolean
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }


}
