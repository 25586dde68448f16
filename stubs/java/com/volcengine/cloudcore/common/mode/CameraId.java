// Stand-in for the outside cloud game SDK (com.volcengine); only the members the plug-in calls.
package com.volcengine.cloudcore.common.mode;

/**
 * Which local camera a stream uses.
 */
public enum CameraId {
    FRONT,
    BACK
}
