/*
 * Seven plain fields with getters and setters and no checks. Of them, GameUtils.envCheck copies
 * loginPassword and loginMethod into the environment check body.
 */
package com.selsalio.autoapp.model;

/**
 * Body of the order requests.
 */
public class LoginParams {
    /**
     * An int, so a body built without setting it sends 0 rather than leaving the field out.
     */
    private int loginMethod;
    private String loginPassword;
    private String requestCode;
    private String serviceDeviceId;
    private String envStr;
    /**
     * The accessors spell this wxTaskdeviceId with a lowercase d, and a mapper that names
     * properties from them uses that spelling.
     */
    private String wxTaskdeviceId;
    private String slideParam;

    public int getLoginMethod() {
        return loginMethod;
    }

    public void setLoginMethod(int loginMethod) {
        this.loginMethod = loginMethod;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getServiceDeviceId() {
        return serviceDeviceId;
    }

    public void setServiceDeviceId(String serviceDeviceId) {
        this.serviceDeviceId = serviceDeviceId;
    }

    public String getEnvStr() {
        return envStr;
    }

    public void setEnvStr(String envStr) {
        this.envStr = envStr;
    }

    public String getWxTaskdeviceId() {
        return wxTaskdeviceId;
    }

    public void setWxTaskdeviceId(String wxTaskdeviceId) {
        this.wxTaskdeviceId = wxTaskdeviceId;
    }

    public String getSlideParam() {
        return slideParam;
    }

    public void setSlideParam(String slideParam) {
        this.slideParam = slideParam;
    }
}
