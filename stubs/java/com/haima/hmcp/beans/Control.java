// Stand-in for the outside cloud game SDK (com.haima.hmcp); only the members the plug-in calls.
package com.haima.hmcp.beans;

import com.haima.hmcp.enums.ScreenOrientation;

/**
 * What is needed to take control of a running cloud game.
 */
public class Control {
    public String cid;
    public String pinCode;
    public String accessKeyID;
    public boolean isIPV6;
    public ScreenOrientation orientation;
}
