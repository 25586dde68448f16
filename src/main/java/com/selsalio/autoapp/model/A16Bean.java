package com.selsalio.autoapp.model;

/**
 * Device value sent to get the slider's data.
 */
public class A16Bean {
    private String device;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
