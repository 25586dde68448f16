/*
 * Runs an authorization step before a game launch: start either acts at once on the status already
 * held in mStartGameInfoBean or starts a background loop that calls requestLoginApp, with at least
 * 5 seconds between requests. Answers handled in onLoginCallback then launch the game, end the
 * round with a dialog through dealResult, or reopen the loop for the next request. The volatile
 * flags isOpenExecute and isCanExecuteTask carry that handshake between the worker thread and the
 * callbacks. For subStatus 320 a slider page is opened through getUUIDStr, and its outcome goes
 * back through wxSlideHandle and retry, which may restart polling. initParams must run before
 * start, and release ends the cycle.
 */
package com.selsalio.autoapp.module.focus;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.selsalio.autoapp.KSModule;
import com.selsalio.autoapp.PluginConstants;
import com.selsalio.autoapp.R;
import com.selsalio.autoapp.api.ApiService;
import com.selsalio.autoapp.interfaces.IModuleOrder;
import com.selsalio.autoapp.interfaces.IWXResultCallback;
import com.selsalio.autoapp.interfaces.ResultListener;
import com.selsalio.autoapp.model.A16Bean;
import com.selsalio.autoapp.model.CodeBean;
import com.selsalio.autoapp.model.GameInfoBean;
import com.selsalio.autoapp.model.LoginParams;
import com.selsalio.autoapp.model.StartGameInfoBean;
import com.selsalio.autoapp.model.WxResultBean;
import com.selsalio.autoapp.module.base.ChildModule;
import com.selsalio.autoapp.ui.WXSlideWebActivity;
import com.selsalio.autoapp.utils.log.RemoteLogManager;
import com.selsalio.autoapp.view.DialogUtils;
import com.nornefen.lib.Constants;
import com.nornefen.lib.model.AlertDialogAttrsBean;
import com.nornefen.lib.model.Result;
import com.nornefen.lib.utils.http.HttpUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OrderFocusAuthModule extends ChildModule implements IModuleOrder {
    private static final String TAG = OrderFocusAuthModule.class.getSimpleName();
    /**
     * Passed to requestLoginApp, the game launch, every log commit and retry's LoginParams;
     * release leaves it set.
     */
    private String loginPassword;
    private Activity mActivity;
    private StartGameInfoBean mStartGameInfoBean;
    private GameInfoBean mGameInfoBean;
    private AlertDialogAttrsBean mAttrsBean;
    /**
     * Requests still allowed in the current round; the worker's loop condition and both answer
     * handlers read it to decide whether another request may follow.
     */
    private volatile int mRemainReqCount = 6;
    /**
     * True means the worker may send its next request; false while an answer is awaited or after
     * the round has ended.
     */
    private volatile boolean isOpenExecute = false;
    /**
     * Clearing it ends the worker loop at its next check; every terminal branch clears it together
     * with isOpenExecute.
     */
    private volatile boolean isCanExecuteTask = false;
    /**
     * A cached pool creates or reuses a thread for each submitted task, so execute never waits for
     * an earlier loop to finish.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private volatile int mReqCount;//请求总次数
    /**
     * In seconds; the worker multiplies it by 1000 and raises anything below 5 to 5.
     */
    private volatile int mOneReqWaitTime = 5;//单次请求等待时间
    private ResultListener mResultListener;
    /**
     * Only its id is used, as the second argument of each requestLoginApp call.
     */
    private CodeBean mCodeBean;

    @Override
    public void initParams(Object... params) {
        // Arguments are positional: Activity, password, GameInfoBean, StartGameInfoBean, dialog
        // attributes, CodeBean. Fewer than six throws ArrayIndexOutOfBoundsException, and a value
        // of the wrong type at any position throws ClassCastException.
        mActivity = (Activity) params[0];
        loginPassword = (String) params[1];
        mGameInfoBean = (GameInfoBean) params[2];
        mStartGameInfoBean = (StartGameInfoBean) params[3];
        mAttrsBean = (AlertDialogAttrsBean) params[4];
        mCodeBean = (CodeBean) params[5];
    }

    @Override
    public void onLoginCallback(String code, String msg, Object object) {
        // equals is called on the constant, so a null code falls through to the failure branch.
        if (Constants.HttpStatus.HTTP_STATUS_OK.getType().equals(code)) {
            mStartGameInfoBean = (StartGameInfoBean) object;
            //请求等待时间
            mOneReqWaitTime = mStartGameInfoBean.getOneReqWaitTime();

            // mReqCount is 0 only on the first OK answer after loadingData, so the server's count
            // is taken once per polling round. One request has already gone out, hence the minus
            // one: with reqCount 4, mRemainReqCount becomes 3, giving 4 requests in total.
            if (mReqCount == 0) {
                mReqCount = mStartGameInfoBean.getReqCount();
                mRemainReqCount = mReqCount - 1;
            }
            RemoteLogManager.collectLogInfo("main", "基本流程 >> OrderFocusAuthModule loadingData mOneReqWaitTime:" + mOneReqWaitTime + " ,num:" + mRemainReqCount + "\n" + new Gson().toJson(mStartGameInfoBean));

            int autoStatus = mStartGameInfoBean.getAutoStatus();
            // Status 2 ends the round and launches the game. Here enterCode is decrypted with
            // KSModule.decrypt, while dealResult's slider branch parses enterCode as plain JSON.
            if (PluginConstants.AutoStatus.AUTO_STATUS_2.getType() == autoStatus) {
                isOpenExecute = false;
                isCanExecuteTask = false;
                DialogUtils.dismissLoadingDialog();
                GameUtils.startGame(mActivity, mAttrsBean, KSModule.decrypt(mStartGameInfoBean.getEnterCode(), PluginConstants.NATVIE_ENV()), loginPassword, mGameInfoBean);
            } else {
                dealResult(mStartGameInfoBean.getMsg(), mStartGameInfoBean.getAutoStatus());
            }
        } else {
            // Failed answer. Example: with the default 6, the sixth failed request leaves
            // mRemainReqCount at 0, so AUTO_STATUS_00 is passed to dealResult and the round ends;
            // earlier failures just reopen the loop.
            if (mRemainReqCount <= 0) {
                PluginConstants.AutoStatus autoStatus = PluginConstants.AutoStatus.AUTO_STATUS_00;
                dealResult(autoStatus.getMsg(), autoStatus.getType());
            } else {
                isOpenExecute = true;
                isCanExecuteTask = true;
            }
        }
    }

    @Override
    public void onRiskCallback(String code, final String msg, Object object) {
        // An OK code starts a fresh polling round with counters reset by loadingData; any other
        // code ends with a log commit and an alert showing the server's message.
        if (Constants.HttpStatus.HTTP_STATUS_OK.getType().equals(code)) {
            loadingData();
        } else {
            RemoteLogManager.collectLogInfo("main", "基础流程 >> OrderFocusAuthModule openGame onFailure:" + code + ", error:" + msg);
            RemoteLogManager.commitLogInfo(loginPassword);
            DialogUtils.dismissLoadingDialog();
            DialogUtils.showAlertDialog(mActivity, mAttrsBean, msg, mGameInfoBean == null ? null : mGameInfoBean.getId());
        }
    }

    @Override
    public void release() {
        // Ends the worker loop, whose pending answer destory drops.
        isCanExecuteTask = false;
        HttpUtils.getInstance().destory();

        DialogUtils.dismissLoadingDialog();
        DialogUtils.dismissDialog();
        // After shutdown the executor rejects new tasks, so a later loadingData would throw
        // RejectedExecutionException; release has to be the last call on this module.
        if (mExecutor != null) {
            // shutdown() stops new tasks but does not interrupt a running loop. That loop ends
            // only through mRemainReqCount or isCanExecuteTask.
            mExecutor.shutdown();
        }
        // Only UI and result references are cleared; loginPassword, mCodeBean and deviceId keep
        // their values.
        mActivity = null;
        mGameInfoBean = null;
        mStartGameInfoBean = null;
        mAttrsBean = null;
        mResultListener = null;
    }

    @Override
    public void setListener(ResultListener listener) {
        mResultListener = listener;
    }

    @Override
    public void start() {
        RemoteLogManager.collectLogInfo(TAG, "Auth >> OrderFocusAuthModule start >> " + JSON.toJSONString(mGameInfoBean) + ", " + JSON.toJSONString(mStartGameInfoBean));
        // The listener hears OK before the status is examined, so it is told of success even when
        // the status then leads to an error dialog.
        if (mResultListener != null) {
            mResultListener.onCallback(PluginConstants.JSMessage.JSMESSAGE_OK.getType(), PluginConstants.JSMessage.JSMESSAGE_OK.getMsg(), null);
        }
        // mStartGameInfoBean comes from initParams and must be non-null here. Statuses 99, 3 and 4
        // are handled at once without any request; every other value except 2 starts polling.
        int autoStatus = mStartGameInfoBean.getAutoStatus();
        if (PluginConstants.AutoStatus.AUTO_STATUS_2.getType() == autoStatus) {
            DialogUtils.dismissLoadingDialog();
            GameUtils.startGame(mActivity, mAttrsBean, KSModule.decrypt(mStartGameInfoBean.getEnterCode(), PluginConstants.NATVIE_ENV()), loginPassword, mGameInfoBean);
        } else if (PluginConstants.AutoStatus.AUTO_STATUS_99.getType() == autoStatus ||
                PluginConstants.AutoStatus.AUTO_STATUS_3.getType() == autoStatus ||
                PluginConstants.AutoStatus.AUTO_STATUS_4.getType() == autoStatus) {
            dealResult(mStartGameInfoBean.getMsg(), mStartGameInfoBean.getAutoStatus());
        } else {
            loadingData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void loadingData() {
        // Reset before the worker starts. mRemainReqCount 6 only lasts until the first OK answer
        // replaces it with reqCount - 1.
        mReqCount = 0;
        mRemainReqCount = 6;
        mOneReqWaitTime = 5;

        //立刻请求，状态改为true
        isOpenExecute = true;
        isCanExecuteTask = true;
        // Each call submits the same mRunnable instance; both flags above must already be true, or
        // its loop condition fails at once and it exits without sending.
        mExecutor.execute(mRunnable);
    }

    /**
     * 异步执行任务
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Each pass sends at most one request. isOpenExecute is cleared right after sending,
            // and only onLoginCallback or dealResult set it again, so the loop spins without
            // sending until the previous answer arrives. It ends when mRemainReqCount reaches 0 or a
            // terminal status clears isCanExecuteTask.
            while (mRemainReqCount > 0 && isCanExecuteTask) {//还有剩余次数且任务未被终止
                if (isOpenExecute) {
                    try {
                        //任务执行间隔至少5S
                        if (mOneReqWaitTime <= 5) {
                            mOneReqWaitTime = 5;
                        }
                        // Example: a wait of 8 gives 8000 ms; a wait of 3 is raised to 5 and gives
                        // 5000 ms. An interrupted sleep only prints the trace, and the request is
                        // still sent.
                        Thread.sleep(mOneReqWaitTime * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Counted before sending, so the answer handlers see mRemainReqCount already
                    // reduced. The last request is the one that leaves mRemainReqCount at 0.
                    mRemainReqCount--;
                    isOpenExecute = false;

                    // mCodeBean from initParams must be non-null, or the worker thread dies with a
                    // NullPointerException.
                    requestLoginApp(loginPassword, mCodeBean.getId());
                }
            }
        }
    };

    /**
     * Chooses the next step from a status: 4 stops and offers a retry dialog; 99, 3 and 00 stop
     * with a slider page or an alert; any other status polls again while requests remain.
     */
    private void dealResult(String msg, int autoStatus) {
        if (PluginConstants.AutoStatus.AUTO_STATUS_4.getType() == autoStatus) {
            isOpenExecute = false;
            isCanExecuteTask = false;
            DialogUtils.dismissLoadingDialog();
            DialogUtils.showRetryDialog(mActivity, mAttrsBean, msg, mGameInfoBean != null ? mGameInfoBean.getId() : null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirm sends retry with an empty device id and empty slide
                            // parameters, so it posts a plain re-authorization; cancel only closes
                            // the dialog, and clicks on other views are ignored.
                            if (v != null && v.getId() == R.id.confirm_btn) {
                                DialogUtils.dismissDialog();
                                retry("", "");
                            } else if (v != null && v.getId() == R.id.cancel_btn) {
                                DialogUtils.dismissDialog();
                            }
                        }
                    });
        } else {
            if (PluginConstants.AutoStatus.AUTO_STATUS_99.getType() == autoStatus || PluginConstants.AutoStatus.AUTO_STATUS_3.getType() == autoStatus || PluginConstants.AutoStatus.AUTO_STATUS_00.getType() == autoStatus) {
                isOpenExecute = false;
                isCanExecuteTask = false;
                DialogUtils.dismissLoadingDialog();
                // The check reads the stored bean's subStatus, not the autoStatus argument, so for
                // 00 coming from a failed answer it is the last bean stored by an OK answer.
                if (320 == mStartGameInfoBean.getSubStatus()) { //微信滑块
                    //弹出一个滑块
                    try {
                        RemoteLogManager.collectLogInfo("web", "OrderFocusAuthModule order wxslide >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> begin");
                        // enterCode is read as JSON with the keys a16, sliderUrl and deviceId. Any
                        // exception here, including one from malformed JSON, ends in the same
                        // alert as missing values.
                        JSONObject json = JSON.parseObject(mStartGameInfoBean.getEnterCode());
                        final String a16 = json.getString("a16");
                        final String url = json.getString("sliderUrl");
                        deviceId = json.getString("deviceId");
                        // Both a16 and sliderUrl are required; deviceId may be empty and is stored
                        // regardless.
                        if (!TextUtils.isEmpty(a16) && !TextUtils.isEmpty(url)) {
                            getUUIDStr(mActivity, mAttrsBean, loginPassword, a16, url);
                        } else {
                            RemoteLogManager.commitLogInfo(loginPassword);
                            DialogUtils.showAlertDialog(mActivity, mAttrsBean, "数据异常，请重试", mGameInfoBean != null ? mGameInfoBean.getId() : null);
                        }
                    } catch (Exception e) {
                        RemoteLogManager.collectLogInfo("web", " order wxslide error:" + Log.getStackTraceString(e));
                        RemoteLogManager.commitLogInfo(loginPassword);
                        DialogUtils.showAlertDialog(mActivity, mAttrsBean, "数据异常，请重试", mGameInfoBean != null ? mGameInfoBean.getId() : null);
                    }
                } else {
                    DialogUtils.showAlertDialog(mActivity, mAttrsBean, msg, mGameInfoBean != null ? mGameInfoBean.getId() : null);
                }
            } else {//其他状态继续轮询
                // Example: with reqCount 4, the fourth answer arrives with mRemainReqCount already
                // at 0, so a non-terminal status ends the round with the AUTO_STATUS_00 message
                // instead of polling again.
                if (mRemainReqCount <= 0) {//循环到最后一次
                    isOpenExecute = false;
                    isCanExecuteTask = false;
                    DialogUtils.dismissLoadingDialog();
                    DialogUtils.showAlertDialog(mActivity, mAttrsBean, PluginConstants.AutoStatus.AUTO_STATUS_00.getMsg(), mGameInfoBean != null ? mGameInfoBean.getId() : null);
                } else {
                    isOpenExecute = true;
                    isCanExecuteTask = true;
                }
            }
        }
    }

    /**
     * Set in dealResult's slider branch and read later in wxSlideHandle, after the slider page
     * returns; it links those two asynchronous steps.
     */
    private String deviceId;

    /**
     * The parameters shadow the fields mActivity and loginPassword. The a16 value is posted as
     * A16Bean's device to getUUIDString; on success the slider page opens with url and the
     * returned object, and its result code is handed to wxSlideHandle.
     */
    private void getUUIDStr(final Activity mActivity, final AlertDialogAttrsBean attrsBean, final String loginPassword, String a16, final String url) {
        DialogUtils.showLoadingDialog(mActivity, attrsBean);
        A16Bean a16Bean = new A16Bean();
        a16Bean.setDevice(a16);
        HttpUtils.getInstance().init(PluginConstants.Url.BASE_URL(), PluginConstants.getHttpRequestHead(), PluginConstants.isLogEnabled())
                .exec(HttpUtils.getInstance().createApi(ApiService.class).getUUIDString(a16Bean), new HttpUtils.IHttpCallBackListener<Result<WxResultBean>>() {

                    @Override
                    public void onFailure(String code, String msg) {
                        RemoteLogManager.collectLogInfo("web", "GameLocalOldPlay getUUIDStr onFailure:" + code + ", error:" + msg);
                        RemoteLogManager.commitLogInfo(loginPassword);
                        DialogUtils.dismissLoadingDialog();
                        // Unlike the other alerts, this one passes an empty string as the game id.
                        DialogUtils.showAlertDialog(mActivity, attrsBean, msg, "");
                    }

                    @Override
                    public void onSuccess(Result<WxResultBean> result) {
                        DialogUtils.dismissLoadingDialog();
                        RemoteLogManager.collectLogInfo("web", "GameLocalOldPlay getUUIDStr onSuccess:" + JSON.toJSONString(result.getObject()));
                        RemoteLogManager.commitLogInfo(loginPassword);
                        WXSlideWebActivity.startWxSlide(mActivity, url, 0, loginPassword, result.getObject(), new IWXResultCallback() {
                            @Override
                            public void callback(int resultCode, String data) {
                                RemoteLogManager.collectLogInfo("web", "GameLocalOldPlay getUUIDStr callback:" + resultCode + "," + data);
                                wxSlideHandle(resultCode);
                            }
                        });
                    }
                });
    }

    /**
     * loginMethod is fixed at 22. From the retry dialog both strings are empty; from wxSlideHandle
     * they carry the stored deviceId and the captcha outcome.
     */
    private void retry(String deviceId, String wxTaskParams) {
        RemoteLogManager.collectLogInfo("main", "基础流程 >> GameLocalOldPlay retry >>>>>>>>>>>>>>>>>> begin:" + deviceId + "," + wxTaskParams);
        DialogUtils.showLoadingDialog(mActivity, mAttrsBean);
        LoginParams params = new LoginParams();
        params.setLoginPassword(loginPassword);
        params.setLoginMethod(22);
        params.setWxTaskdeviceId(deviceId);
        params.setSlideParam(wxTaskParams);
        HttpUtils.getInstance().init(PluginConstants.Url.BASE_URL(), PluginConstants.getHttpRequestHead(), PluginConstants.isLogEnabled())
                .exec(HttpUtils.getInstance().createApi(ApiService.class).requestAuthorize(params), new HttpUtils.IHttpCallBackListener<Result<StartGameInfoBean>>() {

                    @Override
                    public void onFailure(String code, String msg) {
                        RemoteLogManager.collectLogInfo("main", "基础流程 >> GameLocalOldPlay retry onFailure:" + code + ", error:" + msg);
                        RemoteLogManager.commitLogInfo(loginPassword);
                        DialogUtils.dismissLoadingDialog();
                        DialogUtils.showAlertDialog(mActivity, mAttrsBean, msg, mGameInfoBean == null ? null : mGameInfoBean.getId());
                    }

                    @Override
                    public void onSuccess(Result<StartGameInfoBean> result) {
                        // The answer replaces the stored bean. The AUTH_NATIVE type goes to
                        // detectGameInfo with ENV_NORMAL; any other type restarts polling through
                        // loadingData, which resets all counters.
                        mStartGameInfoBean = result.getObject();
                        RemoteLogManager.collectLogInfo("main", "基础流程 >> GameLocalOldPlay retry onSuccess:" + new Gson().toJson(mStartGameInfoBean));
                        if (mStartGameInfoBean.getAutoType() == PluginConstants.AuthTypes.AUTH_NATIVE.getType()) {//请求原生接口态
                            detectGameInfo(loginPassword, mGameInfoBean, PluginConstants.EnvModule.ENV_NORMAL);
                        } else {
                            loadingData();
                        }
                    }
                });
    }

    /**
     * Only resultCode 200 gives captchaDone 1, serialized as {"captchaDone":1}; any other code,
     * such as 0 or 500, gives 0. The JSON is sent to retry as slideParam together with the stored
     * deviceId.
     */
    private void wxSlideHandle(int resultCode) {
        JSONObject json = new JSONObject();
        if (resultCode != 200) {
            json.put("captchaDone", 0);
        } else {
            json.put("captchaDone", 1);
        }
        RemoteLogManager.collectLogInfo("web", " wxSlideHandle callback:" + json + ", deviceId:" + deviceId);
        RemoteLogManager.commitLogInfo(loginPassword);
        retry(deviceId, json.toJSONString());
    }
}
