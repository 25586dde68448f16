// Stand-in for the outside cloud game SDK (com.volcengine); only the members the plug-in calls.
package com.volcengine.cloudphone.apiservice.outinterface;

import com.volcengine.cloudcore.common.mode.QueueInfo;

import java.util.List;
import java.util.Map;

/**
 * Hears the game session: start, queue, errors and exit.
 */
public interface IGamePlayerListener {

    void onPlaySuccess(String roundId, int videoStreamProfileId, Map<String, String> extra, String gameId, String reservedId);

    void onError(int code, String msg);

    void onWarning(int code, String msg);

    void onNetworkChanged(int type);

    void onServiceInit();

    void onQueueUpdate(List<QueueInfo> queueInfos);

    void onQueueSuccessAndStart(int remainTime);

    void onPodExit(int reason, String msg);

    void onNetworkQuality(int quality);
}
