// Stand-in for the outside cloud game SDK (com.volcengine); only the members the plug-in calls.
package com.volcengine.androidcloud.common.log;

import android.util.Log;

/**
 * SDK log helper; writes to android.util.Log.
 */
public final class AcLog {

    private AcLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
