/*
 * Holds two static helpers around a game order. startGame launches an installed game, preferring
 * the order's enter code as a link into the game's package and falling back to its launch intent,
 * and logs and alerts on each failure. envCheck builds an EnvCheckBean from the login parameters,
 * the boot loader result, CPU details read from /proc and /sys, and the installed non-system apps.
 * File reads go through readLines, which returns an empty or partial list instead of throwing, so
 * missing files only leave fields null.
 */
package com.selsalio.autoapp.module.focus;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.example.library.bean.ResultBean;
import com.selsalio.autoapp.model.EnvCheckBean;
import com.selsalio.autoapp.model.GameInfoBean;
import com.selsalio.autoapp.model.LoginParams;
import com.selsalio.autoapp.utils.log.RemoteLogManager;
import com.selsalio.autoapp.view.DialogUtils;
import com.nornefen.lib.model.AlertDialogAttrsBean;
import com.nornefen.lib.utils.AppUtils;
import com.nornefen.lib.utils.ContextUtils;
import com.nornefen.lib.utils.DevicesUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc : 拉起游戏与环境信息采集
 */
public class GameUtils {
    private static final String TAG = "GameUtils";

    private GameUtils() {
    }

    /**
     * Opens enterCode as a VIEW intent inside the game's package, or the package's launch intent
     * when nothing answers it. An uninstalled game shows an alert.
     *
     * @return true when the game was started
     */
    public static boolean startGame(Activity activity, AlertDialogAttrsBean attrs, String enterCode, String pwd, GameInfoBean game) {
        String orderId = game == null ? null : game.getId();
        String pkg = game == null ? null : game.getPackageName();
        // A null activity also lands here; then nothing can be shown, so only the log is sent
        // before returning false.
        if (activity == null || !AppUtils.checkAppInstalled(activity, pkg)) {
            RemoteLogManager.collectLogInfo(TAG, "startGame not installed:" + pkg);
            RemoteLogManager.commitLogInfo(pwd);
            if (activity != null) {
                // With no game or no name the text ends right after the install prompt.
                DialogUtils.showAlertDialog(activity, attrs, "请先安装游戏" + (game == null || game.getGameName() == null ? "" : game.getGameName()), orderId);
            }
            return false;
        }
        PackageManager pm = activity.getPackageManager();
        Intent intent = null;
        // isEmpty is true for null too, so a missing code goes straight to the launch intent.
        if (!TextUtils.isEmpty(enterCode)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(enterCode));
            // Limiting the intent to the game's package keeps the enter code from opening in
            // another app; if that package has no matching activity the launch intent is used.
            // Example: an enterCode the game doesn't handle falls back to its main screen.
            intent.setPackage(pkg);
            if (intent.resolveActivity(pm) == null) {
                intent = null;
            }
        }
        if (intent == null) {
            intent = pm.getLaunchIntentForPackage(pkg);
        }
        if (intent == null) {
            RemoteLogManager.collectLogInfo(TAG, "startGame no activity:" + pkg);
            RemoteLogManager.commitLogInfo(pwd);
            DialogUtils.showAlertDialog(activity, attrs, "游戏启动失败", orderId);
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Any exception thrown by startActivity ends in the same failure alert as finding no
            // activity at all.
            activity.startActivity(intent);
        } catch (Exception e) {
            RemoteLogManager.collectLogInfo(TAG, "startGame error:" + e);
            RemoteLogManager.commitLogInfo(pwd);
            DialogUtils.showAlertDialog(activity, attrs, "游戏启动失败", orderId);
            return false;
        }
        RemoteLogManager.collectLogInfo(TAG, "startGame ok:" + pkg);
        RemoteLogManager.commitLogInfo(pwd);
        return true;
    }

    /**
     * Body of the sandbox check: login data, mask flag, device id, boot loader result, CPU and
     * installed non-system apps. Unreadable files are skipped.
     */
    public static EnvCheckBean envCheck(LoginParams params, String gameId, String maskFlag, ResultBean bootBean) {
        EnvCheckBean bean = new EnvCheckBean();
        // params must not be null; gameId and maskFlag are copied as given, maskFlag into envInfo.
        bean.setLoginPassword(params.getLoginPassword());
        bean.setLoginMethod(params.getLoginMethod());
        bean.setGameId(gameId);
        bean.setEnvInfo(maskFlag);
        bean.setDevice(DevicesUtils.getDeviceId());
        // Without a boot result the six boot fields stay at whatever EnvCheckBean defaults to.
        if (bootBean != null) {
            bean.setIdentityStatus(bootBean.getIdentityStatus());
            bean.setBootLoaderStatus(bootBean.getBootLoaderStatus());
            bean.setmX509Certificates(bootBean.getX509Certificates());
            bean.setErrorMsg(bootBean.getErrorMsg());
            bean.setSoftwareEnforced(bootBean.getSoftwareEnforced());
            bean.setTeeEnforced(bootBean.getTeeEnforced());
        }
        bean.setCpuInfo(cpuInfo());
        bean.setAppsInfo(appsInfo());
        return bean;
    }

    private static EnvCheckBean.CpuInfoBean cpuInfo() {
        EnvCheckBean.CpuInfoBean cpu = new EnvCheckBean.CpuInfoBean();
        cpu.setCpuAbi(TextUtils.join(",", Build.SUPPORTED_ABIS));
        // availableProcessors counts the cores available to the VM at that moment, which also
        // bounds the frequency loop below.
        int cores = Runtime.getRuntime().availableProcessors();
        cpu.setCpuCores(cores);
        for (String line : readLines("/proc/cpuinfo")) {
            int i = line.indexOf(':');
            // Skips lines without a colon and lines starting with one, which would give an empty
            // key.
            if (i <= 0) {
                continue;
            }
            String key = line.substring(0, i).trim();
            // Example: "BogoMIPS\t: 38.40" splits at the colon into key "BogoMIPS" and value
            // "38.40" after trimming.
            String value = line.substring(i + 1).trim();
            switch (key) {
                case "Hardware":
                    cpu.setCpuHardware(value);
                    break;
                case "Processor":
                case "model name":
                    // Name, features and BogoMIPS keep their first value because the file repeats
                    // these per processor; the other keys keep their last.
                    if (cpu.getCpuName() == null) {
                        cpu.setCpuName(value);
                    }
                    break;
                case "Features":
                case "flags":
                    if (cpu.getFeatures() == null) {
                        cpu.setFeatures(value);
                    }
                    break;
                case "BogoMIPS":
                case "bogomips":
                    if (cpu.getBogoMIPs() == null) {
                        cpu.setBogoMIPs(value);
                    }
                    break;
                case "CPU implementer":
                    cpu.setCpuImplementer(value);
                    break;
                case "CPU architecture":
                    cpu.setCpuArchitecture(value);
                    break;
                case "CPU variant":
                    cpu.setCpuVariant(value);
                    break;
                case "CPU part":
                    cpu.setCpuPart(value);
                    break;
                default:
                    break;
            }
        }
        // Per-core values joined with commas, in core order.
        List<String> max = new ArrayList<>();
        List<String> min = new ArrayList<>();
        List<String> cur = new ArrayList<>();
        // A core whose files are missing or unreadable adds nothing, so the joined lists can be
        // shorter than cores and a position no longer names a core. Example: 8 cores with cpu6 and
        // cpu7 unreadable give 6 max values.
        for (int i = 0; i < cores; i++) {
            String dir = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/";
            addFirst(max, dir + "cpuinfo_max_freq");
            addFirst(min, dir + "cpuinfo_min_freq");
            addFirst(cur, dir + "scaling_cur_freq");
        }
        // An empty list gives null rather than an empty string.
        cpu.setCpuMaxFreq(max.isEmpty() ? null : TextUtils.join(",", max));
        cpu.setCpuMinFreq(min.isEmpty() ? null : TextUtils.join(",", min));
        cpu.setCpuFreq(cur.isEmpty() ? null : TextUtils.join(",", cur));
        List<String> temps = new ArrayList<>();
        // listFiles returns null when the folder can't be listed and gives no fixed order, so zone
        // temperatures may come in any order.
        File[] zones = new File("/sys/class/thermal").listFiles();
        if (zones != null) {
            for (File zone : zones) {
                if (zone.getName().startsWith("thermal_zone")) {
                    addFirst(temps, zone.getPath() + "/temp");
                }
            }
        }
        cpu.setCpuTemp(temps.isEmpty() ? null : TextUtils.join(",", temps));
        return cpu;
    }

    private static List<EnvCheckBean.AppsInfoBean> appsInfo() {
        List<EnvCheckBean.AppsInfoBean> list = new ArrayList<>();
        try {
            PackageManager pm = ContextUtils.getContext().getPackageManager();
            for (PackageInfo info : pm.getInstalledPackages(0)) {
                ApplicationInfo app = info.applicationInfo;
                // FLAG_SYSTEM stays set on updated system apps, so those are excluded too.
                if (app == null || (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                EnvCheckBean.AppsInfoBean bean = new EnvCheckBean.AppsInfoBean();
                bean.setPackageName(info.packageName);
                bean.setAppName(String.valueOf(app.loadLabel(pm)));
                bean.setFirstInstallTime(info.firstInstallTime);
                bean.setLastUpdateTime(info.lastUpdateTime);
                try {
                    bean.setPackageSign(AppUtils.getAppSignature(info.packageName, "MD5"));
                } catch (Exception e) {
                    // A failed signature lookup keeps the app in the list with an empty signature.
                    bean.setPackageSign("");
                }
                list.add(bean);
            }
        } catch (Exception e) {
            // An error in the outer loop returns the apps collected so far, not an empty list.
            RemoteLogManager.collectLogInfo(TAG, "appsInfo error:" + e);
        }
        return list;
    }

    /**
     * Adds the file's first line when it is readable and not empty.
     */
    private static void addFirst(List<String> out, String path) {
        List<String> lines = readLines(path);
        // Whitespace is trimmed first, so a first line of only spaces adds nothing.
        if (!lines.isEmpty() && !lines.get(0).trim().isEmpty()) {
            out.add(lines.get(0).trim());
        }
    }

    private static List<String> readLines(String path) {
        List<String> lines = new ArrayList<>();
        File file = new File(path);
        // An unreadable or missing file yields an empty list without being opened.
        if (!file.canRead()) {
            return lines;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException | RuntimeException e) {
            // unreadable: skipped
        }
        return lines;
    }
}
