package com.selsalio.autoapp.model;

import java.io.Serializable;

public class AccessibilityBean implements Serializable {

    private String userName;
    private String password;
    private String curGamePackage;
    private boolean isStartNetEase;

    private int neteaseType;
    private String requestCode;
    private String loginPassword;
    private boolean waitRequestResult = false;

    public String getCurGamePackage() {
        return curGamePackage;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public int getNeteaseType() {
        return neteaseType;
    }

    public String getPassword() {
        return password;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isStartNetEase() {
        return isStartNetEase;
    }

    public boolean isWaitRequestResult() {
        return waitRequestResult;
    }

    public void setCurGamePackage(String curGamePackage) {
        this.curGamePackage = curGamePackage;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public void setNeteaseType(int neteaseType) {
        this.neteaseType = neteaseType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public void setStartNetEase(boolean startNetEase) {
        isStartNetEase = startNetEase;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWaitRequestResult(boolean waitRequestResult) {
        this.waitRequestResult = waitRequestResult;
    }
}
