/*
 * Wraps the HMCP cloud-game SDK as a lazily created singleton: init configures the SDK with a
 * decrypted access key and channel, setUserInfo and setConfigInfo prepare a video view,
 * applyService starts play with a Bundle built from the login bean, and contronPlay requests
 * control of a session. Each method except getInstance rejects a null view or login bean it
 * receives with IllegalArgumentException before touching the SDK. Encrypted bean fields are
 * decrypted with the native environment key at each use. The class holds no state besides the
 * singleton.
 */
package com.selsalio.autoapp.module.cloud;

import android.os.Bundle;
import android.text.TextUtils;

import com.haima.hmcp.Constants;
import com.haima.hmcp.HmcpManager;
import com.haima.hmcp.beans.Control;
import com.haima.hmcp.beans.UserInfo;
import com.haima.hmcp.enums.ScreenOrientation;
import com.haima.hmcp.listeners.OnContronListener;
import com.haima.hmcp.listeners.OnInitCallBackListener;
import com.haima.hmcp.widgets.HmcpVideoView;
import com.liebao.tracesdk.TraceApi;
import com.liebao.tracesdk.utils.L;
import com.selsalio.autoapp.KSModule;
import com.selsalio.autoapp.PluginConstants;
import com.selsalio.autoapp.model.CloudGameLoginBean;
import com.nornefen.lib.utils.ContextUtils;

/**
 * Desc : 云游戏管理
 */
public class CloudManager {
    /**
     * volatile is required for double-checked locking so no thread sees a partly constructed
     * instance.
     */
    private static volatile CloudManager manager;

    /**
     * The unsynchronized check skips locking once the instance exists; the second check inside the
     * lock stops two threads that both saw null from creating two instances.
     */
    public static CloudManager getInstance() {
        if (manager == null) {
            synchronized (CloudManager.class) {
                if (manager == null) {
                    manager = new CloudManager();
                }
            }
        }
        return manager;
    }

    /**
     * 设置配置信息
     */
    public void setConfigInfo(HmcpVideoView hmcpVideoView) {
        if (hmcpVideoView == null) {
            throw new IllegalArgumentException("init params hmcpVideoView is null");
        }

        hmcpVideoView.setConfigInfo("");
    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(HmcpVideoView hmcpVideoView, CloudGameLoginBean mCloudGameLoginBean) {
        if (hmcpVideoView == null) {
            throw new IllegalArgumentException("init params hmcpVideoView is null");
        }

        if (mCloudGameLoginBean == null) {
            throw new IllegalArgumentException("init params mCloudGameLoginBean is null");
        }

        // Copies id, token and type from the login bean into the SDK's UserInfo.
        UserInfo userInfo = new UserInfo();
        userInfo.userId = mCloudGameLoginBean.getUserId();
        userInfo.userToken = mCloudGameLoginBean.getUserToken();
        userInfo.userType = mCloudGameLoginBean.getUserType();
        hmcpVideoView.setUserInfo(userInfo);
    }

    /**
     * 申请云游戏资源
     */
    public void applyService(HmcpVideoView hmcpVideoView, CloudGameLoginBean mCloudGameLoginBean) {
        if (hmcpVideoView == null) {
            throw new IllegalArgumentException("init params hmcpVideoView is null");
        }
        if (mCloudGameLoginBean == null) {
            throw new IllegalArgumentException("init params mCloudGameLoginBean is null");
        }
        Bundle bundle = new Bundle();
        // Orientation 0 means portrait; any other value, such as 1 or -1, maps to landscape.
        bundle.putSerializable("orientation",
                mCloudGameLoginBean.getOrientaion() == 0 ? ScreenOrientation.PORTRAIT : ScreenOrientation.LANDSCAPE);
        // playTime arrives in seconds and is sent in milliseconds, e.g. 3600 becomes 3600000;
        // values from 2147484 seconds up overflow int.
        bundle.putInt("playTime", mCloudGameLoginBean.getPlayTime() * 1000);
        bundle.putInt("priority", mCloudGameLoginBean.getPriority());
        bundle.putString("appName", mCloudGameLoginBean.getPackageName());
        bundle.putString("appChannel", mCloudGameLoginBean.getAppChannel());
        bundle.putString("cToken", mCloudGameLoginBean.getcToken());
        bundle.putString("protoData", mCloudGameLoginBean.getProtoData());

        bundle.putInt("streamType", mCloudGameLoginBean.getStreamType());

        //宽度和高度不为0则填，否则不填
        if (mCloudGameLoginBean.getViewResolutionWidth() != 0) {
            bundle.putInt("viewResolutionWidth", mCloudGameLoginBean.getViewResolutionWidth());
        }
        if (mCloudGameLoginBean.getViewResolutionHeight() != 0) {
            bundle.putInt("viewResolutionHeight", mCloudGameLoginBean.getViewResolutionHeight());
        }

        // cid and noInputLimitTime are likewise added only when set: a null or empty cid and a
        // zero or negative limit are left out of the bundle.
        String cid = mCloudGameLoginBean.getCid();
        if (!TextUtils.isEmpty(cid)) {
            bundle.putString("cid", cid);
        }

        if (mCloudGameLoginBean.getNoInputLimitTime() > 0) {
            bundle.putInt("noInputLimitTime", mCloudGameLoginBean.getNoInputLimitTime());
        }

        bundle.putString("extraId", "");
        L.e("play bundle:" + bundle);
        hmcpVideoView.play(bundle);
    }

    /**
     * 获取控制权
     */
    public void contronPlay(HmcpVideoView hmcpVideoView, CloudGameLoginBean mCloudGameLoginBean,
                            OnContronListener onContronListener) {
        // Both null checks are combined here, so the exception does not say which argument was
        // null.
        if (hmcpVideoView != null && mCloudGameLoginBean != null) {
            Control control = new Control();
            control.cid = mCloudGameLoginBean.getCid();
            control.pinCode = mCloudGameLoginBean.getPinCode();

            // The access key id is stored encrypted in the bean and is decrypted the same way init
            // decrypts it.
            control.accessKeyID = KSModule.decrypt(mCloudGameLoginBean.getBID(),
                    PluginConstants.NATVIE_ENV());

            control.isIPV6 = true;

            control.orientation = mCloudGameLoginBean.getOrientaion() == 0 ?
                    ScreenOrientation.PORTRAIT : ScreenOrientation.LANDSCAPE;
            L.e("获取控制权-->StreamType:" + mCloudGameLoginBean.getStreamType() + ",cid:" + control.cid);

            hmcpVideoView.contronPlay(mCloudGameLoginBean.getStreamType(), control, onContronListener);
        } else {
            throw new IllegalArgumentException("init params is null");
        }
    }

    /**
     * 云游戏SDK初始化
     */
    public void init(CloudGameLoginBean mCloudGameLoginBean, OnInitCallBackListener onInitCallBackListener) {
        if (mCloudGameLoginBean == null) {
            throw new IllegalArgumentException("init params is null");
        }

        //日志的输出
        if (TraceApi.getInstance().getTraceConfig().isLogEnabled()) {
            Constants.IS_ERROR = true;
            Constants.IS_INFO = true;
            Constants.IS_DEBUG = true;
        }

        Bundle params = new Bundle();
        // Access key id and channel id are decrypted before being handed to HmcpManager.init,
        // whose outcome is reported through onInitCallBackListener.
        params.putString(HmcpManager.ACCESS_KEY_ID,
                KSModule.decrypt(mCloudGameLoginBean.getBID(),
                        PluginConstants.NATVIE_ENV()));

        params.putString(HmcpManager.CHANNEL_ID,
                KSModule.decrypt(mCloudGameLoginBean.getChannelID(),
                        PluginConstants.NATVIE_ENV()));

        L.e("cloud init param-->CHANNEL_ID:" + KSModule.decrypt(mCloudGameLoginBean.getChannelID(),
                PluginConstants.NATVIE_ENV()));

        HmcpManager.getInstance().
                init(params, ContextUtils.getContext(),
                        onInitCallBackListener);
    }

    public boolean isSingleCloud(CloudGameLoginBean mCloudGameLoginBean) {
        if (mCloudGameLoginBean == null) {
            throw new IllegalArgumentException("init params mCloudGameLoginBean is null");
        }

        // A non-empty pin code marks the bean as single-cloud; a null or empty pin code returns
        // false.
        return !TextUtils.isEmpty(mCloudGameLoginBean.getPinCode());
    }
}
