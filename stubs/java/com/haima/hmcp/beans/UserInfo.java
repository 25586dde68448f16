// Stand-in for the outside cloud game SDK (com.haima.hmcp); only the members the plug-in calls.
package com.haima.hmcp.beans;

/**
 * The player the cloud game runs for.
 */
public class UserInfo {
    public String userId;
    public String userToken;
    public int userType;
}
