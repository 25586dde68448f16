// Stand-in for the outside shadowsocks SDK: only the members this plug-in calls.
package com.github.shadowsocks.aidl;

import android.os.RemoteException;

/**
 * The bound service as a connection sees it.
 */
public interface IShadowsocksService {

    /**
     * @return the ordinal of the current BaseService.State
     */
    int getState() throws RemoteException;
}
