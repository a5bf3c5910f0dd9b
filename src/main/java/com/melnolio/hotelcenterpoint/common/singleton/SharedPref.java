package com.melnolio.hotelcenterpoint.common.singleton;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnolio.hotelcenterpoint.common.AppConstant;

/**
 * The app's preferences (file AppConstant.MYPREFERENCES) behind static calls. init must come
 * before the first read or write; a write is committed at once, so the next read sees it.
 */
public class SharedPref {

    private static SharedPreferences mSharedPref;

    public static void init(Context context) {
        mSharedPref = context.getApplicationContext().getSharedPreferences(AppConstant.MYPREFERENCES, Context.MODE_PRIVATE);
    }

    public static String read(String key, String defValue) {
        return mSharedPref.getString(key, defValue);
    }

    public static void write(String key, String value) {
        mSharedPref.edit().putString(key, value).commit();
    }
}
