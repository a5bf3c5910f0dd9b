/*
 * Stores one boolean flag in its own private preferences file. isFirstTimeLaunch reads true until
 * setFirstTimeLaunch(false) is saved, and commit writes at once, so the next read sees the new
 * value, even after a restart.
 */
package com.melnolio.hotelcenterpoint.common.pojo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers across launches whether the intro has been finished once.
 */
public class PrefManager {

    private static final String PREF_NAME = "intro_preferences";
    private static final String IS_FIRST_TIME_LAUNCH = "is_first_time_launch";

    private SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        pref.edit().putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).commit();
    }

    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
