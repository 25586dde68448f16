package com.selsalio.autoapp.model;

/**
 * Payload of a cloud game session.
 */
public class PayLoadBean {
    private String loginPassword;

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }
}
