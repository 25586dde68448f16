/*
 * Runs an order through three ChildModule requests, then hands it to a login-type-specific module.
 * start shows the loading dialog and asks for the order detail; a good detail is kept and sent to
 * detectGameInfo, a good risk answer is kept as mCodeBean with its id sent to requestLoginApp, and
 * a good login answer picks an IModuleOrder by autoType. Any non-OK status or unexpected result
 * type goes to fail, which ends the chain. mOrderModule is kept so activity results and release
 * reach the chosen module.
 */
package com.selsalio.autoapp.module;

import android.app.Activity;
import android.content.Intent;

import com.selsalio.autoapp.PluginConstants;
import com.selsalio.autoapp.interfaces.IModuleChild;
import com.selsalio.autoapp.interfaces.IModuleOrder;
import com.selsalio.autoapp.interfaces.ResultListener;
import com.selsalio.autoapp.model.CodeBean;
import com.selsalio.autoapp.model.GameInfoBean;
import com.selsalio.autoapp.model.StartGameInfoBean;
import com.selsalio.autoapp.module.base.BaseFactory;
import com.selsalio.autoapp.module.base.ChildModule;
import com.selsalio.autoapp.utils.log.RemoteLogManager;
import com.selsalio.autoapp.view.DialogUtils;
import com.nornefen.lib.Constants;
import com.nornefen.lib.model.AlertDialogAttrsBean;

/**
 * Desc : 订单模块：详情 → 风控 → 订单申请 → 按登录类型交给具体的订单模块
 */
public class OrderModule extends ChildModule implements IModuleChild {
    private static final String TAG = OrderModule.class.getSimpleName();
    private Activity mActivity;
    private String mTaskId;
    private boolean mIntercept;
    private AlertDialogAttrsBean mAttrsBean;
    private ResultListener mResultListener;
    /**
     * Kept from the detail step so later alerts can show its id and the chosen module receives it;
     * null before then, which fail allows for.
     */
    private GameInfoBean mGameInfoBean;
    private CodeBean mCodeBean;
    /**
     * The module chosen in onLoginCallback; null until then, so onActivityResult and release skip
     * forwarding.
     */
    private IModuleOrder mOrderModule;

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
        RemoteLogManager.collectLogInfo(TAG, "Order >> OrderModule start");
        DialogUtils.showLoadingDialog(mActivity, mAttrsBean);
        requestSelectOrderInformation(mTaskId);
    }

    @Override
    public void onDetailCallback(String status, String message, Object result) {
        // Both checks are needed: an OK status with another object type still counts as failure,
        // and the cast below can't throw.
        if (Constants.HttpStatus.HTTP_STATUS_OK.getType().equals(status) && result instanceof GameInfoBean) {
            mGameInfoBean = (GameInfoBean) result;
            detectGameInfo(mTaskId, mGameInfoBean, PluginConstants.EnvModule.ENV_NORMAL);
        } else {
            fail(status, message);
        }
    }

    @Override
    public void onRiskCallback(String code, String message, Object bean) {
        if (Constants.HttpStatus.HTTP_STATUS_OK.getType().equals(code) && bean instanceof CodeBean) {
            mCodeBean = (CodeBean) bean;
            // The whole CodeBean stays stored because the chosen order module receives it too.
            requestLoginApp(mTaskId, mCodeBean.getId());
        } else {
            fail(code, message);
        }
    }

    @Override
    public void onLoginCallback(String status, String message, Object result) {
        if (!Constants.HttpStatus.HTTP_STATUS_OK.getType().equals(status) || !(result instanceof StartGameInfoBean)) {
            fail(status, message);
            return;
        }
        StartGameInfoBean startInfo = (StartGameInfoBean) result;
        PluginConstants.AuthTypes authType = null;
        // Linear scan where the first AuthTypes entry whose type equals autoType wins. Example:
        // autoType 3 with no entry of type 3 leaves authType null and the flow fails below.
        for (PluginConstants.AuthTypes type : PluginConstants.AuthTypes.values()) {
            if (type.getType() == startInfo.getAutoType()) {
                authType = type;
                break;
            }
        }
        IModuleOrder module = null;
        if (authType != null) {
            try {
                // A RuntimeException from the factory is treated the same as no matching type.
                module = BaseFactory.newOrderInstance(authType.getName());
            } catch (RuntimeException e) {
                module = null;
            }
        }
        if (module == null) {
            RemoteLogManager.collectLogInfo(TAG, "Order >> OrderModule unknown autoType:" + startInfo.getAutoType());
            // The caller gets the generic failure code and message; the unknown type only reaches
            // the remote log.
            fail(Constants.HttpStatus.HTTP_STATUS_FAIL.getType(), Constants.HttpStatus.HTTP_STATUS_FAIL.getMsg());
            return;
        }
        RemoteLogManager.collectLogInfo(TAG, "Order >> OrderModule dispatch to " + authType.getName());
        mOrderModule = module;
        // Argument order matters: OrderCloudModule casts by position, so the task id arrives as
        // its second item.
        module.initParams(mActivity, mTaskId, mGameInfoBean, startInfo, mAttrsBean, mCodeBean);
        // The listener goes straight to the child; once dispatch succeeds this module reports
        // nothing further itself.
        module.setListener(mResultListener);
        module.start();
    }

    /**
     * Ends the flow: closes the loading dialog, shows the message and hands the code to the
     * listener.
     */
    private void fail(String code, String message) {
        RemoteLogManager.collectLogInfo(TAG, "Order >> OrderModule fail:" + code + ", " + message);
        // Logs are committed under the task id, the same key the cloud module uses.
        RemoteLogManager.commitLogInfo(mTaskId);
        DialogUtils.dismissLoadingDialog();
        // With no detail yet, the alert gets a null order id.
        DialogUtils.showAlertDialog(mActivity, mAttrsBean, message, mGameInfoBean == null ? null : mGameInfoBean.getId());
        if (mResultListener != null) {
            mResultListener.onCallback(code, message, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mOrderModule != null) {
            mOrderModule.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void release() {
        if (mOrderModule != null) {
            mOrderModule.release();
            mOrderModule = null;
        }
        DialogUtils.dismissLoadingDialog();
        mActivity = null;
        mAttrsBean = null;
        mGameInfoBean = null;
        mCodeBean = null;
        mResultListener = null;
    }
}
