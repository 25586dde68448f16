// Stand-in for the outside cloud game SDK (com.haima.hmcp); only the members the plug-in calls.
package com.haima.hmcp;

/**
 * The SDK's log switches.
 */
public class Constants {
    public static boolean IS_ERROR = false;
    public static boolean IS_INFO = false;
    public static boolean IS_DEBUG = false;
}
