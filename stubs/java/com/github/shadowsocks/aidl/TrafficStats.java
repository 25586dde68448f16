// Stand-in for the outside shadowsocks SDK: only the members this plug-in calls.
package com.github.shadowsocks.aidl;

/**
 * Byte counters of one connection; the stand-in never moves traffic, so they stay at zero.
 */
public class TrafficStats {
    public long txRate;
    public long rxRate;
    public long txTotal;
    public long rxTotal;
}
