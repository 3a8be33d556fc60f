// Stand-in for AliWeex, Alibaba's Weex container: holds the app and the adapters it is set up with.
package com.alibaba.aliweex;

import android.app.Application;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;

public class AliWeex {
    private static final AliWeex instance = new AliWeex();
    private Application application;
    private Config config;

    public static AliWeex getInstance() {
        return instance;
    }

    public void initWithConfig(Application application, Config config) {
        this.application = application;
        this.config = config;
    }

    public Application getApplication() {
        return application;
    }

    public IConfigAdapter getConfigAdapter() {
        return config == null ? null : config.configAdapter;
    }

    public static class Config {
        IWXImgLoaderAdapter imgLoaderAdapter;
        IConfigAdapter configAdapter;

        public static class Builder {
            private final Config config = new Config();

            /**
             * Share, user and event adapters are dropped in this stub, unlike AliWeex, whose
             * builder keeps them in the config.
             */
            public Builder setShareModuleAdapter(Object adapter) {
                return this;
            }

            public Builder setUserModuleAdapter(Object adapter) {
                return this;
            }

            public Builder setEventModuleAdapter(Object adapter) {
                return this;
            }

            public Builder setImgLoaderAdapter(IWXImgLoaderAdapter adapter) {
                config.imgLoaderAdapter = adapter;
                return this;
            }

            public Builder setConfigAdapter(IConfigAdapter adapter) {
                config.configAdapter = adapter;
                return this;
            }

            public Config build() {
                return config;
            }
        }
    }
}
