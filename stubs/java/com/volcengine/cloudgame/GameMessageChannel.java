// Stand-in for the outside cloud game SDK (com.volcengine); only the members the plug-in calls.
package com.volcengine.cloudgame;

import android.os.Handler;
import android.os.Looper;

import com.volcengine.cloudphone.apiservice.IMessageChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's message channel. Events reach the receiver on the main thread.
 */
public class GameMessageChannel implements IMessageChannel {
    private final List<String> sent = new ArrayList<>();
    private volatile IMessageReceiver receiver;

    @Override
    public void setMessageListener(IMessageReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Keeps the payload and reports onSentResult(true, payload).
     */
    @Override
    public IChannelMessage sendMessage(String payload, boolean needAck) {
        synchronized (sent) {
            sent.add(payload);
        }
        post(r -> r.onSentResult(true, payload));
        return () -> payload;
    }

    /**
     * The payloads sent so far in this session, oldest first.
     */
    public List<String> getSentMessages() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    /**
     * Called by the engine after start: the channel is ready and the remote side online.
     */
    void remoteOnline(String userId) {
        post(r -> {
            r.ready();
            r.onRemoteOnline(userId);
        });
    }

    void clear() {
        synchronized (sent) {
            sent.clear();
        }
    }

    private void post(Event event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            IMessageReceiver r = receiver;
            if (r != null) {
                event.on(r);
            }
        });
    }

    private interface Event {
        void on(IMessageReceiver receiver);
    }
}
