/*
 * OrderModule scans PluginConstants.AuthTypes for the entry whose type equals autoType, then
 * passes this whole bean to the module that entry names; OrderCloudModule later decrypts its
 * enterCode.
 */
package com.selsalio.autoapp.model;

/**
 * Answer of the login request: how and with what the game starts, and how to poll.
 */
public class StartGameInfoBean {
    /**
     * An int, so an answer without autoType reads 0 and only dispatches if some AuthTypes entry
     * has type 0.
     */
    private int autoType;
    private int autoStatus;
    private int subStatus;
    /**
     * Kept as received; OrderCloudModule decrypts it into a CloudGameLoginBean, and a value that
     * won't decrypt or parse ends that flow with a failure.
     */
    private String enterCode;
    private String msg;
    private int reqCount;
    private int oneReqWaitTime;

    public int getAutoType() {
        return autoType;
    }

    public void setAutoType(int autoType) {
        this.autoType = autoType;
    }

    public int getAutoStatus() {
        return autoStatus;
    }

    public void setAutoStatus(int autoStatus) {
        this.autoStatus = autoStatus;
    }

    public int getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(int subStatus) {
        this.subStatus = subStatus;
    }

    public String getEnterCode() {
        return enterCode;
    }

    public void setEnterCode(String enterCode) {
        this.enterCode = enterCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getReqCount() {
        return reqCount;
    }

    public void setReqCount(int reqCount) {
        this.reqCount = reqCount;
    }

    public int getOneReqWaitTime() {
        return oneReqWaitTime;
    }

    public void setOneReqWaitTime(int oneReqWaitTime) {
        this.oneReqWaitTime = oneReqWaitTime;
    }
}
