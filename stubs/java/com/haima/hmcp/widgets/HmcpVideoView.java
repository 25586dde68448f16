// Stand-in for the outside cloud game SDK (com.haima.hmcp); only the members the plug-in calls.
package com.haima.hmcp.widgets;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.haima.hmcp.beans.Control;
import com.haima.hmcp.beans.UserInfo;
import com.haima.hmcp.listeners.OnContronListener;

/**
 * The view a cloud game plays in; keeps what it was given.
 */
public class HmcpVideoView extends FrameLayout {
    private String configInfo;
    private UserInfo userInfo;
    private Bundle playBundle;
    private int streamType;
    private Control control;

    public HmcpVideoView(Context context) {
        super(context);
    }

    public HmcpVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConfigInfo(String configInfo) {
        this.configInfo = configInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Applies for a cloud game with the given parameters.
     */
    public void play(Bundle bundle) {
        this.playBundle = bundle;
    }

    /**
     * Takes control of a running game; posts pinCodeResult(true, cid, "") to the main thread.
     */
    public void contronPlay(int streamType, Control control, OnContronListener listener) {
        this.streamType = streamType;
        this.control = control;
        if (listener != null) {
            String cid = control == null ? null : control.cid;
            new Handler(Looper.getMainLooper()).post(() -> listener.pinCodeResult(true, cid, ""));
        }
    }

    public String getConfigInfo() {
        return configInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public Bundle getPlayBundle() {
        return playBundle;
    }

    public int getStreamType() {
        return streamType;
    }

    public Control getControl() {
        return control;
    }
}
