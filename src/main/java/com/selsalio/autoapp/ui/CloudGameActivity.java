/*
 * Hosts a cloud game stream in a full-screen HmcpVideoView. A caller opens it through start, which
 * keeps the listener and a one-shot flag in static fields and passes the rest in the Intent.
 * onCreate reads those extras, lowers the flag and hands the view and login bean to the
 * CloudManager singleton. Errors, a failed pin code and back presses all go through dialogs that
 * end in finish. finish calls the static listener, which onDestroy then clears.
 */
package com.selsalio.autoapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.haima.hmcp.listeners.OnContronListener;
import com.haima.hmcp.widgets.HmcpVideoView;
import com.liebao.tracesdk.utils.L;
import com.nornefen.lib.model.AlertDialogAttrsBean;
import com.selsalio.autoapp.R;
import com.selsalio.autoapp.interfaces.CloudResultListener;
import com.selsalio.autoapp.model.CloudGameLoginBean;
import com.selsalio.autoapp.module.cloud.CloudManager;
import com.selsalio.autoapp.view.DialogUtils;

/**
 * The cloud game screen of the HmcpVideoView SDK: takes control of a single-cloud session by
 * pin code, otherwise applies for a new session.
 */
public class CloudGameActivity extends Activity {

    /**
     * Bundle keys shared by start and onCreate; both sides must use the same constant for each
     * value.
     */
    private static final String KEY_CLOUD_LOGIN_BEAN = "cloudLogin";
    private static final String KEY_PWD = "pwd";
    private static final String KEY_SHOW_LOGIN_FINISH_DIALOG = "show_login_finish_dialog";
    private static final String KEY_DIALOG_ATTRS = "dialog_attrs";
    private static final String KEY_ORDER_ID = "order_id";
    private static final String TAG = "cloud_tag";

    /**
     * Static so start can signal the next onCreate; a screen created without that call finishes at
     * once.
     */
    private static boolean mStartCloudGame = false;
    /**
     * Static, set by start and read by this instance's finish.
     */
    private static CloudResultListener mResultCallback = null;

    private HmcpVideoView mVideoView;
    private CloudGameLoginBean mBean;
    private String mPwd;
    private boolean mShowLoginFinishDialog;
    private String mOrderId;
    private AlertDialogAttrsBean mAttrsBean;

    /**
     * Opens the screen; listener hears once, when the screen finishes, with the
     * showLoginFinishDialog flag.
     */
    public static void start(Activity activity, String pwd, CloudGameLoginBean bean, boolean showLoginFinishDialog,
                             String orderId, AlertDialogAttrsBean attrsBean, CloudResultListener listener) {
        mResultCallback = listener;
        // Raised here and lowered in onCreate, so only the first onCreate after a start call goes
        // on to open a session.
        mStartCloudGame = true;
        Intent intent = new Intent(activity, CloudGameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PWD, pwd);
        // The login bean and dialog attrs travel through putSerializable, so both types must
        // implement Serializable.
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
        // The view is built in code and set as the whole content, so no layout resource is
        // involved.
        mVideoView = new HmcpVideoView(this);
        setContentView(mVideoView);
        // As in ByteGameActivity, only a start() call opens a session; a recreated screen closes.
        if (!mStartCloudGame || getIntent() == null || getIntent().getExtras() == null) {
            // Finishing here reports false to any listener still set, since the flag has not been
            // read yet.
            finish();
            return;
        }
        Bundle extras = getIntent().getExtras();
        mPwd = extras.getString(KEY_PWD);
        mBean = (CloudGameLoginBean) extras.getSerializable(KEY_CLOUD_LOGIN_BEAN);
        mShowLoginFinishDialog = extras.getBoolean(KEY_SHOW_LOGIN_FINISH_DIALOG);
        mOrderId = extras.getString(KEY_ORDER_ID);
        mAttrsBean = (AlertDialogAttrsBean) extras.getSerializable(KEY_DIALOG_ATTRS);
        // Lowered before startCloudGame so that a later recreation of this screen, such as after a
        // configuration change, closes instead of starting a second session.
        mStartCloudGame = false;
        startCloudGame();
    }

    private void startCloudGame() {
        try {
            CloudManager manager = CloudManager.getInstance();
            // Config and then user info are set on the view before either session path starts.
            manager.setConfigInfo(mVideoView);
            manager.setUserInfo(mVideoView, mBean);
            if (manager.isSingleCloud(mBean)) {
                manager.contronPlay(mVideoView, mBean, new OnContronListener() {
                    @Override
                    public void pinCodeResult(boolean success, String cid, String msg) {
                        // The result is moved to the UI thread before any dialog is shown.
                        runOnUiThread(() -> onPinCodeResult(success, cid, msg));
                    }
                });
            } else {
                manager.applyService(mVideoView, mBean);
            }
        } catch (Exception e) {
            // Any exception from the manager becomes a logged stack trace and an exit dialog with
            // code -1.
            L.e(TAG, "start cloud game error:" + Log.getStackTraceString(e));
            showExit("游戏启动异常，请退出重试(-1)");
        }
    }

    private void onPinCodeResult(boolean success, String cid, String msg) {
        L.e(TAG, "pinCodeResult:" + success + ",cid:" + cid + ",msg:" + msg);
        // Only a failure is acted on; on success the stream simply goes on. A non-empty msg is
        // added in brackets, so a msg of timeout ends the text with (timeout).
        if (!success) {
            showExit("获取游戏控制权失败，请退出重试" + (TextUtils.isEmpty(msg) ? "" : "(" + msg + ")"));
        }
    }

    private void showExit(String msg) {
        // A null or empty order id is passed as an empty string; the dialog's click closes the
        // alert and finishes the screen.
        DialogUtils.showExitGameDialog(this, msg, TextUtils.isEmpty(mOrderId) ? "" : mOrderId, 2, mAttrsBean, v -> {
            DialogUtils.dismissAlertDialog();
            finish();
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back never closes the screen directly; it asks first, once per press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only ACTION_DOWN shows the dialog, so one press opens it once and not again on key
            // up.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                DialogUtils.showAlert2Dialog(this, mAttrsBean, "是否确认退出游戏？", TextUtils.isEmpty(mOrderId) ? "" : mOrderId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click on any other view, or a null view, leaves the dialog open.
                        if (v != null && v.getId() == R.id.confirm_btn) {
                            DialogUtils.dismissDialog();
                            finish();
                        } else if (v != null && v.getId() == R.id.cancel_btn) {
                            DialogUtils.dismissDialog();
                        }
                    }
                });
            }
            // Back is consumed on both down and up, so the framework never finishes the screen by
            // itself.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        // Reports the mode flag, not an outcome, as ByteGameActivity does.
        if (mResultCallback != null) {
            // Runs on every finish path, including the back dialog, the exit dialog and the early
            // return in onCreate.
            mResultCallback.callback(mShowLoginFinishDialog);
        }
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is kept on only while it is in the foreground; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        // All three dialog kinds are dismissed so that none outlives this activity's window.
        DialogUtils.dismissDialog();
        DialogUtils.dismissAlertDialog();
        DialogUtils.dismissLoadingDialog();
        // Cleared so no later finish reaches the caller's listener.
        mResultCallback = null;
        super.onDestroy();
    }
}
