/*
 * Process-wide wrapper around a private SharedPreferences file named after this class. Missing
 * keys read as an empty string or 0, and every put commits at once.
 */
package com.valmevex.opensdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private static final String TAG = PrefsHelper.class.getSimpleName();

    private static PrefsHelper instance;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * The first context passed creates the instance; contexts passed in later calls are ignored.
     */
    public static PrefsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsHelper(context);
        }
        return instance;
    }

    private PrefsHelper(Context context) {
        prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // One editor is created here and reused for every write.
        editor = prefs.edit();
    }

    public final String getString(String key) {
        return prefs.getString(key, "");
    }

    public final void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes to storage before returning, on the calling thread.
        editor.commit();
    }

    public final int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public final void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

}
