// Stand-in for the outside shadowsocks SDK: only the members this plug-in calls.
package com.github.shadowsocks;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.database.ProfileManager;
import com.github.shadowsocks.preference.DataStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.reflect.KClass;

/**
 * Process-wide entry point. The service runs in process: start and stop move the state and tell
 * every bound connection's callback.
 */
public final class Core {

    public static final Core INSTANCE = new Core();

    private final List<ShadowsocksConnection.Callback> callbacks = new CopyOnWriteArrayList<>();
    private volatile BaseService.State state = BaseService.State.Idle;
    private Application app;
    private KClass<?> configureClass;

    private Core() {
    }

    public void init(Application app, KClass<?> configureClass) {
        this.app = app;
        this.configureClass = configureClass;
    }

    public Application getApp() {
        return app;
    }

    public KClass<?> getConfigureClass() {
        return configureClass;
    }

    public BaseService.State getState() {
        return state;
    }

    public void addCallback(ShadowsocksConnection.Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ShadowsocksConnection.Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * Connecting then Connected; a running service is left as it is.
     */
    public void startService() {
        if (state.getCanStop()) {
            return;
        }
        moveTo(BaseService.State.Connecting);
        moveTo(BaseService.State.Connected);
    }

    /**
     * Stopping then Stopped; a service that is not running is left as it is.
     */
    public void stopService() {
        if (!state.getCanStop()) {
            return;
        }
        moveTo(BaseService.State.Stopping);
        moveTo(BaseService.State.Stopped);
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    private void moveTo(BaseService.State next) {
        state = next;
        long id = DataStore.INSTANCE.getPublicStore().getLong("profileId", 0L);
        Profile profile = ProfileManager.INSTANCE.getProfile(id);
        String name = profile == null ? null : profile.getFormattedName();
        // Like the service's binder callbacks, the news reaches the callbacks later, on the main thread.
        for (ShadowsocksConnection.Callback callback : callbacks) {
            main.post(() -> callback.stateChanged(next, name, null));
        }
    }
}
