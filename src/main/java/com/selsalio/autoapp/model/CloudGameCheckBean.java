/*
 * Holds two strings, loginPassword and channel, with plain getters and setters; nothing is
 * checked, so either may be null when sent.
 */
package com.selsalio.autoapp.model;

/**
 * Body of the cloud order checks.
 */
public class CloudGameCheckBean {
    private String loginPassword;
    private String channel;

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
