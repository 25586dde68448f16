/*
 * Serializable holder for one server's connection settings, filled through setters and read by
 * VpnManager when it builds a Shadowsocks profile. Routes pairs each route identifier with a
 * Chinese display label, but Configs stores the route as a plain String, so nothing ties the
 * stored value to the enum.
 */
package com.selsalio.vpn;

import java.io.Serializable;

public class Configs implements Serializable {

    /**
     * The values string is the identifier a profile's route takes; msg is only a human-readable
     * label.
     */
    public enum Routes {
        ROUTE_ALL("all", "全局"),
        ROUTE_BYPASS_LAN("bypass-lan", "绕过局域网地址"),
        ROUTE_BYPASS_CHINA("bypass-china", "绕过中国大陆地址"),
        ROUTE_BYPASS_LAN_CHINA("bypass-lan-china", "绕过局域网及中国大陆地址"),
        ROUTE_GFWLIST("gfwlist", "GFW地址"),
        ROUTE_CHINA_LIST("china-list", "仅代理中国大陆地址"),
        ROUTE_CUSTOM_RULES("custom-rules", "自定义规则");
        private final String values;
        private final String msg;

        Routes(String values, String msg) {
            this.values = values;
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }

        public String getValues() {
            return values;
        }
    }

    private String dns;

    private String host;

    private String method;

    private String name;

    private String password;

    /**
     * A null or empty route leaves the profile's default route in place, and non-empty rules
     * replace it with custom-rules anyway.
     */
    private String route;

    /**
     * ACL rule text, parsed and installed globally when non-empty.
     */
    private String rules;

    /**
     * bypass and individual are applied only when proxyApps is true; otherwise the per-app list
     * becomes the host app's own package name.
     */
    private boolean bypass;

    private String individual;

    private boolean proxyApps;

    /**
     * Zero leaves the connection's bandwidth timeout untouched.
     */
    private long bandwidthTimeout;

    /**
     * Used as the profile's remote port.
     */
    private int port;

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public boolean isBypass() {
        return bypass;
    }

    public void setBypass(boolean bypass) {
        this.bypass = bypass;
    }

    public String getIndividual() {
        return individual;
    }

    public void setIndividual(String individual) {
        this.individual = individual;
    }

    public boolean isProxyApps() {
        return proxyApps;
    }

    public void setProxyApps(boolean proxyApps) {
        this.proxyApps = proxyApps;
    }

    public long getBandwidthTimeout() {
        return bandwidthTimeout;
    }

    public void setBandwidthTimeout(long bandwidthTimeout) {
        this.bandwidthTimeout = bandwidthTimeout;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
