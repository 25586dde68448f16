/*
 * Holds the settings of one cloud game session as plain mutable fields with getters and setters
 * and no checks. OrderCloudModule builds it by parsing decrypted JSON with fastjson and passes it
 * unchanged to ByteGameActivity.start, so a JSON key fills a field only when it matches the
 * property name taken from the accessors. It implements Serializable without declaring a
 * serialVersionUID, so the runtime derives one from the class shape, and adding, removing or
 * retyping a field changes that value for any serialized copy.
 */
package com.selsalio.autoapp.model;

import java.io.Serializable;
import java.util.Map;

/**
 * What a cloud game session is started with; also the JSON of a cloud order's enter code.
 */
public class CloudGameLoginBean implements Serializable {
    private String cloudSource;
    private String userId;
    private String ak;
    private String sk;
    private String sessionId;
    private String reservedId;
    private String roundId;
    private String appId;
    /**
     * Null when the JSON has no such object, so reading an entry needs a null check first.
     */
    private Map<String, String> extra;
    /**
     * Like every int field below, this primitive reads 0 when its key is missing, so 0 and absent
     * can't be told apart.
     */
    private long remainingDuration;
    private String payload;
    private String channel;
    private String descriptionUrl;
    private String userToken;
    private int userType;
    /**
     * The accessors keep this spelling, so the JSON key must be spelled the same way; renaming the
     * field or its accessors changes the key it binds to.
     */
    private int orientaion;
    private int playTime;
    private int priority;
    /**
     * Stays null if missing; it is separate from GameInfoBean's package name, and nothing here
     * keeps the two equal.
     */
    private String packageName;
    private String appChannel;
    /**
     * Its accessors are getcToken and setcToken, with a lowercase c, which decides the property
     * name a JSON mapper looks for.
     */
    private String cToken;
    private String protoData;
    /**
     * No range is checked for streamType or the two resolution values below; any int from the JSON
     * is kept.
     */
    private int streamType;
    private int viewResolutionWidth;
    private int viewResolutionHeight;
    private String cid;
    private int noInputLimitTime;
    private String pinCode;
    /**
     * BID and ChannelID start with capitals, unlike every other field; they bind only under the
     * property names the mapper derives from getBID and getChannelID, so keep those accessor names
     * in step with the JSON keys.
     */
    private String BID;
    private String ChannelID;

    public String getCloudSource() {
        return cloudSource;
    }

    public void setCloudSource(String cloudSource) {
        this.cloudSource = cloudSource;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getReservedId() {
        return reservedId;
    }

    public void setReservedId(String reservedId) {
        this.reservedId = reservedId;
    }

    public String getRoundId() {
        return roundId;
    }

    public void setRoundId(String roundId) {
        this.roundId = roundId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public long getRemainingDuration() {
        return remainingDuration;
    }

    public void setRemainingDuration(long remainingDuration) {
        this.remainingDuration = remainingDuration;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public void setDescriptionUrl(String descriptionUrl) {
        this.descriptionUrl = descriptionUrl;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getOrientaion() {
        return orientaion;
    }

    public void setOrientaion(int orientaion) {
        this.orientaion = orientaion;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public String getcToken() {
        return cToken;
    }

    public void setcToken(String cToken) {
        this.cToken = cToken;
    }

    public String getProtoData() {
        return protoData;
    }

    public void setProtoData(String protoData) {
        this.protoData = protoData;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getViewResolutionWidth() {
        return viewResolutionWidth;
    }

    public void setViewResolutionWidth(int viewResolutionWidth) {
        this.viewResolutionWidth = viewResolutionWidth;
    }

    public int getViewResolutionHeight() {
        return viewResolutionHeight;
    }

    public void setViewResolutionHeight(int viewResolutionHeight) {
        this.viewResolutionHeight = viewResolutionHeight;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getNoInputLimitTime() {
        return noInputLimitTime;
    }

    public void setNoInputLimitTime(int noInputLimitTime) {
        this.noInputLimitTime = noInputLimitTime;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getBID() {
        return BID;
    }

    public void setBID(String BID) {
        this.BID = BID;
    }

    public String getChannelID() {
        return ChannelID;
    }

    public void setChannelID(String ChannelID) {
        this.ChannelID = ChannelID;
    }
}
