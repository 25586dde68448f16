// Stand-in for the outside cloud game SDK (com.volcengine); only the members the plug-in calls.
package com.volcengine.cloudphone.apiservice.outinterface;

import com.volcengine.cloudcore.common.mode.CameraId;

/**
 * Hears the remote game asking for the local camera.
 */
public interface RemoteCameraRequestListener {

    void onVideoStreamStartRequested(CameraId cameraId);

    void onVideoStreamStopRequested();
}
