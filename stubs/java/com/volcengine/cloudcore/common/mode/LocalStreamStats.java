// Stand-in for the outside cloud game SDK (com.volcengine); only the members the plug-in calls.
package com.volcengine.cloudcore.common.mode;

/**
 * Statistics of the local (camera) stream.
 */
public class LocalStreamStats {
}
