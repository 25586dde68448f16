// Stand-in for the outside cloud game SDK (com.volcengine); only the members the plug-in calls.
package com.volcengine.cloudcore.common.mode;

/**
 * One entry of the waiting queue.
 */
public class QueueInfo {
}
