/*
 * A mutable holder of five log fields with no checks; scene and errorType are ints, so an unset
 * one reads 0 rather than null, while the three strings stay null until set.
 */
package com.selsalio.autoapp.model;

/**
 * One cloud game log entry.
 */
public class CloudGameLogUpBean {
    private int scene;
    private String loginPassword;
    /**
     * The accessors for this field are getcId and setcId, so any mapper that names properties from
     * them uses that spelling.
     */
    private String cId;
    private int errorType;
    private String additionalData;

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public String getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(String additionalData) {
        this.additionalData = additionalData;
    }
}
