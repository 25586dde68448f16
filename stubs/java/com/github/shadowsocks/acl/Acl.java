// Stand-in for the outside shadowsocks SDK: only the members this plug-in calls.
package com.github.shadowsocks.acl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Access control list: a default action and the rule lines of the bypass and proxy sections.
 */
public class Acl {

    /** Holder of the custom rules, reached as Acl.Companion. */
    public static final Companion Companion = new Companion();

    private boolean bypass;
    private final List<String> bypassRules = new ArrayList<>();
    private final List<String> proxyRules = new ArrayList<>();

    /**
     * Reads an ACL text: "[bypass_all]" / "[proxy_all]" set the default, "[bypass_list]" /
     * "[proxy_list]" choose where the next lines go, "#" starts a comment.
     *
     * @param defaultBypass the default action before any "[..._all]" line
     */
    public Acl fromReader(Reader reader, boolean defaultBypass) throws IOException {
        bypass = defaultBypass;
        bypassRules.clear();
        proxyRules.clear();
        List<String> current = defaultBypass ? proxyRules : bypassRules;
        BufferedReader in = new BufferedReader(reader);
        String line;
        while ((line = in.readLine()) != null) {
            int hash = line.indexOf('#');
            String text = (hash >= 0 ? line.substring(0, hash) : line).trim();
            if (text.isEmpty()) {
                continue;
            }
            switch (text) {
                case "[bypass_all]":
                case "[reject_all]":
                    bypass = true;
                    current = proxyRules;
                    break;
                case "[proxy_all]":
                case "[accept_all]":
                    bypass = false;
                    current = bypassRules;
                    break;
                case "[bypass_list]":
                case "[black_list]":
                    current = bypassRules;
                    break;
                case "[proxy_list]":
                case "[white_list]":
                    current = proxyRules;
                    break;
                default:
                    current.add(text);
            }
        }
        return this;
    }

    public boolean getBypass() {
        return bypass;
    }

    public List<String> getBypassRules() {
        return bypassRules;
    }

    public List<String> getProxyRules() {
        return proxyRules;
    }

    public static class Companion {
        private volatile Acl customRules = new Acl();

        public Acl getCustomRules() {
            return customRules;
        }

        public void setCustomRules(Acl acl) {
            customRules = acl;
        }
    }
}
