// Stand-in for the outside shadowsocks SDK: only the members this plug-in calls.
package com.github.shadowsocks.bg;

/**
 * Holds the service state enum. The ordinal of a state is what IShadowsocksService.getState
 * returns.
 */
public class BaseService {

    public enum State {
        Idle(false),
        Connecting(true),
        Connected(true),
        Stopping(false),
        Stopped(false);

        private final boolean canStop;

        State(boolean canStop) {
            this.canStop = canStop;
        }

        /**
         * True for the states that a stop request can end.
         */
        public boolean getCanStop() {
            return canStop;
        }
    }
}
