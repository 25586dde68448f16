package com.selsalio.autoapp.model;

import java.io.Serializable;
import java.util.List;

public class EnvCheckBean implements Serializable {
    private int identityStatus;

    private int BootLoaderStatus;

    private String loginPassword;
    private String gameId;

    private String device;
    private String mX509Certificates;
    private String teeEnforced;
    private String softwareEnforced;
    private String errorMsg;

    private String envInfo;
    private CpuInfoBean cpuInfo;
    private List<AppsInfoBean> appsInfo;

    private boolean vrFrame;

    private int loginMethod;

    public List<AppsInfoBean> getAppsInfo() {
        return appsInfo;
    }

    public int getBootLoaderStatus() {
        return BootLoaderStatus;
    }

    public CpuInfoBean getCpuInfo() {
        return cpuInfo;
    }

    public String getDevice() {
        return device;
    }

    public String getEnvInfo() {
        return envInfo;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getGameId() {
        return gameId;
    }

    public int getIdentityStatus() {
        return identityStatus;
    }

    public int getLoginMethod() {
        return loginMethod;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public String getSoftwareEnforced() {
        return softwareEnforced;
    }

    public String getTeeEnforced() {
        return teeEnforced;
    }

    public String getmX509Certificates() {
        return mX509Certificates;
    }

    public boolean isVrFrame() {
        return vrFrame;
    }


    public void setAppsInfo(List<AppsInfoBean> appsInfo) {
        this.appsInfo = appsInfo;
    }

    public void setBootLoaderStatus(int bootLoaderStatus) {
        BootLoaderStatus = bootLoaderStatus;
    }

    public void setCpuInfo(CpuInfoBean cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setEnvInfo(String envInfo) {
        this.envInfo = envInfo;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setIdentityStatus(int identityStatus) {
        this.identityStatus = identityStatus;
    }

    public void setLoginMethod(int loginMethod) {
        this.loginMethod = loginMethod;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public void setSoftwareEnforced(String softwareEnforced) {
        this.softwareEnforced = softwareEnforced;
    }

    public void setTeeEnforced(String teeEnforced) {
        this.teeEnforced = teeEnforced;
    }

    public void setVrFrame(boolean vrFrame) {
        this.vrFrame = vrFrame;
    }

    public void setmX509Certificates(String mX509Certificates) {
        this.mX509Certificates = mX509Certificates;
    }

    // CPU 信息
    public static class CpuInfoBean implements Serializable{

        private String cpuAbi;
        private String cpuName;
        private String cpuArchitecture;
        private int cpuCores;
        private String cpuMaxFreq;
        private String cpuFreq;
        private String cpuTemp;
        private String cpuHardware;

        private String cpuMinFreq;
        private String features;
        private String bogoMIPs;

        private String cpuImplementer;
        private String cpuVariant;
        private String cpuPart;


        public String getBogoMIPs() {
            return bogoMIPs;
        }

        public String getCpuAbi() {
            return cpuAbi;
        }

        public String getCpuArchitecture() {
            return cpuArchitecture;
        }

        public int getCpuCores() {
            return cpuCores;
        }

        public String getCpuFreq() {
            return cpuFreq;
        }

        public String getCpuHardware() {
            return cpuHardware;
        }

        public String getCpuImplementer() {
            return cpuImplementer;
        }

        public String getCpuMaxFreq() {
            return cpuMaxFreq;
        }

        public String getCpuMinFreq() {
            return cpuMinFreq;
        }

        public String getCpuName() {
            return cpuName;
        }

        public String getCpuPart() {
            return cpuPart;
        }

        public String getCpuTemp() {
            return cpuTemp;
        }

        public String getCpuVariant() {
            return cpuVariant;
        }

        public String getFeatures() {
            return features;
        }


        public void setBogoMIPs(String bogoMIPs) {
            this.bogoMIPs = bogoMIPs;
        }

        public void setCpuAbi(String cpuAbi) {
            this.cpuAbi = cpuAbi;
        }

        public void setCpuArchitecture(String cpuArchitecture) {
            this.cpuArchitecture = cpuArchitecture;
        }

        public void setCpuCores(int cpuCores) {
            this.cpuCores = cpuCores;
        }

        public void setCpuFreq(String cpuFreq) {
            this.cpuFreq = cpuFreq;
        }

        public void setCpuHardware(String cpuHardware) {
            this.cpuHardware = cpuHardware;
        }

        public void setCpuImplementer(String cpuImplementer) {
            this.cpuImplementer = cpuImplementer;
        }

        public void setCpuMaxFreq(String cpuMaxFreq) {
            this.cpuMaxFreq = cpuMaxFreq;
        }

        public void setCpuMinFreq(String cpuMinFreq) {
            this.cpuMinFreq = cpuMinFreq;
        }

        public void setCpuName(String cpuName) {
            this.cpuName = cpuName;
        }

        public void setCpuPart(String cpuPart) {
            this.cpuPart = cpuPart;
        }

        public void setCpuTemp(String cpuTemp) {
            this.cpuTemp = cpuTemp;
        }

        public void setCpuVariant(String cpuVariant) {
            this.cpuVariant = cpuVariant;
        }

        public void setFeatures(String features) {
            this.features = features;
        }
    }

    // 应用信息
    public static class AppsInfoBean implements Serializable{
        private String packageSign;
        private String appName;
        private String packageName;
        private long firstInstallTime;
        private long lastUpdateTime;

        public String getAppName() {
            return appName;
        }

        public long getFirstInstallTime() {
            return firstInstallTime;
        }

        public long getLastUpdateTime() {
            return lastUpdateTime;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPackageSign() {
            return packageSign;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setFirstInstallTime(long firstInstallTime) {
            this.firstInstallTime = firstInstallTime;
        }

        public void setLastUpdateTime(long lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setPackageSign(String packageSign) {
            this.packageSign = packageSign;
        }
    }
}
