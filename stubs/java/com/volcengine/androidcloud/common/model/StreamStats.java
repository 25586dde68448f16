// Stand-in for the outside cloud game SDK (com.volcengine); only the members the plug-in calls.
package com.volcengine.androidcloud.common.model;

/**
 * Statistics of the remote stream.
 */
public class StreamStats {
    private final int rtt;

    public StreamStats(int rtt) {
        this.rtt = rtt;
    }

    /**
     * Round-trip time in ms.
     */
    public int getRtt() {
        return rtt;
    }
}
