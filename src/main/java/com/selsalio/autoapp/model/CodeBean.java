/*
 * Carries id and verifyCode; OrderModule stores the whole bean, sends its id to requestLoginApp
 * and hands the bean on to the chosen order module.
 */
package com.selsalio.autoapp.model;

/**
 * Decrypted answer of the local environment upload.
 */
public class CodeBean {
    private String id;
    private String verifyCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
