/*
 * Turns a login answer into a cloud game session. start closes the loading dialog, decrypts the
 * answer's enter code with KSModule.decrypt and parses the JSON into a CloudGameLoginBean with
 * fastjson; on success it opens ByteGameActivity, and on failure it logs, alerts and reports the
 * generic failure code. The listener hears either that failure or, when the game screen reports
 * back, the own-close message.
 */
package com.selsalio.autoapp.module.cloud;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.selsalio.autoapp.KSModule;
import com.selsalio.autoapp.PluginConstants;
import com.selsalio.autoapp.interfaces.CloudResultListener;
import com.selsalio.autoapp.interfaces.IModuleOrder;
import com.selsalio.autoapp.interfaces.ResultListener;
import com.selsalio.autoapp.model.CloudGameLoginBean;
import com.selsalio.autoapp.model.CodeBean;
import com.selsalio.autoapp.model.GameInfoBean;
import com.selsalio.autoapp.model.StartGameInfoBean;
import com.selsalio.autoapp.ui.ByteGameActivity;
import com.selsalio.autoapp.utils.log.RemoteLogManager;
import com.selsalio.autoapp.view.DialogUtils;
import com.nornefen.lib.Constants;
import com.nornefen.lib.model.AlertDialogAttrsBean;

/**
 * Desc : 订单云游戏：进入码解密后即云游戏登录信息
 */
public class OrderCloudModule implements IModuleOrder {
    private static final String TAG = OrderCloudModule.class.getSimpleName();
    private Activity mActivity;
    /**
     * Holds the second init argument, which OrderModule fills with its task id; it keys the remote
     * log commit and is passed to ByteGameActivity.
     */
    private String loginPassword;
    private GameInfoBean mGameInfoBean;
    private StartGameInfoBean mStartGameInfoBean;
    private AlertDialogAttrsBean mAttrsBean;
    private CodeBean mCodeBean;
    private ResultListener mResultListener;

    @Override
    public void initParams(Object... params) {
        // Same order as OrderFocusAuthModule: activity, password, game info, start info, dialog
        // attrs, code bean.
        mActivity = (Activity) params[0];
        loginPassword = (String) params[1];
        mGameInfoBean = (GameInfoBean) params[2];
        mStartGameInfoBean = (StartGameInfoBean) params[3];
        mAttrsBean = (AlertDialogAttrsBean) params[4];
        // Nothing is checked: a shorter array throws ArrayIndexOutOfBoundsException and a wrong
        // type throws ClassCastException.
        mCodeBean = (CodeBean) params[5];
    }

    @Override
    public void setListener(ResultListener listener) {
        mResultListener = listener;
    }

    @Override
    public void start() {
        // The dialog is closed first so neither the alert nor the game screen opens over it.
        DialogUtils.dismissLoadingDialog();
        CloudGameLoginBean bean;
        // Exceptions from decrypt or parse are caught and treated like a null parse result, so
        // every failure takes the same branch below.
        try {
            String json = KSModule.decrypt(mStartGameInfoBean.getEnterCode(), PluginConstants.NATVIE_ENV());
            bean = JSON.parseObject(json, CloudGameLoginBean.class);
        } catch (Exception e) {
            bean = null;
        }
        if (bean == null) {
            RemoteLogManager.collectLogInfo(TAG, "Order >> OrderCloudModule bad enter code");
            RemoteLogManager.commitLogInfo(loginPassword);
            // Here missing game info gives a null order id, whereas ByteGameActivity below gets an
            // empty string.
            DialogUtils.showAlertDialog(mActivity, mAttrsBean, Constants.HttpStatus.HTTP_STATUS_FAIL.getMsg(),
                    mGameInfoBean == null ? null : mGameInfoBean.getId());
            if (mResultListener != null) {
                mResultListener.onCallback(Constants.HttpStatus.HTTP_STATUS_FAIL.getType(),
                        Constants.HttpStatus.HTTP_STATUS_FAIL.getMsg(), null);
            }
            return;
        }
        ByteGameActivity.start(mActivity, loginPassword, bean, false,
                mGameInfoBean == null ? "" : mGameInfoBean.getId(), mAttrsBean, new CloudResultListener() {
                    // Closing is always reported as CLOUD_OWN_CLOSE, whatever the flag.
                    @Override
                    public void callback(boolean result) {
                        // The check matters because release clears the listener, and the game
                        // screen may report after that.
                        if (mResultListener != null) {
                            mResultListener.onCallback(PluginConstants.JSMessage.JSMESSAGE_CLOUD_OWN_CLOSE.getType(),
                                    PluginConstants.JSMessage.JSMESSAGE_CLOUD_OWN_CLOSE.getMsg(), null);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void release() {
        DialogUtils.dismissLoadingDialog();
        mActivity = null;
        mAttrsBean = null;
        mGameInfoBean = null;
        mStartGameInfoBean = null;
        mResultListener = null;
    }
}
