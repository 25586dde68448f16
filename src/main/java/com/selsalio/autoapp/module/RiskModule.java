/*
 * Runs only the detail and risk checks for a task and reports the outcome to the listener, with no
 * dialogs. start asks for the order detail; a good detail holding a GameInfoBean goes to
 * detectGameInfo, and anything else is forwarded as it came. The risk answer is forwarded whatever
 * its status, so the listener alone decides on success.
 */
package com.selsalio.autoapp.module;

import android.app.Activity;
import android.content.Intent;

import com.selsalio.autoapp.PluginConstants;
import com.selsalio.autoapp.interfaces.IModuleChild;
import com.selsalio.autoapp.interfaces.ResultListener;
import com.selsalio.autoapp.model.GameInfoBean;
import com.selsalio.autoapp.module.base.ChildModule;
import com.nornefen.lib.Constants;
import com.nornefen.lib.model.AlertDialogAttrsBean;

/**
 * Desc : 风控检测模块：订单详情后做环境检测，结果全部交给监听
 */
public class RiskModule extends ChildModule implements IModuleChild {
    private Activity mActivity;
    private String mTaskId;
    private boolean mIntercept;
    private AlertDialogAttrsBean mAttrsBean;
    private ResultListener mResultListener;

    @Override
    public void initParams(Activity activity, String taskId, boolean intercept, AlertDialogAttrsBean alertDialogAttrsBean) {
        mActivity = activity;
        mTaskId = taskId;
        mIntercept = intercept;
        mAttrsBean = alertDialogAttrsBean;
    }

    @Override
    public void setListener(ResultListener listener) {
        mResultListener = listener;
    }

    @Override
    public void start() {
        requestSelectOrderInformation(mTaskId);
    }

    @Override
    public void onDetailCallback(String status, String message, Object result) {
        if (Constants.HttpStatus.HTTP_STATUS_OK.getType().equals(status) && result instanceof GameInfoBean) {
            detectGameInfo(mTaskId, (GameInfoBean) result, PluginConstants.EnvModule.ENV_NORMAL);
        } else {
            // Forwards the raw status, message and result, so a listener may get a non-OK status
            // with a non-null object.
            callback(status, message, result);
        }
    }

    @Override
    public void onRiskCallback(String code, String message, Object bean) {
        callback(code, message, bean);
    }

    /**
     * Results arriving after release are dropped silently, since release clears the listener.
     */
    private void callback(String code, String message, Object data) {
        if (mResultListener != null) {
            mResultListener.onCallback(code, message, data);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void release() {
        // No dialog is touched here because this module never opens one.
        mActivity = null;
        mAttrsBean = null;
        mResultListener = null;
    }
}
