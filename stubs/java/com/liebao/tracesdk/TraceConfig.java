// Stand-in for the outside trace SDK: only the members this plug-in calls.
package com.liebao.tracesdk;

/**
 * Settings of the trace SDK; a caller may switch logging on or off.
 */
public class TraceConfig {

    private volatile boolean logEnabled;

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }
}
