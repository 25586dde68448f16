// Stand-in for the outside cloud game SDK (com.volcengine); only the members the plug-in calls.
package com.volcengine.cloudphone.apiservice;

/**
 * Hears the result of a clarity (stream profile) switch.
 */
public interface StreamProfileChangeCallBack {

    void onVideoStreamProfileChange(boolean success, int fromStreamProfileId, int toStreamProfileId);

    void onError(int reason, String message);
}
