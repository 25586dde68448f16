/*
 * Wraps one package-private taskId set by its only constructor; no accessors.
 */
package com.selsalio.autoapp.model;

public class PollQrCode2CloudTaskRet {

    String taskId;

    public PollQrCode2CloudTaskRet(String taskId) {
        this.taskId = taskId;
    }
}
