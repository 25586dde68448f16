// Stand-in for the outside cloud game SDK (com.volcengine); only the members the plug-in calls.
package com.volcengine.cloudcore.common.mode;

/**
 * State of the local video stream.
 */
public enum LocalVideoStreamState {
    STOPPED,
    CAPTURING,
    FAILED
}
