// Stand-in for the outside cloud game SDK (com.volcengine); only the members the plug-in calls.
package com.volcengine.cloudphone.apiservice.outinterface;

import com.volcengine.cloudcore.common.mode.LocalVideoStreamError;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamState;

/**
 * Hears the local camera stream.
 */
public interface CameraManagerListener {

    void onFirstCapture();

    void onLocalVideoStateChanged(LocalVideoStreamState state, LocalVideoStreamError error);
}
