/*
 * Logs a password in through a cloud scan task and, when the task reports ready, launches the game
 * with the enter code the task returns. start tells the listener OK, sets the poll budget from the
 * start info and asks the server to create a task. The task id is then polled one request at a
 * time, each after the server's wait time. Each answer either launches the game, ends with the
 * task's message, or schedules another poll until the budget runs out. mReleased, set by release,
 * makes late network callbacks and queued polls return without touching the UI.
 */
package com.selsalio.autoapp.module.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.selsalio.autoapp.KSModule;
import com.selsalio.autoapp.PluginConstants;
import com.selsalio.autoapp.api.ApiService;
import com.selsalio.autoapp.interfaces.IModuleOrder;
import com.selsalio.autoapp.interfaces.ResultListener;
import com.selsalio.autoapp.model.AddQrCode2CloudTaskBean;
import com.selsalio.autoapp.model.AddQrCode2CloudTaskBeanRet;
import com.selsalio.autoapp.model.CodeBean;
import com.selsalio.autoapp.model.FastPlayTask;
import com.selsalio.autoapp.model.GameInfoBean;
import com.selsalio.autoapp.model.PollQrCode2CloudTaskRet;
import com.selsalio.autoapp.model.StartGameInfoBean;
import com.selsalio.autoapp.module.focus.GameUtils;
import com.selsalio.autoapp.utils.log.RemoteLogManager;
import com.selsalio.autoapp.view.DialogUtils;
import com.nornefen.lib.model.AlertDialogAttrsBean;
import com.nornefen.lib.model.Result;
import com.nornefen.lib.utils.http.HttpUtils;

/**
 * Desc : 扫码登录：创建云端扫码任务，再轮询任务结果
 */
public class OrderScanModule implements IModuleOrder {
    private static final String TAG = OrderScanModule.class.getSimpleName();
    private Activity mActivity;
    private String loginPassword;
    private GameInfoBean mGameInfoBean;
    private StartGameInfoBean mStartGameInfoBean;
    private AlertDialogAttrsBean mAttrsBean;
    private CodeBean mCodeBean;
    private ResultListener mResultListener;
    /**
     * Polls are posted on the main looper, so each poll starts on the UI thread; release clears
     * this handler's whole queue.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Task id from addQrCode2CloudTask; it is null when the response held no object, and is then
     * still sent with each poll.
     */
    private String mTaskId;
    /**
     * Polls still allowed.
     */
    private int mRemaining;
    /**
     * Set only by release; checked first by each callback, by poll and by finish, so none of them
     * reaches the UI after teardown.
     */
    private boolean mReleased;

    /**
     * One fixed Runnable instance, so finish can remove exactly the pending poll with
     * removeCallbacks.
     */
    private final Runnable mPollRunnable = this::poll;

    /**
     * Needs at least six values in this order; a wrong type throws ClassCastException.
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
        RemoteLogManager.collectLogInfo(TAG, "Scan >> OrderScanModule start");
        if (mResultListener != null) {
            mResultListener.onCallback(PluginConstants.JSMessage.JSMESSAGE_OK.getType(), PluginConstants.JSMessage.JSMESSAGE_OK.getMsg(), null);
        }
        // The number of polls allowed. Example: reqCount 3 gives polls leaving 2, 1 and 0, and the
        // following scheduleNext ends with status 00. With 0 or less, the first scheduleNext ends
        // at once without polling.
        mRemaining = mStartGameInfoBean.getReqCount();
        HttpUtils.getInstance().init(PluginConstants.Url.BASE_URL(), PluginConstants.getHttpRequestHead(), PluginConstants.isLogEnabled())
                .exec(HttpUtils.getInstance().createApi(ApiService.class).addQrCode2CloudTask(new AddQrCode2CloudTaskBeanRet(loginPassword)),
                        new HttpUtils.IHttpCallBackListener<Result<AddQrCode2CloudTaskBean>>() {
                            @Override
                            public void onSuccess(Result<AddQrCode2CloudTaskBean> result) {
                                if (mReleased) {
                                    return;
                                }
                                AddQrCode2CloudTaskBean bean = result.getObject();
                                // A missing object leaves mTaskId null, but polling still starts.
                                mTaskId = bean == null ? null : bean.getId();
                                RemoteLogManager.collectLogInfo(TAG, "Scan >> addQrCode2CloudTask taskId:" + mTaskId);
                                scheduleNext();
                            }

                            @Override
                            public void onFailure(String code, String errorMsg) {
                                // A failed create request ends the flow, with the server's error
                                // text shown in the alert.
                                finish(errorMsg);
                            }
                        });
    }

    /**
     * Waits the server's interval, floored at 5 seconds, before the next poll; with no polls left
     * it shows the status 00 message.
     */
    private void scheduleNext() {
        if (mReleased) {
            return;
        }
        if (mRemaining <= 0) {
            finish(PluginConstants.AutoStatus.AUTO_STATUS_00.getMsg());
            return;
        }
        // Example: a server wait of 2 gives 5 s, and one of 8 gives 8 s; the product is computed
        // in long milliseconds.
        int wait = Math.max(5, mStartGameInfoBean.getOneReqWaitTime());
        mHandler.postDelayed(mPollRunnable, wait * 1000L);
    }

    private void poll() {
        if (mReleased) {
            return;
        }
        // The budget drops before the request goes out, so the scheduleNext that follows the
        // answer sees only the polls still allowed.
        mRemaining--;
        HttpUtils.getInstance().init(PluginConstants.Url.BASE_URL(), PluginConstants.getHttpRequestHead(), PluginConstants.isLogEnabled())
                .exec(HttpUtils.getInstance().createApi(ApiService.class).pollQrCode2CloudTask(new PollQrCode2CloudTaskRet(mTaskId)),
                        new HttpUtils.IHttpCallBackListener<Result<FastPlayTask>>() {
                            @Override
                            public void onSuccess(Result<FastPlayTask> result) {
                                if (mReleased) {
                                    return;
                                }
                                handleTask(result.getObject());
                            }

                            @Override
                            public void onFailure(String code, String errorMsg) {
                                // Any failed poll ends the flow; it is not retried even with polls
                                // left.
                                finish(errorMsg);
                            }
                        });
    }

    private void handleTask(FastPlayTask task) {
        // A response with no task counts as still pending, so another poll is scheduled if any are
        // left.
        if (task == null) {
            scheduleNext();
            return;
        }
        int status = task.getStatus();
        RemoteLogManager.collectLogInfo(TAG, "Scan >> pollQrCode2CloudTask status:" + status + ", left:" + mRemaining);
        // Status 2 launches the game with the task's own enter code; nothing schedules another
        // poll after this, so polling stops here without showing an alert.
        if (PluginConstants.AutoStatus.AUTO_STATUS_2.getType() == status) {
            DialogUtils.dismissLoadingDialog();
            GameUtils.startGame(mActivity, mAttrsBean, KSModule.decrypt(task.getEnterCode(), PluginConstants.NATVIE_ENV()), loginPassword, mGameInfoBean);
        } else if (PluginConstants.AutoStatus.AUTO_STATUS_3.getType() == status
                || PluginConstants.AutoStatus.AUTO_STATUS_99.getType() == status) {
            // Statuses 3 and 99 end the flow with the task's own message shown to the user.
            finish(task.getMsg());
        } else {
            // Any other status is treated as still in progress.
            scheduleNext();
        }
    }

    /**
     * Stops polling and shows msg.
     */
    private void finish(String msg) {
        // Runs before the released check, so even a late call after release clears a pending poll.
        mHandler.removeCallbacks(mPollRunnable);
        if (mReleased) {
            return;
        }
        RemoteLogManager.collectLogInfo(TAG, "Scan >> OrderScanModule end:" + msg);
        // Sends the logs collected during the flow, passing the password, before the alert is
        // shown.
        RemoteLogManager.commitLogInfo(loginPassword);
        DialogUtils.dismissLoadingDialog();
        // A null mGameInfoBean passes a null id to the dialog instead of throwing.
        DialogUtils.showAlertDialog(mActivity, mAttrsBean, msg, mGameInfoBean == null ? null : mGameInfoBean.getId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void release() {
        // Set first so that callbacks already queued on the main thread return early.
        mReleased = true;
        mHandler.removeCallbacksAndMessages(null);
        HttpUtils.getInstance().destory();
        DialogUtils.dismissLoadingDialog();
        DialogUtils.dismissDialog();
        mActivity = null;
        mAttrsBean = null;
        mGameInfoBean = null;
        mResultListener = null;
    }
}
