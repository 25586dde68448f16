// Stand-in for the outside cloud game SDK (com.volcengine); only the members the plug-in calls.
package com.volcengine.cloudphone.apiservice;

/**
 * Message channel between the app and the remote game.
 */
public interface IMessageChannel {

    void setMessageListener(IMessageReceiver receiver);

    /**
     * Sends a text message; the result reaches the receiver's onSentResult.
     */
    IChannelMessage sendMessage(String payload, boolean needAck);

    /**
     * A text message.
     */
    interface IChannelMessage {
        String getPayload();
    }

    /**
     * A binary message.
     */
    interface IChannelBinaryMessage {
        byte[] getPayload();
    }

    /**
     * Hears the channel's events.
     */
    interface IMessageReceiver {
        void onReceiveMessage(IChannelMessage message);

        void onReceiveBinaryMessage(IChannelBinaryMessage message);

        void ready();

        void onSentResult(boolean success, String payload);

        void onError(int code, String msg);

        void onRemoteOnline(String userId);

        void onRemoteOffline(String userId);
    }
}
