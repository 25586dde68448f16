package com.selsalio.autoapp.model;

/**
 * Answer of the cloud order check: remaining time, alert type and message.
 */
public class AlertBean {
    private Long remainSecond;
    private Integer type;
    private String msg;

    public Long getRemainSecond() {
        return remainSecond;
    }

    public void setRemainSecond(Long remainSecond) {
        this.remainSecond = remainSecond;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
