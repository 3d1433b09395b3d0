// Stands in for the Klevin ad SDK's init config (not served).
package com.tencent.klevin;

public class KlevinConfig {
    final String appId;
    final int directDownloadNetworkType;
    final boolean debugMode;
    private final KlevinCustomController customController;

    private KlevinConfig(Builder builder) {
        appId = builder.appId;
        directDownloadNetworkType = builder.directDownloadNetworkType;
        debugMode = builder.debugMode;
        customController = builder.customController != null ? builder.customController : new KlevinCustomController();
    }

    /** Never null: the host's controller, else one that allows everything and supplies nothing. */
    public KlevinCustomController getCustomController() {
        return customController;
    }

    public static class Builder {
        private String appId;
        private int directDownloadNetworkType;
        private boolean debugMode;
        private KlevinCustomController customController;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder directDownloadNetworkType(int type) {
            this.directDownloadNetworkType = type;
            return this;
        }

        public Builder debugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder customController(KlevinCustomController customController) {
            this.customController = customController;
            return this;
        }

        public KlevinConfig build() {
            return new KlevinConfig(this);
        }
    }
}
