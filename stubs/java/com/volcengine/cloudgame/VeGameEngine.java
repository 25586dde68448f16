// Stand-in for the outside cloud game SDK (com.volcengine); only the members the plug-in calls.
package com.volcengine.cloudgame;

import android.os.Handler;
import android.os.Looper;

import com.volcengine.cloudphone.apiservice.IMessageChannel;
import com.volcengine.cloudphone.apiservice.outinterface.IGamePlayerListener;
import com.volcengine.cloudphone.apiservice.outinterface.IStreamListener;

import java.util.UUID;

/**
 * The cloud game engine, one per process. Every listener call is posted to the main thread.
 */
public class VeGameEngine {
    /** Random, kept for the process. */
    private static final String DEVICE_ID = UUID.randomUUID().toString();
    private static volatile VeGameEngine instance;

    private final GameMessageChannel messageChannel = new GameMessageChannel();
    private final CameraManager cameraManager = new CameraManager();
    private final ClarityService clarityService = new ClarityService();
    private volatile GamePlayConfig config;
    private volatile boolean running;
    private volatile boolean paused;
    private volatile int session;
    private volatile int orientation;

    private VeGameEngine() {
    }

    public static VeGameEngine getInstance() {
        if (instance == null) {
            synchronized (VeGameEngine.class) {
                if (instance == null) {
                    instance = new VeGameEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Starts a session: posts onPlaySuccess to the listener, then the channel's onRemoteOnline.
     *
     * @throws IllegalArgumentException when the config, its container or the listener is missing
     */
    public void start(GamePlayConfig config, IGamePlayerListener listener) {
        if (config == null || config.getContainer() == null || listener == null) {
            throw new IllegalArgumentException("config, container and listener are required");
        }
        this.config = config;
        running = true;
        paused = false;
        int current = ++session;
        messageChannel.clear();
        clarityService.reset(config.getVideoStreamProfileId());
        // This stub posts onPlaySuccess at once without reaching any server or checking the ak, sk
        // or token, unlike the cloud game SDK, which must reach its service before play can start.
        post(current, () -> listener.onPlaySuccess(config.getRoundId(), config.getVideoStreamProfileId(),
                config.getExtra(), config.getGameId(), config.getReservedId()));
        post(current, () -> messageChannel.remoteOnline(config.getUserId()));
    }

    /**
     * Ends the session; calls not yet delivered are dropped.
     */
    public void stop() {
        running = false;
        session++;
    }

    public void pause() {
        if (running && !paused) {
            paused = true;
            notifyStream(true);
        }
    }

    public void resume() {
        if (running && paused) {
            paused = false;
            notifyStream(false);
        }
    }

    /**
     * Keeps the local orientation that the stream follows.
     */
    public void rotate(int orientation) {
        this.orientation = orientation;
    }

    public String getServiceDeviceId() {
        return DEVICE_ID;
    }

    public String getDeviceId() {
        return DEVICE_ID;
    }

    public IMessageChannel getMessageChannel() {
        return messageChannel;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public ClarityService getClarityService() {
        return clarityService;
    }

    public GamePlayConfig getConfig() {
        return config;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isPaused() {
        return paused;
    }

    public int getOrientation() {
        return orientation;
    }

    private void notifyStream(boolean pause) {
        IStreamListener l = config == null ? null : config.getStreamListener();
        if (l != null) {
            if (pause) {
                post(session, l::onStreamPaused);
            } else {
                post(session, l::onStreamResumed);
            }
        }
    }

    private void post(int forSession, Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (running && forSession == session) {
                r.run();
            }
        });
    }
}
