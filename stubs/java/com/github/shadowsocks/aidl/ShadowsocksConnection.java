// Stand-in for the outside shadowsocks SDK: only the members this plug-in calls.
package com.github.shadowsocks.aidl;

import android.content.Context;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.bg.BaseService;

/**
 * A binding to the service, kept in process: connect registers the callback with Core and hands
 * it a service that reports Core's current state.
 */
public class ShadowsocksConnection {

    public interface Callback {
        void stateChanged(BaseService.State state, String profileName, String msg);

        void trafficUpdated(long profileId, TrafficStats stats);

        void trafficPersisted(long profileId);

        void onServiceConnected(IShadowsocksService service);

        void onServiceDisconnected();

        void onBinderDied();
    }

    private final boolean listenForDeath;
    private long bandwidthTimeout;
    private Callback callback;

    public ShadowsocksConnection(boolean listenForDeath) {
        this.listenForDeath = listenForDeath;
    }

    public boolean getListenForDeath() {
        return listenForDeath;
    }

    public long getBandwidthTimeout() {
        return bandwidthTimeout;
    }

    public void setBandwidthTimeout(long bandwidthTimeout) {
        this.bandwidthTimeout = bandwidthTimeout;
    }

    /**
     * Binds the callback; a callback bound before is dropped first.
     */
    public void connect(Context context, Callback callback) {
        disconnect(context);
        this.callback = callback;
        Core.INSTANCE.addCallback(callback);
        callback.onServiceConnected(() -> Core.INSTANCE.getState().ordinal());
    }

    public void disconnect(Context context) {
        if (callback != null) {
            Core.INSTANCE.removeCallback(callback);
            callback = null;
        }
    }
}
