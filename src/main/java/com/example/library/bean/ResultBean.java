package com.example.library.bean;

/**
 * Mutable holder with no validation; unset int fields read as 0 and unset strings as null, so 0
 * cannot be told apart from never set.
 */
public class ResultBean {

    //任务执行结果状态码
    private int identityStatus;
    //认证-泄漏证书BL状态结果
    private int BootLoaderStatus;
    //认证-通过，证书
    private String mX509Certificates;
    //认证-失败，失败信息
    private String errorMsg;
    //软件强制执行模式参数
    private String softwareEnforced;
    //可信执行环境强制执行模式参数
    private String teeEnforced;

    public int getIdentityStatus() {
        return identityStatus;
    }

    public void setIdentityStatus(int identityStatus) {
        this.identityStatus = identityStatus;
    }

    /**
     * The field is named BootLoaderStatus with a capital B, so no "this." is needed here; renaming
     * the field to match the parameter would turn this line into a self-assignment.
     */
    public void setBootLoaderStatus(int bootLoaderStatus) {
        BootLoaderStatus = bootLoaderStatus;
    }

    public int getBootLoaderStatus() {
        return BootLoaderStatus;
    }

    public String getX509Certificates() {
        return mX509Certificates;
    }

    public void setX509Certificates(String x509Certificates) {
        mX509Certificates = x509Certificates;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getSoftwareEnforced() {
        return softwareEnforced;
    }

    public void setSoftwareEnforced(String softwareEnforced) {
        this.softwareEnforced = softwareEnforced;
    }

    public String getTeeEnforced() {
        return teeEnforced;
    }

    public void setTeeEnforced(String teeEnforced) {
        this.teeEnforced = teeEnforced;
    }
}
