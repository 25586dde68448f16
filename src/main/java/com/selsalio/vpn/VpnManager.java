/*
 * Wraps the Shadowsocks core as a process-wide singleton that an Activity drives through config,
 * start and stop. config stores the activity, settings and listener, resolves a hostname off the
 * main thread when needed, writes a single profile and binds the service connection, recording the
 * outcome in isInited and msg rather than throwing. start and stop read the last known service
 * state, which onServiceConnected and stateChanged keep current. Results reach the caller only
 * through VpnListener callbacks, and when VPN consent is still needed the Activity must forward
 * onActivityResult here for the service to start.
 */
package com.selsalio.vpn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.acl.Acl;
import com.github.shadowsocks.aidl.IShadowsocksService;
import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.database.ProfileManager;
import com.github.shadowsocks.preference.DataStore;
import com.selsalio.tools.utils.ThreadPoolManager;

import java.io.StringReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.JvmClassMappingKt;

public class VpnManager implements ShadowsocksConnection.Callback {
    /**
     * Receives every status; msg is the status's own token except for Failed, which may carry
     * stored error text instead.
     */
    public interface VpnListener {
        void onVpnStatus(VPNStatus status, String msg);
    }

    /**
     * Lookup results are posted to mActivity's UI thread and dropped entirely when the activity is
     * null or finishing.
     */
    private interface IpListener {
        void onFail(String msg);

        void onGet(String ip);
    }

    /**
     * Request code for the system VPN consent dialog; onActivityResult ignores any other code.
     */
    public static final int VPN_REQUEST_CODE = 3333;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile VpnManager instance;
    private Activity mActivity;
    private VpnListener mVpnListener;
    private Configs mConfigs;
    private String Tag = VpnManager.class.getName();
    /**
     * Outcome of the last config: start refuses to connect while isInited is false and reports msg
     * when it is non-empty.
     */
    private boolean isInited = false;
    private String msg = "";

    /**
     * Blocking DNS lookup, reached only through getIp's worker task.
     */
    private void resolveIp(String host, IpListener listener) {
        try {
            InetAddress inetAddress = InetAddress.getByName(host);
            String ip = inetAddress.getHostAddress();
            if (mActivity == null || mActivity.isFinishing())
                return;
            mActivity.runOnUiThread(() -> {
                if (listener != null) {
                    listener.onGet(ip);
                }
            });
        } catch (UnknownHostException e) {
            e.printStackTrace();
            if (mActivity == null || mActivity.isFinishing())
                return;
            mActivity.runOnUiThread(() -> {
                if (listener != null) {
                    // Failure text is the stack trace followed by the exception message.
                    listener.onFail(Log.getStackTraceString(e) + "  \n msg:" + e.getMessage());
                }
            });
        }
    }

    /**
     * Literal IPv4 hosts go to setProfile on the calling thread; names are resolved first and
     * setProfile then runs on the UI thread with the resolved address. A failed lookup only
     * records the error, so the caller learns of it when start reports Failed.
     */
    private void dealHost() {
        String host = mConfigs.getHost();
        if (isIpAddress(host)) {
            setProfile(host);
        } else {
            getIp(host, new IpListener() {
                @Override
                public void onFail(String msg) {
                    if (mVpnListener != null) {
                        isInited = false;
                        VpnManager.this.msg = msg;
                    }
                }

                @Override
                public void onGet(String ip) {
                    setProfile(ip);
                }
            });
        }
    }

    /**
     * After destroy nulls instance, the next call builds a fresh manager that needs config again.
     */
    public static VpnManager getInstance() {
        if (null == instance) {
            synchronized (VpnManager.class) {
                if (null == instance) {
                    instance = new VpnManager();
                }
            }
        }
        return instance;
    }

    private void getIp(String host, IpListener listener) {
        ThreadPoolManager.getInstance().addTask(() -> resolveIp(host, listener));
    }

    private boolean isIpAddress(String str) {
        String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)" +
                "\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(str);
        return matcher.matches();
    }

    /**
     * Builds a profile from mConfigs with the resolved address, selects it and binds the
     * connection. Any exception stores the stack trace in msg and returns without a callback;
     * success sets isInited and reports Inited.
     */
    private void setProfile(String host) {
        try {
            ProfileManager profileManager = ProfileManager.INSTANCE;
            // Stored profiles are cleared first so the one created below is the only one selected.
            profileManager.clear();
            Profile profile = new Profile();
            profile.setHost(host);
            if (!TextUtils.isEmpty(mConfigs.getRoute())) {
                profile.setRoute(mConfigs.getRoute());
            }
            profile.setRemotePort(mConfigs.getPort());
            profile.setPassword(mConfigs.getPassword());

            if (!TextUtils.isEmpty(mConfigs.getName())) {
                profile.setName(mConfigs.getName());
            }
            profile.setMethod(mConfigs.getMethod());
            if (!TextUtils.isEmpty(mConfigs.getDns())) {
                profile.setRemoteDns(mConfigs.getDns());
            }
            // Non-empty rules override any route set above and install the parsed ACL text through
            // Acl.Companion.
            if (!TextUtils.isEmpty(mConfigs.getRules())) {
                profile.setRoute("custom-rules");
                Acl.Companion.setCustomRules(new Acl().fromReader(new StringReader(mConfigs.getRules()), true));
            }
            // Without proxyApps, proxyApps and bypass keep Profile's defaults.
            if (mConfigs.isProxyApps()) {
                profile.setBypass(mConfigs.isBypass());
                profile.setIndividual(mConfigs.getIndividual());
                profile.setProxyApps(mConfigs.isProxyApps());
            } else {
                profile.setIndividual(mActivity.getPackageName());
            }

            profileManager.createProfile(profile);

            // Marks the new profile as current by storing its id under profileId.
            DataStore.INSTANCE.getPublicStore().putLong("profileId", profile.getId());
            if (0L != mConfigs.getBandwidthTimeout()) {
                connection.setBandwidthTimeout(mConfigs.getBandwidthTimeout());
            }
            // Registers this object as the callback, so onServiceConnected and stateChanged start
            // tracking state.
            connection.connect(mActivity, this);
        } catch (Exception e) {
            Log.e(Tag, Log.getStackTraceString(e));
            if (mVpnListener != null) {
                isInited = false;
                msg = Log.getStackTraceString(e) + "  msg:" + e.getMessage();
                return;
            }
        }
        if (mVpnListener != null) {
            isInited = true;
            mVpnListener.onVpnStatus(VPNStatus.Inited, VPNStatus.Inited.getMsg());
        }

    }


    /**
     * In vpn mode VpnService.prepare returns an Intent until the user consents; that dialog is
     * shown with VPN_REQUEST_CODE and starting resumes in onActivityResult. Other modes start
     * directly.
     */
    private void startService() {
        boolean vpnMode = "vpn".equals(DataStore.INSTANCE.getServiceMode());
        if (vpnMode) {
            Intent intent = VpnService.prepare(mActivity);
            if (intent != null) {
                mActivity.startActivityForResult(intent, VPN_REQUEST_CODE);
            } else {
                Core.INSTANCE.startService();
            }
        } else {
            Core.INSTANCE.startService();
        }
    }

    /**
     * check if vpn is working
     *
     * @return boolean
     */
    public boolean checkVPN(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo vpnInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        return vpnInfo == null ? false : vpnInfo.isConnected();
    }

    /**
     * Single connection shared by setProfile, destroy and onBinderDied.
     */
    private ShadowsocksConnection connection = new ShadowsocksConnection(true);
    /**
     * Idle until onServiceConnected or stateChanged reports otherwise; start and stop read it
     * through getCanStop.
     */
    private BaseService.State state = BaseService.State.Idle;

    /**
     * All three arguments are required; the activity is kept for UI-thread posting, the consent
     * dialog and binding.
     */
    public void config(Activity activity, Configs config, VpnListener listener) {
        if (config == null) {
            throw new IllegalArgumentException("config is null");
        }
        if (activity == null) {
            throw new IllegalArgumentException("Activity is null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("VpnListener is null");
        }
        mActivity = activity;
        mConfigs = config;
        mVpnListener = listener;
        dealHost();
    }

    public void destroy() {
        connection.disconnect(mActivity);
        instance = null;
    }

    /**
     * Passes the application and the activity class, converted to a Kotlin class, to Core without
     * touching this singleton's fields.
     */
    public void init(Application application, Class<?> activityClass) {
        Core.INSTANCE.init(application, JvmClassMappingKt.getKotlinClass(activityClass));
    }

    /**
     * 是否已获得VPN授权
     */
    public boolean isVpnOn() {
        // prepare returns null once consent has been granted; mActivity comes from config.
        Intent intent = VpnService.prepare(mActivity);
        return null == intent;
    }

    /**
     * Refusal of consent reports NoPermission; approval starts the service.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == VPN_REQUEST_CODE) {

            if (resultCode != Activity.RESULT_OK) {
                if (mVpnListener != null)
                    mVpnListener.onVpnStatus(VPNStatus.NoPermission, VPNStatus.NoPermission.getMsg());

            } else {
                Core.INSTANCE.startService();
            }
        }
    }

    @Override
    public void onBinderDied() {
        // Rebinding with the same callback restores state tracking after the service process dies.
        connection.disconnect(mActivity);
        connection.connect(mActivity, this);
    }

    /**
     * Maps the service's integer state back to the enum by ordinal; unmatched values and a
     * RemoteException both fall back to Idle, and no listener call is made.
     */
    @Override
    public void onServiceConnected(@NonNull IShadowsocksService iShadowsocksService) {
        try {
            int state = iShadowsocksService.getState();
            if (state == BaseService.State.Connected.ordinal()) {
                this.state = BaseService.State.Connected;
            } else if (state == BaseService.State.Stopped.ordinal()) {
                this.state = BaseService.State.Stopped;
            } else if (state == BaseService.State.Stopping.ordinal()) {
                this.state = BaseService.State.Stopping;
            } else if (state == BaseService.State.Connecting.ordinal()) {
                this.state = BaseService.State.Connecting;
            } else {
                this.state = BaseService.State.Idle;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            this.state = BaseService.State.Idle;
        }
    }

    @Override
    public void onServiceDisconnected() {
        // Reports Disconnected without changing the stored state.
        if (mVpnListener != null)
            mVpnListener.onVpnStatus(VPNStatus.Disconnected, VPNStatus.Disconnected.getMsg());
    }

    /**
     * Until config has succeeded, reports Failed with the stored error or the default token. When
     * state's getCanStop is true, Connected is reported instead of starting again.
     */
    public void start() {
        if (!isInited && mVpnListener != null) {
            mVpnListener.onVpnStatus(VPNStatus.Failed, TextUtils.isEmpty(msg) ? VPNStatus.Failed.getMsg() : msg);
            return;
        }
        if (!state.getCanStop()) {
            startService();
        } else {
            if (mVpnListener != null)
                mVpnListener.onVpnStatus(VPNStatus.Connected, VPNStatus.Connected.getMsg());
        }
    }

    @Override
    public void stateChanged(@NonNull BaseService.State state, @Nullable String profileName, @Nullable String message) {
        // Stored before the listener check so start and stop see it even without a listener; each
        // state maps to the VPNStatus of the same name, others to Idle.
        this.state = state;
        if (mVpnListener == null)
            return;
        if (state == BaseService.State.Connected) {
            mVpnListener.onVpnStatus(VPNStatus.Connected, VPNStatus.Connected.getMsg());
        } else if (state == BaseService.State.Stopped) {
            mVpnListener.onVpnStatus(VPNStatus.Stopped, VPNStatus.Stopped.getMsg());
        } else if (state == BaseService.State.Connecting) {
            mVpnListener.onVpnStatus(VPNStatus.Connecting, VPNStatus.Connecting.getMsg());
        } else if (state == BaseService.State.Stopping) {
            mVpnListener.onVpnStatus(VPNStatus.Stopping, VPNStatus.Stopping.getMsg());
        } else {
            mVpnListener.onVpnStatus(VPNStatus.Idle, VPNStatus.Idle.getMsg());
        }
    }

    public void stop() {
        // Asks Core to stop every time; when getCanStop is false, Stopped is reported at once
        // rather than through stateChanged.
        Core.INSTANCE.stopService();
        if (!state.getCanStop() && mVpnListener != null) {
            mVpnListener.onVpnStatus(VPNStatus.Stopped, VPNStatus.Stopped.getMsg());
        }
    }

    /**
     * Traffic callbacks from the connection are ignored.
     */
    @Override
    public void trafficPersisted(long profileId) {

    }

    @Override
    public void trafficUpdated(long profileId, @NonNull TrafficStats trafficStats) {

    }

    /**
     * code is a numeric id, 200 to 207 with Idle as -1, and msg is the fixed token passed to
     * VpnListener.
     */
    public enum VPNStatus {
        Inited(200, "_inited_"),
        NoPermission(201, "_no_permisson_"),
        Connected(202, "_connected_"),
        Stopped(203, "_stopped_"),
        Disconnected(204, "_disconnected_"),
        Failed(205, "_error_"),
        Connecting(206, "_connecting_"),
        Stopping(207, "_stopping_"),
        Idle(-1, "_idle_");


        private final int code;
        private final String msg;

        VPNStatus(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }

        public int getCode() {
            return code;
        }
    }
}
