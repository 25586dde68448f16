// Stand-in for the outside cloud game SDK (com.haima.hmcp); only the members the plug-in calls.
package com.haima.hmcp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.haima.hmcp.listeners.OnInitCallBackListener;

/**
 * Entry of the SDK, one per process.
 */
public class HmcpManager {
    /** Bundle key of the access key id. */
    public static final String ACCESS_KEY_ID = "accessKeyId";
    /** Bundle key of the channel id. */
    public static final String CHANNEL_ID = "channelId";

    private static volatile HmcpManager instance;
    private volatile String accessKeyId;
    private volatile String channelId;

    private HmcpManager() {
    }

    public static HmcpManager getInstance() {
        if (instance == null) {
            synchronized (HmcpManager.class) {
                if (instance == null) {
                    instance = new HmcpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Posts success() to the main thread when the bundle holds a non-empty access key id and
     * channel id, else fail(reason).
     */
    public void init(Bundle bundle, Context context, OnInitCallBackListener listener) {
        String key = bundle == null ? null : bundle.getString(ACCESS_KEY_ID);
        String channel = bundle == null ? null : bundle.getString(CHANNEL_ID);
        String reason = TextUtils.isEmpty(key) ? "access key id is empty"
                : TextUtils.isEmpty(channel) ? "channel id is empty" : null;
        if (reason == null) {
            accessKeyId = key;
            channelId = channel;
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (reason == null) {
                listener.success();
            } else {
                listener.fail(reason);
            }
        });
    }

    /**
     * The access key id of the last successful init, or null.
     */
    public String getAccessKeyId() {
        return accessKeyId;
    }

    /**
     * The channel id of the last successful init, or null.
     */
    public String getChannelId() {
        return channelId;
    }
}
