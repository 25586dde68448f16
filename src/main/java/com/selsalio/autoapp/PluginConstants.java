package com.selsalio.autoapp;

import com.alibaba.fastjson.JSONObject;
import com.liebao.tracesdk.TraceApi;
import com.nornefen.lib.utils.AppUtils;
import com.nornefen.lib.utils.DevicesUtils;

/**
 * Settings and shared constants of the plug-in. The URLs and the env come from the host's init
 * params (see AutoAppProxy); nothing here names a host.
 */
public class PluginConstants {

    private static volatile int sNativeEnv = 0;

    /**
     * Tag returned by the last successful sandbox check, sent with the login request.
     */
    public static String RISK_TAG = "";

    /**
     * Key set used by KSModule for the wire encoding.
     */
    public static int NATVIE_ENV() {
        return sNativeEnv;
    }

    public static void setNativeEnv(int env) {
        sNativeEnv = env;
    }

    /**
     * Device fields and app version, sent as the device header of every request.
     */
    public static String getHttpRequestHead() {
        JSONObject head = new JSONObject(true);
        head.put("deviceId", DevicesUtils.getDeviceId());
        head.put("brand", DevicesUtils.getBrand());
        head.put("model", DevicesUtils.getModel());
        head.put("osVersion", DevicesUtils.getSystemVersion());
        head.put("appVersion", AppUtils.getVersionName());
        return head.toJSONString();
    }

    public static boolean isLogEnabled() {
        return TraceApi.getInstance().getTraceConfig().isLogEnabled();
    }

    /**
     * Server addresses, empty until the host sets them.
     */
    public static class Url {
        private static volatile String sBaseUrl = "";
        private static volatile String sBaseUploadUrl = "";
        public static String MASK_CHECK_URL = "";

        public static String BASE_URL() {
            return sBaseUrl;
        }

        public static String BASE_UPLOAD_URL() {
            return sBaseUploadUrl;
        }

        public static void setBaseUrl(String url) {
            sBaseUrl = withSlash(url);
        }

        public static void setBaseUploadUrl(String url) {
            sBaseUploadUrl = withSlash(url);
        }

        public static void setMaskCheckUrl(String url) {
            MASK_CHECK_URL = url == null ? "" : url;
        }

        /**
         * Retrofit needs a base URL that ends with a slash.
         */
        private static String withSlash(String url) {
            if (url == null || url.isEmpty()) {
                return "";
            }
            return url.endsWith("/") ? url : url + "/";
        }
    }

    /**
     * Modules the host can start; the type is the module's simple class name (BaseFactory).
     */
    public enum JSModule {
        MODULE_GOODS("GoodsModule", "云游戏上号"),
        MODULE_ORDER("OrderModule", "订单上号"),
        MODULE_RISK("RiskModule", "环境检测");

        private final String type;
        private final String msg;

        JSModule(String type, String msg) {
            this.type = type;
            this.msg = msg;
        }

        public String getType() {
            return type;
        }

        public String getMsg() {
            return msg;
        }
    }

    public enum EnvModule {
        ENV_NORMAL(0, "常规检测");

        private final int type;
        private final String msg;

        EnvModule(int type, String msg) {
            this.type = type;
            this.msg = msg;
        }

        public int getType() {
            return type;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * Codes the host's listener receives.
     */
    public enum JSMessage {
        JSMESSAGE_OK("0", "成功"),
        JSMESSAGE_CLOUD_OWN_CLOSE("1001", "云游戏已关闭"),
        JSMESSAGE_CLOUD_INIT_ERROR("1002", "云游戏初始化失败");

        private final String type;
        private final String msg;

        JSMessage(String type, String msg) {
            this.type = type;
            this.msg = msg;
        }

        public String getType() {
            return type;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * Login status of an order. AUTO_STATUS_00 is never sent by the server: it stands for no
     * answer or all attempts used up.
     */
    public enum AutoStatus {
        AUTO_STATUS_00(-100, "登录超时，请稍后重试"),
        AUTO_STATUS_2(2, "登录成功"),
        AUTO_STATUS_3(3, "登录失败"),
        AUTO_STATUS_4(4, "授权已失效，是否重新授权？"),
        AUTO_STATUS_99(99, "登录异常，请联系客服");

        private final int type;
        private final String msg;

        AutoStatus(int type, String msg) {
            this.type = type;
            this.msg = msg;
        }

        public int getType() {
            return type;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * How an order logs in (StartGameInfoBean.getAutoType()); the name is the order module's
     * simple class name for BaseFactory.newOrderInstance, empty for the native check.
     */
    public enum AuthTypes {
        AUTH_NATIVE(0, "", "原生检测"),
        AUTH_FOCUS(1, "OrderFocusAuthModule", "授权登录"),
        AUTH_NETEASE(2, "OrderNeteaseModule", "网易登录"),
        AUTH_CLOUD(3, "OrderCloudModule", "云游戏登录"),
        AUTH_SCAN(4, "OrderScanModule", "扫码登录");

        private final int type;
        private final String moduleName;
        private final String msg;

        AuthTypes(int type, String moduleName, String msg) {
            this.type = type;
            this.moduleName = moduleName;
            this.msg = msg;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return moduleName;
        }

        public String getMsg() {
            return msg;
        }
    }
}
