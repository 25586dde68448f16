// Stand-in for the outside cloud game SDK (com.volcengine); only the members the plug-in calls.
package com.volcengine.cloudgame;

import android.os.Handler;
import android.os.Looper;

import com.volcengine.cloudcore.common.mode.CameraId;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamError;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamState;
import com.volcengine.cloudphone.apiservice.outinterface.CameraManagerListener;
import com.volcengine.cloudphone.apiservice.outinterface.RemoteCameraRequestListener;

/**
 * The local camera stream sent to the remote game; listener calls come on the main thread.
 */
public class CameraManager {
    private volatile CameraId cameraId;
    private volatile RemoteCameraRequestListener remoteRequestListener;
    private volatile CameraManagerListener listener;

    public void setRemoteRequestListener(RemoteCameraRequestListener listener) {
        this.remoteRequestListener = listener;
    }

    public void setCameraManagerListener(CameraManagerListener listener) {
        this.listener = listener;
    }

    /**
     * Starts capturing: reports CAPTURING, then the first capture.
     */
    public void startVideoStream(CameraId cameraId) {
        this.cameraId = cameraId;
        post(true);
    }

    /**
     * Stops capturing and reports STOPPED.
     */
    public void stopVideoStream() {
        this.cameraId = null;
        post(false);
    }

    /**
     * The camera being captured, or null when stopped.
     */
    public CameraId getCameraId() {
        return cameraId;
    }

    public RemoteCameraRequestListener getRemoteRequestListener() {
        return remoteRequestListener;
    }

    private void post(boolean started) {
        new Handler(Looper.getMainLooper()).post(() -> {
            CameraManagerListener l = listener;
            if (l == null) {
                return;
            }
            l.onLocalVideoStateChanged(started ? LocalVideoStreamState.CAPTURING : LocalVideoStreamState.STOPPED,
                    LocalVideoStreamError.OK);
            if (started) {
                l.onFirstCapture();
            }
        });
    }
}
