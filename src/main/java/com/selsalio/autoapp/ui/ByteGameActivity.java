/*
 * Runs a cloud game stream full screen and turns the engine's callbacks into UI, log uploads and
 * exit dialogs. A caller launches it through start, which passes the password, login bean, order
 * id and dialog styling as extras. onCreate builds the engine config from those extras and starts
 * the engine with this instance as the player listener. After onPlaySuccess, the payload is sent
 * over the message channel once the remote peer is online, a success log is uploaded, the floating
 * latency view appears and a countdown begins. Outside the login-finish mode, a one-minute loop
 * also polls the order status. The static fields mStartCloudGame and mResultCallback carry state
 * from start into the new instance, and finish reports back through the callback.
 */
package com.selsalio.autoapp.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.liebao.tracesdk.utils.L;
import com.selsalio.autoapp.KSModule;
import com.selsalio.autoapp.PluginConstants;
import com.selsalio.autoapp.R;
import com.selsalio.autoapp.api.ApiService;
import com.selsalio.autoapp.interfaces.CloudResultListener;
import com.selsalio.autoapp.model.AlertBean;
import com.selsalio.autoapp.model.CloudGameCheckBean;
import com.selsalio.autoapp.model.CloudGameLogUpBean;
import com.selsalio.autoapp.model.CloudGameLoginBean;
import com.selsalio.autoapp.model.PayLoadBean;
import com.selsalio.autoapp.module.cloud.MiddleMsgManager;
import com.selsalio.autoapp.utils.FloatViewImpl;
import com.selsalio.autoapp.view.DialogUtils;
import com.selsalio.autoapp.view.GameSpeedCheckDialog;
import com.selsalio.autoapp.view.WebDialog;
import com.nornefen.lib.model.AlertDialogAttrsBean;
import com.nornefen.lib.model.Result;
import com.nornefen.lib.utils.ContextUtils;
import com.nornefen.lib.utils.ViewUtils;
import com.nornefen.lib.utils.http.HttpUtils;
import com.nornefen.lib.view.AttachButton;
import com.nornefen.lib.view.CountDownTextView;
import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.androidcloud.common.model.StreamStats;
import com.volcengine.cloudcore.common.mode.CameraId;
import com.volcengine.cloudcore.common.mode.LocalStreamStats;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamError;
import com.volcengine.cloudcore.common.mode.LocalVideoStreamState;
import com.volcengine.cloudcore.common.mode.QueueInfo;
import com.volcengine.cloudgame.GamePlayConfig;
import com.volcengine.cloudgame.VeGameEngine;
import com.volcengine.cloudphone.apiservice.IMessageChannel;
import com.volcengine.cloudphone.apiservice.StreamProfileChangeCallBack;
import com.volcengine.cloudphone.apiservice.outinterface.CameraManagerListener;
import com.volcengine.cloudphone.apiservice.outinterface.IGamePlayerListener;
import com.volcengine.cloudphone.apiservice.outinterface.IStreamListener;
import com.volcengine.cloudphone.apiservice.outinterface.RemoteCameraRequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A single instance receives the stream callbacks (stats, rotation, network), the player callbacks
 * (play success, errors, pod exit) and the clicks on the views it registers itself on.
 */
public class ByteGameActivity extends Activity implements IStreamListener, View.OnClickListener, IGamePlayerListener {

    /**
     * These extra keys are written by start and read back in onCreate, so a key has to stay the
     * same in both places.
     */
    public static final String KEY_CLOUD_LOGIN_BEAN = "cloudLogin";
    public static final String KEY_PWD = "pwd";
    /*需要确认操作完成手动点击确认*/
    public static final String KEY_SHOW_LOGIN_FINISH_DIALOG = "show_login_finish_dialog";
    public static final String KEY_DIALOG_ATTRS = "dialog_attrs";
    private static final String KEY_ORDER_ID = "order_id";
    private static final int NET_DELAY_WHAT = 200;
    private static final String TAG = "byte_tag";
    /**
     * Taken from the engine singleton in the constructor. onDestroy stops it and sets the field to
     * null.
     */
    public VeGameEngine vePhoneEngine;
    /**
     * Counts stream-stats samples for netDelayListener. With byte_interval 3, the counter goes 1,
     * 2, 3, 4; at 4 it exceeds the interval, resets to 0 and the sample is processed, so one
     * sample in four updates the latency level. Being static, the count carries over to the next
     * instance.
     */
    static int byte_start = 0;//0123
    static final int byte_interval = 3;

    /**
     * Set by start and cleared only after vePhoneEngine.start returns without throwing. onCreate
     * finishes at once while it is false, so an instance not preceded by a start call, or created
     * after a successful start has already cleared it, does not run.
     */
    private static boolean mStartCloudGame = false;
    /**
     * Static so that start can hand the listener to the instance Android creates. finish invokes
     * it and onDestroy drops it.
     */
    private static CloudResultListener mResultCallback = null;
    private FrameLayout mFrameLayout;
    private Activity mActivity;
    private AttachButton mAttachViewSDK;
    private CloudGameLoginBean mBean;
    private String mPwd;
    private GameSpeedCheckDialog mGameSpeedCheckDialog;
    private WebDialog mWebDialog;
    private TextView operateDetail;
    /**
     * Latency level from 1 to 3 computed in netDelayListener. The last-level field starts at -1,
     * so the first computed level always differs from it.
     */
    private int mCurrentDelayWarn = -1;
    private int mLastDelayWarn = -1;
    private GamePlayConfig mPhoneConfig;
    /**
     * Cycles within 1 to 3: it grows on each sampled delay above 50, returns to 1 on a delay of 50
     * or less, and wraps from 4 back to 1.
     */
    private static int highDelayCount = 1;
    /**
     * Set by onRemoteOnline on the message channel. The payload runnables in onPlaySuccess keep
     * reposting themselves until this is true.
     */
    private boolean mIsRemoteOnlineSuccess = false;
    private Handler mHandler;
    private PayLoadBean mPayLoadBean;
    private Runnable mOrderRunnable;
    private Handler orderHandle;
    private CountDownTextView mCountSeconds;//运行时间倒计时
    private boolean mShowLoginFinishDialog;
    private Button mBtnLoginFinish;
    private int mNetDelay;
    private CountDownTextView mCountDownAll;//总的游戏时间倒计时
    private LinearLayout mLlBgLoading;
    /**
     * Starts at 0 and is set to 3 on the exit paths. cloudByteGameExceptionCallback reads it to
     * choose the log scene.
     */
    private int actionType;
    private String mReservedId;
    private AlertDialogAttrsBean mAttrsBean;
    private String mOrderId;//订单id

    /**
     * Both handlers are bound to the main looper, so the payload retry and the order-check loop
     * run on the UI thread. This matters because they touch views and the engine.
     */
    public ByteGameActivity() {
        vePhoneEngine = VeGameEngine.getInstance();
        orderHandle = new Handler(Looper.getMainLooper());
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The listener and the start flag go into static fields before the intent is fired. Everything
     * else travels in the extras bundle under the KEY_ constants.
     */
    public static void start(Activity activity, String
            pwd, CloudGameLoginBean bean, boolean showLoginFinishDialog, String orderId, AlertDialogAttrsBean attrsBean, CloudResultListener listener) {
        mResultCallback = listener;
        mStartCloudGame = true;
        Intent intent = new Intent(activity, ByteGameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PWD, pwd);
        bundle.putSerializable(KEY_CLOUD_LOGIN_BEAN, bean);
        bundle.putBoolean(KEY_SHOW_LOGIN_FINISH_DIALOG, showLoginFinishDialog);
        bundle.putString(KEY_ORDER_ID, orderId);
        bundle.putSerializable(KEY_DIALOG_ATTRS, attrsBean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_byte);
        mActivity = this;
        // Bails out before any view or engine setup when the activity was not launched through
        // start.
        if (!mStartCloudGame) {
            this.finish();
            return;
        }
        // When the extras are absent, the fields keep their defaults: null strings and beans, and
        // false for the dialog flag.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mPwd = getIntent().getExtras().getString(KEY_PWD);
            mBean = (CloudGameLoginBean) getIntent().getExtras().getSerializable(KEY_CLOUD_LOGIN_BEAN);
            mShowLoginFinishDialog = getIntent().getExtras().getBoolean(KEY_SHOW_LOGIN_FINISH_DIALOG);
            mOrderId = getIntent().getExtras().getString(KEY_ORDER_ID);
            mAttrsBean = (AlertDialogAttrsBean) getIntent().getExtras().getSerializable(KEY_DIALOG_ATTRS);
        }
        mFrameLayout = findViewById(R.id.frameLayout);
        mAttachViewSDK = findViewById(R.id.attachButton);
        mCountSeconds = findViewById(R.id.countdown);
        mCountDownAll = findViewById(R.id.countdownAll);
        mBtnLoginFinish = findViewById(R.id.btnLoginFinish);
        mLlBgLoading = findViewById(R.id.llBg);
        mLlBgLoading.setVisibility(View.VISIBLE);
        operateDetail = findViewById(R.id.operate_detail);
        operateDetail.setOnClickListener(this);
        mBtnLoginFinish.setOnClickListener(this);
        // The confirm button gets the gradient from mAttrsBean only in login-finish mode and only
        // when styling was supplied.
        if (mShowLoginFinishDialog && mAttrsBean != null) {
            ViewUtils.setAlertDialogConfirmButtonGradient(mBtnLoginFinish, mAttrsBean.getButtonBean());
        }
        // Hides the status and navigation bars and lays content out beneath them. The listener
        // below reapplies the same flags whenever the system bars come back.
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        decorView.setOnSystemUiVisibilityChangeListener(this::hideSystemUi);

        // On API 28 and above, the window is allowed to extend into the short-edge display cutout
        // so the stream fills the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        mReservedId = mBean.getReservedId();
        String deviceId = VeGameEngine.getInstance().getDeviceId();
        L.e(TAG, "mReservedId:" + mReservedId + ",deviceId:" + deviceId + ",roundId;" + mBean.getRoundId());
        // ak and sk are stored in the bean in a form that passes through KSModule.decrypt with
        // PluginConstants.NATVIE_ENV before use. The initial stream profile 16 is the same id the
        // speed dialog selects for its first option (val 0).
        GamePlayConfig.Builder builder = new GamePlayConfig.Builder();
        builder.userId(mBean.getUserId()).container(mFrameLayout)
                .ak(KSModule.decrypt(mBean.getAk(), PluginConstants.NATVIE_ENV())).sk(KSModule.decrypt(mBean.getSk(), PluginConstants.NATVIE_ENV())).token(mBean.getSessionId())
                .reservedId(mBean.getReservedId()).roundId(mBean.getRoundId()).videoStreamProfileId(16)
                .streamListener(this)
                .gameId(mBean.getAppId())
                .enableAcceleratorSensor(true)
                .enableVibrator(true)
                .extra(mBean.getExtra());

        mPhoneConfig = builder.build();
        // The engine starts before the message listener below is attached. On failure,
        // initCloudGame shows the init-error dialog instead.
        initCloudGame();
        // Messages from the remote side go to MiddleMsgManager together with this activity and the
        // dialog styling. Binary messages and ready are ignored.
        vePhoneEngine.getMessageChannel().setMessageListener(new IMessageChannel.IMessageReceiver() {
            @Override
            public void onReceiveMessage(IMessageChannel.IChannelMessage iChannelMessage) {
                MiddleMsgManager.getInstance().receiveMessage(mActivity, mAttrsBean, iChannelMessage.getPayload());
            }

            @Override
            public void onReceiveBinaryMessage(IMessageChannel.IChannelBinaryMessage iChannelBinaryMessage) {

            }

            @Override
            public void ready() {

            }

            @Override
            public void onSentResult(boolean success, String payload) {
                L.e("tagtag", "onSentResult:" + payload + ",b:" + success);
            }

            @Override
            public void onError(int code, String msg) {
                L.e("tagtag", "onError:" + msg + ",i:" + code);
            }

            // This flag releases the payload runnables posted in onPlaySuccess.
            @Override
            public void onRemoteOnline(String userId) {
                mIsRemoteOnlineSuccess = true;
                L.e("tagtag", "onRemoteOnline:" + userId);
            }

            @Override
            public void onRemoteOffline(String userId) {
                L.e("tagtag", "onRemoteOffline:" + userId);
            }
        });
    }

    /**
     * Stopping the engine and clearing both handlers ends the payload retry and the 60 s order
     * loop. Without this, those runnables would keep rescheduling after the activity is gone. The
     * dialogs, the float view, the HTTP helper and the static callback are released here as well.
     */
    @Override
    protected void onDestroy() {
        if (vePhoneEngine != null) {
            vePhoneEngine.stop();
            vePhoneEngine = null;
        }
        if (orderHandle != null) {
            orderHandle.removeCallbacksAndMessages(null);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mGameSpeedCheckDialog != null && mGameSpeedCheckDialog.isShowing()) {
            mGameSpeedCheckDialog.dismiss();
            mGameSpeedCheckDialog = null;
        }
        if (mWebDialog != null && mWebDialog.isShowing()) {
            mWebDialog.dismiss();
            mWebDialog = null;
        }
        HttpUtils.getInstance().destory();
        DialogUtils.dismissLoadingDialog();
        FloatViewImpl.getInstance().removeFloatView();
        DialogUtils.dismissAlertDialog();
        mResultCallback = null;
        super.onDestroy();
    }

    /**
     * Used in login-finish mode. It counts down from the bean's remaining duration in unformatted
     * seconds, writing the countdown text into mCountSeconds and, once the speed dialog exists,
     * into the dialog with a seconds suffix.
     */
    private void countDownSeconds() {
        mCountSeconds.setCountDownClickable(false).setIsShowComplete(true).setShowFormatTime(false)
                .setOnCountDownTickListener(new CountDownTextView.OnCountDownTickListener() {
                    @Override
                    public void onTick(long untilFinished, String format, CountDownTextView tv) {
                        tv.setText("剩余" + format + "s，操作完成请确认");
                        if (mGameSpeedCheckDialog != null) {
                            mGameSpeedCheckDialog.setCountDown(format + "秒");
                        }
                    }
                }).setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
                    @Override
                    public void onFinish() {
                    }
                });
        mCountSeconds.startCountDown(mBean.getRemainingDuration());
    }

    /**
     * Used outside login-finish mode. It is restarted by checkLoginStatus when the server returns
     * remaining seconds, and each call replaces the running countdown with totalTime.
     */
    private void countDownAll(long totalTime) {
        mCountDownAll.setCountDownClickable(false).setIsShowComplete(true).setShowFormatTime(true)
                .setOnCountDownTickListener(this::onAllCountDownTick).setOnCountDownFinishListener(() -> {
                });
        mCountDownAll.startCountDown(totalTime);
    }

    /**
     * Mirrors the formatted total time into the speed dialog only once that dialog has been
     * created.
     */
    private void onAllCountDownTick(long untilFinished, String format, CountDownTextView tv) {
        if (mGameSpeedCheckDialog != null) {
            mGameSpeedCheckDialog.setCountDown(format);
        }
    }

    /**
     * The start flag is cleared only when the engine starts without an exception. A thrown
     * exception takes the init-error path, which uploads a log with error type -1 and shows an
     * exit dialog.
     */
    private void initCloudGame() {
        try {
            vePhoneEngine.start(mPhoneConfig, this);
            mStartCloudGame = false;
        } catch (Exception e) {
            L.e(TAG, "initData error:" + Log.getStackTraceString(e));
            cloudGameInitError(e.getMessage());
        }
    }

    /**
     * Fires when system UI visibility changes. If the FULLSCREEN bit is missing, for example after
     * a swipe reveals the bars, the full flag set from onCreate is reapplied. If the bit is still
     * set, nothing is done.
     */
    private void hideSystemUi(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != View.SYSTEM_UI_FLAG_FULLSCREEN) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Back is consumed on both key down and key up, so the activity never closes directly. The
     * confirmation dialog is shown only on ACTION_DOWN, so one press produces one dialog. Confirm
     * sets actionType to 3 and finishes; cancel only dismisses.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                DialogUtils.showAlert2Dialog(mActivity, mAttrsBean, "是否确认退出游戏？", TextUtils.isEmpty(mOrderId) ? "" : mOrderId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v != null && v.getId() == R.id.confirm_btn) {
                            DialogUtils.dismissDialog();
                            if (mActivity != null) {
                                actionType = 3;
                                mActivity.finish();
                            }
                        } else if (v != null && v.getId() == R.id.cancel_btn) {
                            DialogUtils.dismissDialog();
                        }
                    }
                });
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Every finish path, including the exit dialogs and the order-check alert, reports the
     * login-finish flag to the caller's listener before the activity closes.
     */
    @Override
    public void finish() {
        if (mResultCallback != null) {
            mResultCallback.callback(mShowLoginFinishDialog);
        }
        super.finish();
    }


    /**
     * Remote camera requests are forwarded to the local camera manager: start with the requested
     * camera id, stop with no arguments.
     */
    @Override
    public void onPlaySuccess(String playUrl, int width, Map<String, String> params, String protocol, String malloc) {
        VeGameEngine.getInstance().getCameraManager().setRemoteRequestListener(new RemoteCameraRequestListener() {
            @Override
            public void onVideoStreamStartRequested(CameraId cameraId) {
                AcLog.d(TAG, "onVideoStreamStartRequested, cameraId :" + cameraId);
                VeGameEngine.getInstance().getCameraManager().startVideoStream(cameraId);
            }

            @Override
            public void onVideoStreamStopRequested() {
                AcLog.d(TAG, "onVideoStreamStopRequested ");
                VeGameEngine.getInstance().getCameraManager().stopVideoStream();
            }
        });
        VeGameEngine.getInstance().getCameraManager().setCameraManagerListener(new CameraManagerListener() {
            @Override
            public void onFirstCapture() {
                AcLog.d(TAG, "onFirstCapture");
            }

            @Override
            public void onLocalVideoStateChanged(LocalVideoStreamState localVideoStreamState, LocalVideoStreamError localVideoStreamError) {
                AcLog.d(TAG, "LocalVideoStreamState" + localVideoStreamState.toString() + "," + "LocalVideoStreamError" + localVideoStreamError);
            }
        });
        // When the loading layout is missing, the payload, the success log, the float view and the
        // countdown are all skipped.
        if (mLlBgLoading == null) return;
        // The payload is parsed twice: as a JSONObject to be edited and sent, and through Gson
        // into PayLoadBean to read the login password. A password beginning with "yg_" gets
        // checkType 1 and messageType 1 added. Any other password has checkType and autoInput
        // removed. In both cases the runnable sends once the remote is online, otherwise it
        // retries every 1500 ms. A parse error is printed and the flow continues.
        String payload = mBean.getPayload();
        if (payload != null) {
            try {
                JSONObject payloadJSON = new JSONObject(payload);
                Gson gson = new Gson();
                mPayLoadBean = gson.fromJson(payload, PayLoadBean.class);
                if (mPayLoadBean.getLoginPassword() != null && mPayLoadBean.getLoginPassword().startsWith("yg_")) {
                    //实名认证信息
                    payloadJSON.put("checkType", 1);
                    payloadJSON.put("messageType", 1);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mIsRemoteOnlineSuccess) {
                                vePhoneEngine.getMessageChannel().sendMessage(payloadJSON.toString(), true);
                            } else {
                                mHandler.postDelayed(this, 1500);
                            }
                        }
                    });
                } else {
                    //自动输入
                    payloadJSON.remove("checkType");
                    payloadJSON.remove("autoInput");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mIsRemoteOnlineSuccess) {
                                vePhoneEngine.getMessageChannel().sendMessage(payloadJSON.toString(), true);
                            } else {
                                mHandler.postDelayed(this, 1500);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //上号成功上传日志
        CloudGameLogUpBean bean = new CloudGameLogUpBean();
        bean.setScene(1);
        bean.setLoginPassword(mPwd);
        bean.setcId(mReservedId);
        bean.setErrorType(1);
        bean.setAdditionalData("上号成功：start game success");
        upLoadLog(bean);

        mLlBgLoading.setVisibility(View.GONE);
        showFloatWindow();
        // The attach button is hidden in both modes. Only the non-dialog mode schedules the order
        // check: the first run comes after 60 s, and each run posts itself again 60 s later until
        // onDestroy clears orderHandle.
        if (mShowLoginFinishDialog) {
            mAttachViewSDK.setVisibility(View.GONE);
        } else {
            mAttachViewSDK.setVisibility(View.GONE);
            mOrderRunnable = new Runnable() {
                @Override
                public void run() {
                    L.e("运行中....");
                    checkLoginStatus();
                    orderHandle.postDelayed(this, 60 * 1000);
                }
            };
            orderHandle.postDelayed(mOrderRunnable, 60 * 1000);
        }

        if (mShowLoginFinishDialog) {
            countDownSeconds();
        } else {
            // The remaining duration becomes the initial total countdown, or 0 when no bean is
            // present.
            long allCountTime = mBean == null ? 0 : mBean.getRemainingDuration();
            countDownAll(allCountTime);
        }
    }

    /**
     * Posts the password and channel to the order-check endpoint. Failures are ignored and the
     * next loop tick simply tries again. Results arriving while the activity is finishing are
     * dropped.
     */
    private void checkLoginStatus() {
        CloudGameCheckBean checkBean = new CloudGameCheckBean();
        checkBean.setLoginPassword(mPwd);
        checkBean.setChannel(mBean.getChannel());
        HttpUtils.getInstance()
                .init(PluginConstants.Url.BASE_URL(), PluginConstants.getHttpRequestHead(), PluginConstants.isLogEnabled())
                .exec(HttpUtils.getInstance().createApi(ApiService.class)
                        .cloudGameOrderCheckNew(checkBean),
                        new HttpUtils.IHttpCallBackListener<Result<AlertBean>>() {
                            @Override
                            public void onSuccess(Result<AlertBean> alertBeanResult) {
                                if (mActivity.isFinishing() || alertBeanResult == null
                                        || alertBeanResult.object == null) {
                                    return;
                                }
                                // New remaining seconds restart the total countdown, but only
                                // after the speed dialog has been created, since that dialog is
                                // the only consumer of the formatted total time.
                                if (alertBeanResult.object.getRemainSecond() != null && !mActivity.isFinishing()) {
                                    long times = alertBeanResult.object.getRemainSecond();
                                    if (mGameSpeedCheckDialog != null) {
                                        //更新时间
                                        countDownAll(times);
                                    }
                                }
                                if (alertBeanResult.object.getType() != null && !mActivity.isFinishing()) {
                                    // Type 1 shows an inline banner in gameDescTv, keeping its
                                    // existing text when msg is empty. Any other non-null type
                                    // with a non-empty msg shows a blocking alert whose button
                                    // dismisses it and finishes the activity.
                                    if (alertBeanResult.object.getType() == 1) {
                                        TextView tips = findViewById(R.id.gameDescTv);
                                        if (!TextUtils.isEmpty(alertBeanResult.object.getMsg())) {
                                            tips.setText(alertBeanResult.object.getMsg());
                                        }
                                        tips.setVisibility(View.VISIBLE);
                                    } else if (!TextUtils.isEmpty(alertBeanResult.object.getMsg()) && !mActivity.isFinishing()) {
                                        DialogUtils.showAlertDialog(mActivity, mAttrsBean, alertBeanResult.object.getMsg(), TextUtils.isEmpty(mOrderId) ? "" : mOrderId, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                DialogUtils.dismissAlertDialog();
                                                mActivity.finish();
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String statusCode, String error_msg) {

                            }
                        });
    }

    @Override
    public void onFirstAudioFrame(String streamId) {
        L.e(TAG, "onFirstAudioFrame:" + streamId);
    }

    @Override
    public void onFirstRemoteVideoFrame(String streamId) {
        L.e(TAG, "onFirstRemoteVideoFrame:" + streamId);
    }

    @Override
    public void onStreamPaused() {
        L.e(TAG, "onStreamPaused:");
    }

    @Override
    public void onStreamResumed() {
        L.e(TAG, "onStreamResumed:");
    }

    @Override
    public void onRotation(int angle) {
        L.e(TAG, "onRotation:" + angle);
        // The engine reports an angle, and setRotation maps 0/180 and 90/270 to the two sensor
        // orientations.
        setRotation(angle);
    }

    @Override
    public void onNetworkChanged(int reason) {
        // Network reasons go through the same code mapping as errors, with an empty message.
        cloudByteGameExceptionCallback(reason, "");
        L.e(TAG, "onNetworkChanged:" + reason);
    }

    @Override
    public void onWarning(int warn, String msg) {

    }

    @Override
    public void onStreamStats(StreamStats stats) {
        L.e("sky", "延迟:" + stats.getRtt());
        // Every stats sample updates mNetDelay, but the level is recomputed only on every fourth
        // sample.
        netDelayListener(stats);
    }

    @Override
    public void onStreamConnectionStateChanged(int state) {
        L.e(TAG, "onStreamConnectionStateChanged:" + state);
    }

    @Override
    public void onDetectDelay(long delay) {
        L.e(TAG, "onDetectDelay:" + delay);
    }

    @Override
    public void onStreamStarted() {
        L.e(TAG, "onStreamStarted:");
    }


    /**
     * The description web dialog is created once with the bean's description URL and reused on
     * later clicks.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.operate_detail) {
            if (mWebDialog == null) {
                mWebDialog = new WebDialog(mActivity, R.style.AnimLeft, mBean.getDescriptionUrl());
            }
            mWebDialog.show();
        }
    }

    /**
     * Codes -1 to 6 are ignored. The listed 10000-range codes and 40001 to 40004 remove the float
     * view, upload a failure log unless in login-finish mode, and show an exit dialog containing
     * the code. 10007 does the same but records error type 7 with fixed text. 40005 and 40006
     * finish with no log or dialog. Any other code shows a toast. Scene is 2 when actionType is 1,
     * otherwise 3; with actionType still at 0, for example, the scene is 3, and actionType then
     * becomes 3.
     */
    private void cloudByteGameExceptionCallback(int reason, String msg) {
        switch (reason) {
            case -1:
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // 非异常状态，不处理
                break;
            case 10000:
            case 10001:
            case 10002:
            case 10003:
            case 10004:
            case 10005:
            case 10006:
            case 10009:
            case 10010:
            case 10011:
            case 10012:
            case 10013:
            case 10014:
            case 10015:
            case 10016:
            case 10017:
            case 10018:
                FloatViewImpl.getInstance().removeFloatView();
                //上号失败上传日志
                if (!mShowLoginFinishDialog) {
                    CloudGameLogUpBean bean = new CloudGameLogUpBean();
                    bean.setScene(actionType == 1 ? 2 : 3);
                    actionType = 3;
                    bean.setLoginPassword(mPwd);
                    bean.setAdditionalData("上号失败：" + msg + "," + reason);
                    bean.setcId(mReservedId);
                    bean.setErrorType(reason);
                    upLoadLog(bean);
                }
                DialogUtils.showExitGameDialog(mActivity, "游戏运行失败，请在退出后再试" + "(" + reason + ")", !TextUtils.isEmpty(mOrderId) ? mOrderId : "", 2, mAttrsBean, this::onDefaultExitClick);
                break;
            case 10007:
                //上号失败上传日志
                FloatViewImpl.getInstance().removeFloatView();
                if (!mShowLoginFinishDialog) {
                    CloudGameLogUpBean bean = new CloudGameLogUpBean();
                    bean.setScene(actionType == 1 ? 2 : 3);
                    actionType = 3;
                    bean.setLoginPassword(mPwd);
                    bean.setAdditionalData("上号失败：" + msg + "," + reason);
                    bean.setcId(mReservedId);
                    bean.setErrorType(7);
                    upLoadLog(bean);
                }
                DialogUtils.showExitGameDialog(mActivity, "游戏运行失败，请在退出后再试(7)", !TextUtils.isEmpty(mOrderId) ? mOrderId : "", 2, mAttrsBean, this::onLoginFailExitClick);
                break;
            case 40001:
            case 40002:
            case 40003:
            case 40004:
                // 游戏异常上传日志
                FloatViewImpl.getInstance().removeFloatView();
                if (!mShowLoginFinishDialog) {
                    CloudGameLogUpBean bean = new CloudGameLogUpBean();
                    bean.setScene(actionType == 1 ? 2 : 3);
                    actionType = 3;
                    bean.setLoginPassword(mPwd);
                    bean.setAdditionalData("游戏异常：" + msg + "," + reason);
                    bean.setcId(mReservedId);
                    bean.setErrorType(reason);
                    upLoadLog(bean);
                }
                DialogUtils.showExitGameDialog(mActivity, "游戏运行失败，请在退出后再试" + "(" + reason + ")", !TextUtils.isEmpty(mOrderId) ? mOrderId : "", 2, mAttrsBean, this::onGameErrorExitClick);
                break;
            case 40005:
            case 40006:
                mActivity.finish();
                break;
            default:
                Toast.makeText(ContextUtils.getContext(), "状态异常：" + reason, Toast.LENGTH_SHORT)
                        .show();
                break;
        }
    }

    @Override
    public void onLocalStreamStats(LocalStreamStats localStreamStats) {

    }

    @Override
    public void onNetworkQuality(int quality) {

    }

    /**
     * Engine errors and pod exits share the mapping in cloudByteGameExceptionCallback, so a code's
     * handling is defined there.
     */
    @Override
    public void onError(int error, String msg) {
        cloudByteGameExceptionCallback(error, msg);
        L.e(TAG, "onError  code:" + error + ",msg:" + msg);
    }

    @Override
    public void onPodExit(int reason, String msg) {
        cloudByteGameExceptionCallback(reason, msg);
        L.e(TAG, "onPodExit:" + reason);
    }

    @Override
    public void onServiceInit() {
    }

    @Override
    public void onQueueSuccessAndStart(int position) {

    }



    @Override
    public void onQueueUpdate(List<QueueInfo> queueInfos) {

    }

    /**
     * Levels: a delay of 50 or less gives 1, 51 to 70 gives 2, above 70 gives 3. For an rtt of 65
     * the level is 2; if the last pushed level was 1 and the float view is showing,
     * setFloatView(2) is called.
     */
    private void netDelayListener(StreamStats stats) {
        int ms = stats.getRtt();
        mNetDelay = ms;
        byte_start++;
        if (byte_start > byte_interval) {
            byte_start = 0;
            if (mGameSpeedCheckDialog != null) {
                mGameSpeedCheckDialog.netDelay(ms);
            }
            if (mNetDelay > 50) {
                highDelayCount = highDelayCount + 1;
            } else {
                highDelayCount = 1;
            }
            if (highDelayCount > 3) {
                highDelayCount = 1;
            }
            if (mNetDelay <= 50) {
                mCurrentDelayWarn = 1;
            } else if (mNetDelay > 50 && mNetDelay <= 70) {
                mCurrentDelayWarn = 2;
            } else {
                mCurrentDelayWarn = 3;
            }
            // mLastDelayWarn advances only when the float view is showing. A change that happens
            // while the view is hidden is therefore pushed on the next processed sample after it
            // reappears.
            if (mCurrentDelayWarn != mLastDelayWarn && FloatViewImpl.getInstance().isShowFloatView()) {
                mLastDelayWarn = mCurrentDelayWarn;
                FloatViewImpl.getInstance().setFloatView(mCurrentDelayWarn);
            }
        }
    }

    /**
     * The float view is closed while the dialog is open and restored on cancel, on the cancel
     * button and on exit. The dialog is built once with the current delay. Options 0 to 3 select
     * stream profiles 16, 14, 6 and 2, and any other value also selects 2. Both listeners are set
     * again on every show.
     */
    private void showSpeedCheckDialog() {
        FloatViewImpl.getInstance().closeFloatView();
        if (mGameSpeedCheckDialog == null) {
            List<String> lists = new ArrayList<>();
            lists.add("超清");
            lists.add("高清");
            lists.add("标清");
            lists.add("流畅");
            mGameSpeedCheckDialog = new GameSpeedCheckDialog(mActivity, R.style.AnimLeft, mNetDelay, lists, mAttrsBean, true);
        }
        mGameSpeedCheckDialog.show();
        mGameSpeedCheckDialog.setListener(new GameSpeedCheckDialog.onListener() {
            @Override
            public void onByteRate(int val) {
                //清晰度
                if (val == 0) {
                    vePhoneEngine.getClarityService().switchVideoStreamProfileId(16);
                } else if (val == 1) {
                    vePhoneEngine.getClarityService().switchVideoStreamProfileId(14);
                } else if (val == 2) {
                    vePhoneEngine.getClarityService().switchVideoStreamProfileId(6);
                } else {
                    vePhoneEngine.getClarityService().switchVideoStreamProfileId(2);
                }
            }

            @Override
            public void onCancel() {
                showFloatWindow();
            }

            @Override
            public void exitGame() {
                showFloatWindow();
                // Unlike the back-key dialog, confirming here finishes the activity without
                // changing actionType.
                DialogUtils.showAlert2Dialog(mActivity, mAttrsBean, "是否确认退出游戏？", TextUtils.isEmpty(mOrderId) ? "" : mOrderId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v != null && v.getId() == R.id.confirm_btn) {
                            DialogUtils.dismissDialog();
                            if (mActivity != null) {
                                mActivity.finish();
                            }
                        } else if (v != null && v.getId() == R.id.cancel_btn) {
                            DialogUtils.dismissDialog();
                        }
                    }
                });
            }
        });
        mGameSpeedCheckDialog.setOnCancelListener(this::onSpeedCheckCancel);
        vePhoneEngine.getClarityService().setStreamProfileChangeListener(new StreamProfileChangeCallBack() {
            @Override
            public void onVideoStreamProfileChange(boolean success, int fromStreamProfileId, int toStreamProfileId) {
                L.e(TAG, "onVideoStreamProfileChange:" + success + ",from:" + fromStreamProfileId + ",to:" + toStreamProfileId);
            }

            @Override
            public void onError(int reason, String message) {
            }

        });
    }

    /**
     * Dismissing the dialog by cancel brings back the floating latency view.
     */
    private void onSpeedCheckCancel(DialogInterface dialog) {
        //恢复浮窗
        showFloatWindow();
    }

    /**
     * Angles 0 and 180 request sensor portrait, 90 and 270 request sensor landscape, and any other
     * angle leaves the orientation unchanged.
     */
    private void setRotation(int screenRotateTo) {
        switch (screenRotateTo) {
            case 0: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            }
            case 90: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            }
            case 180: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            }
            case 270: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            }

        }
    }

    /**
     * Initializes the float view for this activity and sets its level from the latest mNetDelay,
     * using the same 50/70 thresholds as netDelayListener. Tapping the view opens the speed
     * dialog. mLastDelayWarn is not updated here.
     */
    private void showFloatWindow() {
        FloatViewImpl.getInstance().init(mActivity);
        if (mNetDelay <= 50) {
            FloatViewImpl.getInstance().setFloatView(1);
        } else if (mNetDelay > 50 && mNetDelay <= 70) {
            FloatViewImpl.getInstance().setFloatView(2);
        } else {
            FloatViewImpl.getInstance().setFloatView(3);
        }
        FloatViewImpl.getInstance().setOnWatchCardListener(this::showSpeedCheckDialog);
    }

    /**
     * The exit handlers for default errors, game errors, init errors and login failure all do the
     * same thing: set actionType to 3, dismiss the alert and finish, which also fires the result
     * callback.
     */
    private void onDefaultExitClick(View view) {
        actionType = 3;
        DialogUtils.dismissAlertDialog();
        mActivity.finish();
    }

    /**
     * Used when vePhoneEngine.start throws. It uploads scene 3 with error type -1, puts the
     * exception message in the log text and shows an exit dialog with code -1.
     */
    private void cloudGameInitError(String msg) {
        CloudGameLogUpBean bean = new CloudGameLogUpBean();
        bean.setScene(3);
        bean.setLoginPassword(mPwd);
        bean.setcId(mReservedId);
        bean.setErrorType(-1);
        bean.setAdditionalData("上号失败：" + msg + "," + -1);
        upLoadLog(bean);
        DialogUtils.showExitGameDialog(mActivity, "游戏启动异常，请退出重试" + "(" + -1 + ")", TextUtils.isEmpty(mOrderId) ? "" : mOrderId, 2, mAttrsBean, this::onInitErrorExitClick);
    }

    private void onGameErrorExitClick(View view) {
        actionType = 3;
        DialogUtils.dismissAlertDialog();
        mActivity.finish();
    }

    private void onInitErrorExitClick(View view) {
        actionType = 3;
        DialogUtils.dismissAlertDialog();
        mActivity.finish();
    }

    private void onLoginFailExitClick(View view) {
        actionType = 3;
        DialogUtils.dismissAlertDialog();
        mActivity.finish();
    }

    /**
     * The HTTP helper is reinitialized with the base URL and headers on every upload. Success and
     * failure are both ignored, so a lost upload is not retried.
     */
    private void upLoadLog(CloudGameLogUpBean bean) {
        HttpUtils.getInstance()
                .init(PluginConstants.Url.BASE_URL(), PluginConstants.getHttpRequestHead(), PluginConstants.isLogEnabled())
                .exec(HttpUtils.getInstance().createApi(ApiService.class)
                        .cloudGameUploadLogs(bean), new HttpUtils.IHttpCallBackListener<Result>() {
                    @Override
                    public void onSuccess(Result o) {
                    }

                    @Override
                    public void onFailure(String statusCode, String error_msg) {

                    }
                });
    }

    /**
     * The new configuration orientation is passed to the engine so the stream's rotation follows
     * the device.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        vePhoneEngine.rotate(newConfig.orientation);
    }


    /**
     * The engine resumes and the screen is kept on only while the activity is in the foreground.
     * onPause reverses both.
     */
    @Override
    protected void onResume() {
        super.onResume();
        vePhoneEngine.resume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        vePhoneEngine.pause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
