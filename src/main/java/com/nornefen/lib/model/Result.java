/*
 * Generic envelope for each back-end answer; responseCode uses the string wire form of
 * Constants.HttpStatus, e.g. "200", and the caller chooses the payload type T.
 */
package com.nornefen.lib.model;

/**
 * Envelope of every back-end answer: {"responseCode", "responseMsg", "object"}.
 */
public class Result<T> {

    private String responseCode;
    private String responseMsg;
    /**
     * Public as well as having accessors, so it can also be read or set directly.
     */
    public T object;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }
}
