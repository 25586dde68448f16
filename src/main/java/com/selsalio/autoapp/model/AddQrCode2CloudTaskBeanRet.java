package com.selsalio.autoapp.model;

public class AddQrCode2CloudTaskBeanRet {

    String loginPassword;

    public AddQrCode2CloudTaskBeanRet(String loginPassword) {
        this.loginPassword = loginPassword;
    }
}
