// Stand-in for the outside cloud game SDK (com.haima.hmcp); only the members the plug-in calls.
package com.haima.hmcp.listeners;

/**
 * Hears the result of taking control with a pin code.
 */
public interface OnContronListener {

    void pinCodeResult(boolean success, String cid, String msg);
}
