package com.selsalio.autoapp.model;

public class AddQrCode2CloudTaskBean {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
