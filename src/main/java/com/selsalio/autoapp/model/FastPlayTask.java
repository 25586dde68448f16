/*
 * Three plain fields with getters and setters; status is an int, so an answer without it reads 0,
 * while enterCode and msg stay null.
 */
package com.selsalio.autoapp.model;

/**
 * Answer of a scan task poll: status, enter code and message.
 */
public class FastPlayTask {
    private int status;
    private String enterCode;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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
}
