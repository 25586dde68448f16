/*
 * Starts a cloud game session for a task directly, without the order detail or risk steps: start
 * shows the loading dialog and runs GameCloudLogin.ownerCloud with the task id, and release closes
 * the dialog and drops references.
 */
package com.selsalio.autoapp.module;

import android.app.Activity;
import android.content.Intent;

import com.selsalio.autoapp.interfaces.IModuleChild;
import com.selsalio.autoapp.interfaces.ResultListener;
import com.selsalio.autoapp.module.cloud.GameCloudLogin;
import com.selsalio.autoapp.view.DialogUtils;
import com.nornefen.lib.model.AlertDialogAttrsBean;

/**
 * Desc : 商品模块，进入自有云游戏
 */
public class GoodsModule implements IModuleChild {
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

    /**
     * Shows the loading dialog; GameCloudLogin dismisses it when the login answer arrives.
     */
    @Override
    public void start() {
        DialogUtils.showLoadingDialog(mActivity, mAttrsBean);
        // setListener returns the GameCloudLogin, which lets the chain end in ownerCloud with the
        // listener already in place.
        new GameCloudLogin(mActivity, mAttrsBean, mTaskId).setListener(mResultListener).ownerCloud();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void release() {
        // mTaskId and mIntercept are left as they are; only the activity, dialog attrs and
        // listener are cleared.
        DialogUtils.dismissLoadingDialog();
        mActivity = null;
        mAttrsBean = null;
        mResultListener = null;
    }
}
