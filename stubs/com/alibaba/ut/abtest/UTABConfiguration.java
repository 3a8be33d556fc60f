// Stand-in for the UT A/B test SDK's configuration and its builder.
package com.alibaba.ut.abtest;

public class UTABConfiguration {
    boolean debugEnable;
    UTABEnvironment environment = UTABEnvironment.Product;
    UTABMethod method = UTABMethod.Pull;

    public static class Builder {
        private final UTABConfiguration configuration = new UTABConfiguration();

        public Builder setDebugEnable(boolean debugEnable) {
            configuration.debugEnable = debugEnable;
            return this;
        }

        public Builder setEnvironment(UTABEnvironment environment) {
            configuration.environment = environment;
            return this;
        }

        public Builder setMethod(UTABMethod method) {
            configuration.method = method;
            return this;
        }

        public UTABConfiguration create() {
            return configuration;
        }
    }
}
