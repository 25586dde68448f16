/*
 * Pairs a login password with a boolean result; the getter is isResult, the usual bean form for a
 * boolean, and an unset result reads false.
 */
package com.selsalio.autoapp.model;

/**
 * Report of whether a game started.
 */
public class NetEaseLoginResultBean {
    private String loginPassword;
    private boolean result;

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
