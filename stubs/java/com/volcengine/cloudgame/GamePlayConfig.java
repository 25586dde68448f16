// Stand-in for the outside cloud game SDK (com.volcengine); only the members the plug-in calls.
package com.volcengine.cloudgame;

import android.view.ViewGroup;

import com.volcengine.cloudphone.apiservice.outinterface.IStreamListener;

import java.util.Map;

/**
 * What a game session is started with; built by {@link Builder}.
 */
public class GamePlayConfig {
    private final Builder b;

    private GamePlayConfig(Builder builder) {
        this.b = builder;
    }

    public String getUserId() {
        return b.userId;
    }

    public ViewGroup getContainer() {
        return b.container;
    }

    public String getAk() {
        return b.ak;
    }

    public String getSk() {
        return b.sk;
    }

    public String getToken() {
        return b.token;
    }

    public String getReservedId() {
        return b.reservedId;
    }

    public String getRoundId() {
        return b.roundId;
    }

    public int getVideoStreamProfileId() {
        return b.videoStreamProfileId;
    }

    public IStreamListener getStreamListener() {
        return b.streamListener;
    }

    public String getGameId() {
        return b.gameId;
    }

    public boolean isEnableAcceleratorSensor() {
        return b.enableAcceleratorSensor;
    }

    public boolean isEnableVibrator() {
        return b.enableVibrator;
    }

    public Map<String, String> getExtra() {
        return b.extra;
    }

    /**
     * Fluent builder; every setter returns this.
     */
    public static class Builder {
        private String userId;
        private ViewGroup container;
        private String ak;
        private String sk;
        private String token;
        private String reservedId;
        private String roundId;
        private int videoStreamProfileId;
        private IStreamListener streamListener;
        private String gameId;
        private boolean enableAcceleratorSensor;
        private boolean enableVibrator;
        private Map<String, String> extra;

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder container(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder ak(String ak) {
            this.ak = ak;
            return this;
        }

        public Builder sk(String sk) {
            this.sk = sk;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder reservedId(String reservedId) {
            this.reservedId = reservedId;
            return this;
        }

        public Builder roundId(String roundId) {
            this.roundId = roundId;
            return this;
        }

        public Builder videoStreamProfileId(int videoStreamProfileId) {
            this.videoStreamProfileId = videoStreamProfileId;
            return this;
        }

        public Builder streamListener(IStreamListener streamListener) {
            this.streamListener = streamListener;
            return this;
        }

        public Builder gameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder enableAcceleratorSensor(boolean enable) {
            this.enableAcceleratorSensor = enable;
            return this;
        }

        public Builder enableVibrator(boolean enable) {
            this.enableVibrator = enable;
            return this;
        }

        public Builder extra(Map<String, String> extra) {
            this.extra = extra;
            return this;
        }

        public GamePlayConfig build() {
            return new GamePlayConfig(this);
        }
    }
}
