// Stand-in for the outside cloud game SDK (com.haima.hmcp); only the members the plug-in calls.
package com.haima.hmcp.listeners;

/**
 * Hears the result of HmcpManager.init.
 */
public interface OnInitCallBackListener {

    void success();

    void fail(String reason);
}
