// Stand-in for the outside cloud game SDK (com.haima.hmcp); only the members the plug-in calls.
package com.haima.hmcp.enums;

/**
 * Orientation of the cloud game screen.
 */
public enum ScreenOrientation {
    PORTRAIT,
    LANDSCAPE
}
