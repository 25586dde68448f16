/*
 * Requests cloud-game login data for a password and opens the matching game screen, reporting
 * results to an optional ResultListener. ownerCloud sends the encrypted password and engine device
 * id; on success it hides the loading dialog and initCloud picks ByteGameActivity when the source
 * is "zj", otherwise initialises CloudManager and opens CloudGameActivity once the SDK init
 * succeeds. Activity callbacks and failures reach the caller only through the listener, so
 * setListener must be called before the response arrives.
 */
package com.selsalio.autoapp.module.cloud;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.haima.hmcp.listeners.OnInitCallBackListener;
import com.selsalio.autoapp.KSModule;
import com.selsalio.autoapp.PluginConstants;
import com.selsalio.autoapp.api.ApiService;
import com.selsalio.autoapp.interfaces.CloudResultListener;
import com.selsalio.autoapp.interfaces.ResultListener;
import com.selsalio.autoapp.model.CloudGameLoginBean;
import com.selsalio.autoapp.model.LoginParams;
import com.selsalio.autoapp.ui.ByteGameActivity;
import com.selsalio.autoapp.ui.CloudGameActivity;
import com.selsalio.autoapp.utils.log.RemoteLogManager;
import com.selsalio.autoapp.view.DialogUtils;
import com.nornefen.lib.model.AlertDialogAttrsBean;
import com.nornefen.lib.model.Result;
import com.nornefen.lib.utils.http.HttpUtils;
import com.volcengine.cloudgame.VeGameEngine;

/**
 * Desc : 云游戏登录
 */
public class GameCloudLogin {
    private final Activity mActivity;
    private final String loginPassword;
    /**
     * Optional and not final; every use is null-checked, so results are dropped without notice
     * when no listener is set.
     */
    private ResultListener mResultListener;
    private final AlertDialogAttrsBean mAttrsBean;
    private static final String TAG = "GameCloudLogin";

    /**
     * The listener is not taken here; attach it with setListener, which returns this for chaining.
     */
    public GameCloudLogin(Activity activity, AlertDialogAttrsBean mAttrsBean, String loginPassword) {
        this.mActivity = activity;
        this.loginPassword = loginPassword;
        this.mAttrsBean = mAttrsBean;
    }

    /**
     * 云游戏
     */
    public void ownerCloud() {
        RemoteLogManager.collectLogInfo(TAG, "Goods >> GameCloudLogin ownerCloud");

        LoginParams params = new LoginParams();
        // The password is encrypted before sending here, unlike the BaseModule requests, which
        // send it as given.
        params.setLoginPassword(KSModule.encrypt(loginPassword, PluginConstants.NATVIE_ENV()));
        params.setServiceDeviceId(VeGameEngine.getInstance().getServiceDeviceId());

        HttpUtils.getInstance().init(PluginConstants.Url.BASE_URL(), PluginConstants.getHttpRequestHead(),
                PluginConstants.isLogEnabled())
                .exec(HttpUtils.getInstance().createApi(ApiService.class)
                        .loginCloudGame(params), new HttpUtils.IHttpCallBackListener<Result<CloudGameLoginBean>>() {
                    @Override
                    public void onSuccess(Result<CloudGameLoginBean> result) {
                        RemoteLogManager.collectLogInfo(TAG, "Goods >> GameCloudLogin ownerCloud onSuccess: " + JSON.toJSONString(result.getObject()));
                        // The loading dialog is dismissed on both paths before anything else
                        // happens.
                        DialogUtils.dismissLoadingDialog();
                        // The game screen receives the unencrypted password held by this object.
                        initCloud(loginPassword, result.getObject());
                    }

                    @Override
                    public void onFailure(String erroCode, String message) {
                        DialogUtils.dismissLoadingDialog();
                        if (mResultListener != null) {
                            mResultListener.onCallback(erroCode, message, null);
                        }
                    }
                });
    }

    private void initCloud(String loginPassword, CloudGameLoginBean mCloudGameLoginBean) {
        //字节游戏
        if (!TextUtils.isEmpty(mCloudGameLoginBean.getCloudSource()) && mCloudGameLoginBean.getCloudSource().equals("zj")) {
            // Whenever the activity calls back, whatever the boolean, the listener gets
            // JSMESSAGE_CLOUD_OWN_CLOSE.
            ByteGameActivity.start(mActivity, loginPassword, mCloudGameLoginBean, true, "", mAttrsBean, new CloudResultListener() {
                @Override
                public void callback(boolean result) {
                    if (mResultListener != null) {
                        mResultListener.onCallback(PluginConstants.JSMessage.JSMESSAGE_CLOUD_OWN_CLOSE.getType(),
                                PluginConstants.JSMessage.JSMESSAGE_CLOUD_OWN_CLOSE.getMsg(), null);
                    }
                }
            });
        } else {
            // Any other source, including null or empty, uses the HMCP SDK; the activity starts
            // only from the init success callback, so a failed init never opens a screen.
            CloudManager.getInstance().init(mCloudGameLoginBean, new OnInitCallBackListener() {

                @Override
                public void success() {
                    // 进入云游戏
                    CloudGameActivity.start(mActivity, loginPassword, mCloudGameLoginBean, true, "", mAttrsBean, new CloudResultListener() {
                        @Override
                        public void callback(boolean result) {
                            if (mResultListener != null) {
                                mResultListener.onCallback(PluginConstants.JSMessage.JSMESSAGE_CLOUD_OWN_CLOSE.getType(),
                                        PluginConstants.JSMessage.JSMESSAGE_CLOUD_OWN_CLOSE.getMsg(), null);
                            }
                        }
                    });
                }

                @Override
                public void fail(String reason) {
                    // The failure reason is not forwarded. The listener only gets the generic init
                    // error.
                    if (mResultListener != null) {
                        mResultListener.onCallback(PluginConstants.JSMessage.JSMESSAGE_CLOUD_INIT_ERROR.getType(),
                                PluginConstants.JSMessage.JSMESSAGE_CLOUD_INIT_ERROR.getMsg(), null);
                    }
                }
            });
        }
    }


    /**
     * Returns this so it can be chained between the constructor and ownerCloud.
     */
    public GameCloudLogin setListener(ResultListener mResultListener) {
        this.mResultListener = mResultListener;
        return this;
    }
}
