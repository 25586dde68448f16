package com.nornefen.lib;

/**
 * Shared constants of the library.
 */
public class Constants {

    /** Log switches, turned on together when trace logging is enabled. */
    public static boolean IS_ERROR = false;
    public static boolean IS_INFO = false;
    public static boolean IS_DEBUG = false;

    /**
     * Response codes of the back end. The type is the wire value of "responseCode".
     */
    public enum HttpStatus {
        HTTP_STATUS_OK("200", "请求成功"),
        HTTP_STATUS_FAIL("-1", "请求失败"),
        HTTP_STATUS_NETWORK_FAIL("-2", "网络异常，请检查网络后重试");

        private final String type;
        private final String msg;

        HttpStatus(String type, String msg) {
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
}
