// Stand-in for the rewarded-video ad SDK (not rebuilt): not the vendor's code; only what the
// game's ad module calls.
package com.bykv.vk.openvk;

public class TTVfConfig {

    /**
     * Nothing here depends on the options (app, texture view, notifications, debug, download
     * networks, processes): each is accepted and has no effect.
     */
    public static class Builder {
        private final TTVfConfig config = new TTVfConfig();

        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        public Builder allowShowNotify(boolean allowShowNotify) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            return this;
        }

        public TTVfConfig build() {
            return config;
        }
    }
}
