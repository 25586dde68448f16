/*
 * Builds one log record from fixed fields, the caller's message and a device description, then
 * hands it to TraceApi on a ThreadPoolManager worker so the caller never blocks on gathering
 * device data or sending.
 */
package com.selsalio.tools.utils.log;

import com.aliyun.sls.android.producer.Log;
import com.liebao.tracesdk.TraceApi;
import com.selsalio.tools.utils.ThreadPoolManager;
import com.nornefen.lib.utils.AppUtils;
import com.nornefen.lib.utils.DevicesUtils;

public class LogManager {


    /**
     * 异步上报一条日志
     */
    public static void sendNormal(String message) {
        ThreadPoolManager.getInstance().addTask(() -> {
            Log log = new Log();

            log.putContent("source", "selsalio-oaid");
            log.putContent("content", message);
            // Joins package name, manufacturer, brand, model, system version and
            // versionName(versionCode) with " | " separators.
            log.putContent("device", AppUtils.getPackageName() + " | " + DevicesUtils.getManufacturer() + " | " + DevicesUtils.getBrand() + " | " + DevicesUtils.getModel() + " | " + DevicesUtils.getSystemVersion() + " | " + AppUtils.getVersionName() + "(" + AppUtils.getVersionCode() + ")");
            log.putContent("EventType", "9007");
            log.putContent("version", "5");
            TraceApi.getInstance().sendNormal(log);
        });
    }

}
