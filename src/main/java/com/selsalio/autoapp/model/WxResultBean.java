package com.selsalio.autoapp.model;

/**
 * Answer of the slider data request, handed to the slider page.
 */
public class WxResultBean {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
