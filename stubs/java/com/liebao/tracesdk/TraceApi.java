// Stand-in for the outside trace SDK: only the members this plug-in calls.
package com.liebao.tracesdk;

import com.aliyun.sls.android.producer.Log;

import java.util.Map;

/**
 * Process-wide trace entry: keeps one config and writes each sent log to android.util.Log.
 */
public class TraceApi {

    private static final String TAG = "TraceApi";
    private static final TraceApi INSTANCE = new TraceApi();

    private final TraceConfig traceConfig = new TraceConfig();

    private TraceApi() {
    }

    public static TraceApi getInstance() {
        return INSTANCE;
    }

    public TraceConfig getTraceConfig() {
        return traceConfig;
    }

    /**
     * Writes the log's contents as one line of key=value pairs.
     */
    public void sendNormal(Log log) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : log.getContent().entrySet()) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        android.util.Log.i(TAG, sb.toString());
    }
}
