// Stand-in for the outside cloud game SDK (com.volcengine); only the members the plug-in calls.
package com.volcengine.cloudgame;

import android.os.Handler;
import android.os.Looper;

import com.volcengine.cloudphone.apiservice.StreamProfileChangeCallBack;

/**
 * Switches the stream's clarity (profile id); results reach the callback on the main thread.
 */
public class ClarityService {
    private volatile int currentProfileId;
    private volatile StreamProfileChangeCallBack callBack;

    public void setStreamProfileChangeListener(StreamProfileChangeCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Switches to the given profile and reports onVideoStreamProfileChange(true, from, to).
     */
    public void switchVideoStreamProfileId(int profileId) {
        int from = currentProfileId;
        currentProfileId = profileId;
        new Handler(Looper.getMainLooper()).post(() -> {
            StreamProfileChangeCallBack c = callBack;
            if (c != null) {
                c.onVideoStreamProfileChange(true, from, profileId);
            }
        });
    }

    public int getCurrentProfileId() {
        return currentProfileId;
    }

    void reset(int profileId) {
        currentProfileId = profileId;
    }
}
