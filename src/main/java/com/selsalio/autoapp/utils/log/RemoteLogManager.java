package com.selsalio.autoapp.utils.log;

import com.selsalio.tools.utils.log.LogManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Collects log lines of one flow and sends them together.
 */
public class RemoteLogManager {

    private static final List<String> LINES = new ArrayList<>();

    public static void collectLogInfo(String tag, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        synchronized (LINES) {
            LINES.add(time + " [" + tag + "] " + msg);
        }
    }

    /**
     * Sends the kept lines under the login password and clears them; nothing is sent when no
     * line is kept.
     */
    public static void commitLogInfo(String loginPassword) {
        String text;
        synchronized (LINES) {
            if (LINES.isEmpty()) {
                return;
            }
            text = "loginPassword:" + loginPassword + "\n" + String.join("\n", LINES);
            LINES.clear();
        }
        LogManager.sendNormal(text);
    }
}
