/*
 * Holds the application Context in a static field; init must run before getContext, which
 * otherwise throws NullPointerException.
 */
package com.nornefen.lib.utils;

import android.content.Context;

import java.util.Objects;

public class ContextUtils {

    private static Context mContext;

    public static Context getContext() {
        Objects.requireNonNull(mContext, "context should init first");
        return mContext;
    }

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }
}
