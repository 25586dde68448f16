/*
 * Launches a game with an enter code and reports to the server whether the launch worked. The host
 * calls initParams with six values in a fixed order, then setListener, then start. start first
 * tells the listener OK and closes the loading dialog. It then passes the enter code from the
 * start info through KSModule.decrypt and hands it, with the password, to GameUtils.startGame.
 * Finally it posts the password and the boolean outcome to netEaseLoginResult, while release
 * closes the dialog and drops the activity, bean and listener references.
 */
package com.selsalio.autoapp.module.netease;

import android.app.Activity;
import android.content.Intent;

import com.selsalio.autoapp.KSModule;
import com.selsalio.autoapp.PluginConstants;
import com.selsalio.autoapp.api.ApiService;
import com.selsalio.autoapp.interfaces.IModuleOrder;
import com.selsalio.autoapp.interfaces.ResultListener;
import com.selsalio.autoapp.model.CodeBean;
import com.selsalio.autoapp.model.GameInfoBean;
import com.selsalio.autoapp.model.NetEaseLoginResultBean;
import com.selsalio.autoapp.model.StartGameInfoBean;
import com.selsalio.autoapp.module.focus.GameUtils;
import com.selsalio.autoapp.utils.log.RemoteLogManager;
import com.selsalio.autoapp.view.DialogUtils;
import com.nornefen.lib.model.AlertDialogAttrsBean;
import com.nornefen.lib.model.Result;
import com.nornefen.lib.utils.http.HttpUtils;

/**
 * Desc : 网易登录：用进入码拉起游戏并上报是否拉起
 */
public class OrderNeteaseModule implements IModuleOrder {
    private static final String TAG = OrderNeteaseModule.class.getSimpleName();
    private Activity mActivity;
    private String loginPassword;
    private GameInfoBean mGameInfoBean;
    private StartGameInfoBean mStartGameInfoBean;
    private AlertDialogAttrsBean mAttrsBean;
    private CodeBean mCodeBean;
    private ResultListener mResultListener;

    /**
     * Casts each slot to its type, so params needs at least six values in this exact order; a
     * shorter array throws ArrayIndexOutOfBoundsException and a wrong type throws
     * ClassCastException.
     */
    @Override
    public void initParams(Object... params) {
        // Same order as OrderFocusAuthModule: activity, password, game info, start info, dialog
        // attrs, code bean.
        mActivity = (Activity) params[0];
        loginPassword = (String) params[1];
        mGameInfoBean = (GameInfoBean) params[2];
        mStartGameInfoBean = (StartGameInfoBean) params[3];
        mAttrsBean = (AlertDialogAttrsBean) params[4];
        mCodeBean = (CodeBean) params[5];
    }

    @Override
    public void setListener(ResultListener listener) {
        mResultListener = listener;
    }

    @Override
    public void start() {
        // The OK callback goes out before the launch, so the caller hears success even when
        // startGame later returns false.
        if (mResultListener != null) {
            mResultListener.onCallback(PluginConstants.JSMessage.JSMESSAGE_OK.getType(), PluginConstants.JSMessage.JSMESSAGE_OK.getMsg(), null);
        }
        DialogUtils.dismissLoadingDialog();
        // mStartGameInfoBean must already be set by initParams; after release it is null and this
        // line throws.
        boolean started = GameUtils.startGame(mActivity, mAttrsBean,
                KSModule.decrypt(mStartGameInfoBean.getEnterCode(), PluginConstants.NATVIE_ENV()), loginPassword, mGameInfoBean);
        RemoteLogManager.collectLogInfo(TAG, "NetEase >> startGame:" + started);

        // The report pairs the password with the launch outcome.
        NetEaseLoginResultBean bean = new NetEaseLoginResultBean();
        bean.setLoginPassword(loginPassword);
        bean.setResult(started);
        // Fire and forget: the answer is not used.
        HttpUtils.getInstance().init(PluginConstants.Url.BASE_URL(), PluginConstants.getHttpRequestHead(), PluginConstants.isLogEnabled())
                .exec(HttpUtils.getInstance().createApi(ApiService.class).netEaseLoginResult(bean),
                        new HttpUtils.IHttpCallBackListener<Result<Boolean>>() {
                            @Override
                            public void onSuccess(Result<Boolean> data) {

                            }

                            @Override
                            public void onFailure(String code, String errorMsg) {
                                // A failed report only reaches the remote log; the launch has
                                // already happened and is not undone.
                                RemoteLogManager.collectLogInfo(TAG, "NetEase >> netEaseLoginResult onFailure:" + code + ", " + errorMsg);
                            }
                        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * loginPassword and mCodeBean are kept, but start must not run again after this because
     * mStartGameInfoBean becomes null.
     */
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
