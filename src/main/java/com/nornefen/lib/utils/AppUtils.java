/*
 * Provides static helpers for an Android app: package and signature lookups, clipboard copy and
 * paste, process and MAC address queries, navigation bar checks, file paths, random strings and
 * launching intents. Methods without a Context parameter go through ContextUtils.getContext, so
 * ContextUtils.init must have run first or they throw. The signature helpers chain together:
 * getThirdAppMd5 fetches PackageInfo through getRawSignature and hashes it in getSingMD5, while
 * getAppSignature hashes through hexDigest. The only mutable shared state is lastClickTime, which
 * isFastClick reads and writes.
 */
package com.nornefen.lib.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewConfiguration;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.liebao.tracesdk.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class AppUtils {

    /**
     * Relative folder that getScreenShots appends under getAppPath; it ends with a separator so
     * callers can append a file name directly, e.g. ScreenCapture/Screenshots/ on a Unix-style
     * file system.
     */
    public static final String SCREENCAPTURE_PATH = "ScreenCapture" + File.separator + "Screenshots" + File.separator;

    /**
     * Time in milliseconds of the last click accepted by isFastClick; it starts at 0, so the first
     * call is never treated as fast, and it is shared by every caller without synchronization.
     */
    private static long lastClickTime;
    /**
     * Label attached to every ClipData this class puts on the clipboard.
     */
    private static final String COPY_LABEL = "selsalio_auto_copy";

    /**
     * Returns true only when PackageManager resolves the package; a null or empty name returns
     * false before any lookup, and NameNotFoundException is logged and mapped to false.
     */
    public static boolean checkAppInstalled(Context mContext, String packageName) {

        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo != null;

    }

    /**
     * Replaces the text between "&uin=" and "&appid=" with newHtmlURI; the +5 skips the length of
     * "&uin=". Both markers must be present with "&uin=" first, otherwise substring throws or
     * picks the wrong span, and replace substitutes every occurrence of that text in the URL.
     */
    public static String composeQQUrl(String qqUrl, String newHtmlURI) {
        String parm = qqUrl.substring(qqUrl.indexOf("&uin=") + 5, qqUrl.indexOf("&appid="));
        return qqUrl.replace(parm, newHtmlURI);
    }

    /**
     * Same technique: the +3 skips "&u=", and the span up to "&pt_randsalt=" becomes u, "&p=" and
     * p, e.g. "x&u=old&pt_randsalt=1" with u "a" and p "b" becomes "x&u=a&p=b&pt_randsalt=1".
     */
    public static String composeUrl(String tempUrl, String p, String u) {
        String parm = tempUrl.substring(tempUrl.indexOf("&u=") + 3, tempUrl.indexOf("&pt_randsalt="));
        return tempUrl.replace(parm, u + "&p=" + p);
    }

    /**
     * Puts data on the clipboard as plain text and shows a short toast; copyZZ does the same
     * without the toast. The toast needs a thread with a Looper, such as the main thread.
     */
    public static void copy(String data) {
        ClipboardManager cmb = (ClipboardManager) ContextUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText(COPY_LABEL, data);
        cmb.setPrimaryClip(clip);
        Toast.makeText(ContextUtils.getContext(), "复制成功", Toast.LENGTH_SHORT).show();
    }

    public static void copyZZ(String data) {
        ClipboardManager cmb = (ClipboardManager) ContextUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(COPY_LABEL, data);
        cmb.setPrimaryClip(clip);
    }

    /**
     * Loads the label of the installed package; any failure, including an unknown package, is
     * logged and yields an empty string.
     */
    public static String getAppName(String appPackage)  {
        String appName = "";
        try {
            PackageInfo packageInfo = ContextUtils.getContext().getPackageManager().getPackageInfo(appPackage, PackageManager.GET_SIGNATURES);
            appName = packageInfo.applicationInfo.loadLabel(ContextUtils.getContext().getPackageManager()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Uses the external storage root when its state is mounted, and otherwise falls back to the
     * app's internal files directory.
     */
    public static String getAppPath(Context context) {
        // 获取SD卡路径
        String path= "";
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = Environment.getExternalStorageDirectory().toString();
        } else {
            path = context.getFilesDir().toString();
        }
        return path;
    }

    /**
     * Digests the first signing certificate with the given MessageDigest algorithm name and
     * returns uppercase hex through hexDigest; an unknown package gives an empty string, and an
     * unknown algorithm also ends as an empty string inside hexDigest.
     */
    public static String getAppSignature(String packageName, String algorithm) {
        String app_signature = "";
        try {
            PackageManager pm = ContextUtils.getContext().getPackageManager();
            PackageInfo packageinfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature sign = packageinfo.signatures[0];
            app_signature = hexDigest(sign.toByteArray(), algorithm).toUpperCase();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return app_signature;
    }

    /**
     * Finds the running process whose pid matches this one; returns null when the ActivityManager
     * or the process list is missing, no entry matches, or an exception is logged. isMainProcess
     * relies on this null to treat the name as unknown.
     */
    private static String getCurrentProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return null;
            }
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = manager.getRunningAppProcesses();
            if (runningAppProcessInfoList != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
                    if (processInfo != null && processInfo.pid == pid) {
                        return processInfo.processName;
                    }
                }
            }
        } catch (Exception e) {
            L.e("getCurrentProcessName:" + Log.getStackTraceString(e));
        }
        return null;
    }

    public static String getFileCachePath() {
        return ContextUtils.getContext().getFilesDir().getAbsolutePath();
    }

    /**
     * Looks up a resource id in this app's package, using className as the resource type and resId
     * as the entry name; getIdentifier returns 0 when nothing matches, and a caught exception also
     * leaves 0.
     */
    public static int getIdByName(String className, String resId) {
        int resourceId = 0;
        try {
            resourceId = ContextUtils.getContext().getResources().getIdentifier(resId, className, ContextUtils.getContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resourceId;
    }

    /**
     * From Android M on, reads the wlan0 hardware address from the network interfaces; earlier
     * versions ask WifiManager, but only when fine-location permission is granted. Any Throwable,
     * missing permission or empty result ends in an empty string, so callers never receive null.
     */
    public static String getMac(Context mContext) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String macAddress = getMacMoreM();
                if(!TextUtils.isEmpty(macAddress)){
                    return macAddress;
                }
            } else {
                WifiManager wifiMan = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                if (null != wifiInfo) {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        return wifiInfo.getMacAddress();
                    }
                }
            }
        } catch (Throwable e) {
            // 当做错误不处理;
        }
        return "";
    }

    private static String getMacMoreM() {
        try {
            for (Enumeration<NetworkInterface> networkInterfaces = NetworkInterface
                    .getNetworkInterfaces(); networkInterfaces.hasMoreElements();) {
                // 获取单个网卡
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                // 获取mac的字节数组
                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                // Interfaces without a hardware address are skipped.
                if (hardwareAddress == null || hardwareAddress.length == 0) {
                    continue;
                }
                StringBuilder stringBuilder = new StringBuilder();
                for (byte b : hardwareAddress) {
                    // Each byte becomes two uppercase hex digits plus a colon, e.g. bytes 0x0A and
                    // 0xFF give "0A:FF:"; the trailing colon is removed below, leaving "0A:FF".
                    stringBuilder.append(String.format("%02X:", b));
                }
                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                String mac = stringBuilder.toString();
                // 只返回 wlan0 网卡的地址
                if (networkInterface.getName().equals("wlan0")) {
                    return mac;
                }
            }
        } catch (SocketException e) {
            L.e("mac socket异常:" + Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Reads the process name declared for the application, not the name of the running process; a
     * null context or a logged exception gives an empty string.
     */
    public static String getMainProcessName(Context context) {
        if (context == null) {
            return "";
        }
        String mainProcessName = "";
        try {
            ApplicationInfo applicationInfo = context.getApplicationContext().getApplicationInfo();
            mainProcessName = applicationInfo.processName;
        } catch (Exception e) {
            L.e("getMainProcessName:" + Log.getStackTraceString(e));
        }
        return mainProcessName;
    }

    /**
     * Reads a system property by reflection on android.os.SystemProperties; below KitKat or on any
     * failure it returns null, which hasNavBar treats as no override.
     */
    @SuppressLint("PrivateApi")
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Exception e) {
            }
        }
        return sNavBarOverride;
    }

    /**
     * Returns the framework dimension for the navigation bar height in pixels, or 0 when that
     * resource is absent; it does not check whether a bar is actually shown.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if(resourceId > 0){
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Fetches the app's own package name back through PackageManager; any failure gives an empty
     * string.
     */
    public static String getPackageName() {
        String packgeName = "";
        try {
            packgeName = ContextUtils.getContext().getPackageManager().getPackageInfo(ContextUtils.getContext().getPackageName(), 0).packageName;
        } catch (Exception e) {

        }
        return packgeName;
    }

    /**
     * Computes the MD5 of this app's own first signing certificate as uppercase hex through
     * getSingMD5; any failure yields an empty string.
     */
    public static String getPackageSignInfo() {
        String signValue = "";
        try {
            PackageManager pm = ContextUtils.getContext().getPackageManager();
            PackageInfo packageinfo;
            packageinfo = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            signValue = getSingMD5(packageinfo);
        } catch (Exception e) {

        }
        return signValue;
    }

    /**
     * Same pid lookup as getCurrentProcessName, but without the null and exception guards around
     * ActivityManager.
     */
    public static String getProcessName(Context context) {
        int pID = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
        if (runningAppProcesses == null)
            return null;
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (info.pid == pID) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * Returns the PackageInfo with signatures for the package, or null for an empty name or an
     * unknown package.
     */
    public static PackageInfo getRawSignature(String appPackageName) {
        if (TextUtils.isEmpty(appPackageName)) {
            return null;
        }
        PackageManager packageManager = ContextUtils.getContext().getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(appPackageName, PackageManager.GET_SIGNATURES);
            if (packageInfo == null) return null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return packageInfo;
    }

    /**
     * Joins getAppPath, a separator and SCREENCAPTURE_PATH, creates the folders when they do not
     * exist, and returns the path with its trailing separator.
     */
    public static String getScreenShots(Context context) {
        StringBuffer buffer = new StringBuffer(getAppPath(context));
        buffer.append(File.separator).append(SCREENCAPTURE_PATH);
        File file = new File(buffer.toString());
        // 如果文件夹不存在 创建文件夹
        if (!file.exists()) {
            file.mkdirs();
        }
        return buffer.toString();
    }

    /**
     * Hex-encodes the MD5 of the first signature by hand: the high nibble (byte >>> 4 & 0xf) and
     * then the low nibble index the lowercase digit table, and the result is uppercased, so byte
     * 0xA3 gives "A3" and a 16-byte digest gives 32 characters. Null info or any exception gives
     * an empty string.
     */
    public static String getSingMD5(PackageInfo packageInfo){
        if (packageInfo == null) {
            return "";
        }
        String md5;
        try {
            Signature sig = packageInfo.signatures[0];
            char[] hexDigits = "0123456789abcdef".toCharArray();
            MessageDigest md5Decode = MessageDigest.getInstance("MD5");
            md5Decode.update(sig.toByteArray());
            byte[] digest = md5Decode.digest();
            int j = digest.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (byte byte0 : digest) {
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            md5 = new String(str).toUpperCase();
        } catch (Exception e) {
            return "";
        }
        return md5;
    }

    public static String getSystemString(int id) {
        return ContextUtils.getContext().getResources().getString(id);
    }

    /**
     * Chains getRawSignature and getSingMD5, so an empty or unknown package name gives an empty
     * string.
     */
    public static String getThirdAppMd5(String packageName) {
        PackageInfo packageInfo = getRawSignature(packageName);
        String thirdSignInfo = getSingMD5(packageInfo);
        return thirdSignInfo;
    }

    /**
     * Runs ps for this app's uid through ShellUtils and keeps the last space-separated token of
     * each returned line; the tokens are sorted and returned in List.toString form, such as "[a,
     * b]". Any exception returns a fixed marker string instead.
     */
    public static String getUidInfo() {
        List<String> uidList = new ArrayList<>();
        try {
            List<String> uidResultList = ShellUtils.execCmd("ps -U " + android.os.Process.myUid(), null);
            for (String uidInfo : uidResultList) {
                String[] uidStringName = uidInfo.split(" ");
                if (uidStringName.length > 0) {
                    uidList.add(uidStringName[uidStringName.length - 1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "throws Exception";
        }
        Collections.sort(uidList);
        return uidList.toString();
    }

    public static int getVersionCode() {
        PackageManager packageManager = ContextUtils.getContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(ContextUtils.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionCode;
    }

    public static String getVersionName() {
        PackageManager packageManager = ContextUtils.getContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(ContextUtils.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }

    /**
     * The package: URI selects which app's details page the system settings screen opens.
     */
    public static void goAppSetting(Activity mActivity) {
        Intent intent = new Intent();

        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
        mActivity.startActivity(intent);
    }
    /**
     * Starts from the framework config_showNavigationBar flag and lets the value from
     * getNavBarOverride force it: "1" means no bar, "0" means a bar, anything else keeps the
     * config value. When the config resource is missing, a device without a permanent menu key is
     * assumed to have a bar.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else {// 没有该配置时按物理菜单键判断
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Digests data with the named algorithm and hex-encodes it in lowercase, padding values below
     * 16 with a leading zero, e.g. 0x0B gives "0b" and 0xAB gives "ab"; an unknown algorithm
     * returns an empty string.
     */
    private static String hexDigest(byte[] data, String algorithm) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(algorithm);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        byte[] digest = messageDigest.digest(data);
        StringBuffer hash = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            int v = digest[i] & 0xFF;
            if (v < 16) {
                hash.append("0");
            }
            hash.append(Integer.toHexString(v));
        }
        return hash.toString();
    }

    /**
     * Returns false and records the time only when more than 1000 ms have passed since the last
     * accepted click; otherwise it returns true and leaves lastClickTime unchanged. E.g. after a
     * click accepted at t=5000, a call at 5800 gives true and a call at 6001 gives false.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > 1000) {
            flag = false;
            lastClickTime = currentTime;
        }
        return flag;
    }

    /**
     * An empty expected name counts as a match, and an unknown current process name also returns
     * true; the result is false only for a null context or a known name that differs.
     */
    public static boolean isMainProcess(Context context, String mainProcessName) {
        if (context == null) return false;
        if (TextUtils.isEmpty(mainProcessName)) return true;
        String currentProcessName = getCurrentProcessName(context.getApplicationContext());
        return TextUtils.isEmpty(currentProcessName) || mainProcessName.equals(currentProcessName);
    }

    /**
     * Lowercase hex MD5 of the text's bytes in the platform default charset, where single hex
     * digits get a leading zero. Returns null when the digest cannot be created or when text is
     * null, because the exception is caught.
     */
    public static String md5(String text) {
        byte[] bytes;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            bytes = text.getBytes();
            messageDigest.update(bytes);
            byte[] cipher = messageDigest.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < cipher.length; ++i) {
                String str = Integer.toHexString(cipher[i] & 0xFF);
                if (str.length() == 1) {
                    sb.append("0" + str);
                }
                if (str.length() != 1) {
                    sb.append(str);
                }
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing when the package has no launch intent, e.g. when it is not installed; NEW_TASK
     * lets a non-Activity context start it.
     */
    public static void openThirdApp(Context mContext, String packageName) {
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName); // packageName为第三方应用的包名
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Accepts only a first clip item whose trimmed text is exactly 32 characters, then shows a
     * success toast and returns the trimmed text; every other case shows a failure toast and
     * returns an empty string. pasteZZ drops both the length check and the toasts.
     */
    public static String paste() {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) ContextUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            ClipData clipData = cmb.getPrimaryClip();
            if ((clipData != null) && (clipData.getItemCount() > 0)) {
                ClipData.Item item = clipData.getItemAt(0);
                if ((item != null) && (!TextUtils.isEmpty(item.getText())) && (item.getText().toString().trim().length() == 32)) {
                    Toast.makeText(ContextUtils.getContext(), "粘贴成功", Toast.LENGTH_SHORT).show();
                    return item.getText().toString().trim();
                }
            }
        }
        Toast.makeText(ContextUtils.getContext(), "粘贴失败", Toast.LENGTH_SHORT).show();
        return "";
    }

    public static String pasteZZ() {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) ContextUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            ClipData clipData = cmb.getPrimaryClip();
            if ((clipData != null) && (clipData.getItemCount() > 0)) {
                ClipData.Item item = clipData.getItemAt(0);
                if ((item != null) && (!TextUtils.isEmpty(item.getText()))) {
                    return item.getText().toString().trim();
                }
            }
        }
        return "";
    }

    /**
     * Draws count characters with Math.random from the digits 1 to 9, so zero never appears; count
     * 0 gives an empty string and a negative count throws at the array allocation.
     */
    public static String randQQStr(int count) {
        char[] set = "123456789".toCharArray();
        int n = set.length;
        int randomIdx = 0;
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            randomIdx = (int) (Math.random() * n);
            chars[i] = set[randomIdx];
        }
        return String.valueOf(chars);
    }

    /**
     * Works like randQQStr over lowercase letters and digits: Math.random() * 36 truncated to int
     * gives an index from 0 to 35.
     */
    public static String randStr(int count) {
        char[] set = "abcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
        int n = set.length;
        int randomIdx = 0;
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            randomIdx = (int) (Math.random() * n);
            chars[i] = set[randomIdx];
        }
        return String.valueOf(chars);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named after the current milliseconds into the
     * external cache directory and returns its absolute path; the bitmap is recycled afterwards,
     * so callers must not reuse it. Any exception, including a null cache directory, yields an
     * empty string, and finally flushes and closes the stream either way.
     */
    public static String saveImage(Context context, Bitmap bitmap) {

        FileOutputStream fileOutputStream = null;
        try {
            File appDir = context.getExternalCacheDir();
            String fileName = System.currentTimeMillis() + ".jpg";
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            File file = new File(appDir, fileName);
            fileOutputStream = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
        } finally {
            if (fileOutputStream != null) {//关闭
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Opens the URL with ACTION_VIEW from the application context, which needs
     * FLAG_ACTIVITY_NEW_TASK; failures such as no app handling the URL are logged and ignored.
     */
    public static void skipBrowser(String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextUtils.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
