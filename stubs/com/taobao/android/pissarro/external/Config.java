// Stand-in for the Pissarro image picker's Config: how the picker runs (multiple choice, how many, editing tools, clip ratio).
package com.taobao.android.pissarro.external;

public class Config {
    private boolean multiple;
    private int definitionMode;
    private boolean enableFilter;
    private AspectRatio aspectRatio;
    private boolean enableSticker;
    private boolean enableGraffiti;
    private boolean enableMosaic;
    private boolean enableClip;
    private int maxSelectCount = 1;

    public boolean isMultiple() {
        return multiple;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public boolean isEnableClip() {
        return enableClip;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public static class Builder {
        private final Config config = new Config();

        public Builder setMultiple(boolean multiple) {
            config.multiple = multiple;
            return this;
        }

        public Builder setDefinitionMode(int mode) {
            config.definitionMode = mode;
            return this;
        }

        public Builder setEnableFilter(boolean enable) {
            config.enableFilter = enable;
            return this;
        }

        public Builder setAspectRatio(AspectRatio ratio) {
            config.aspectRatio = ratio;
            return this;
        }

        public Builder setEnableSticker(boolean enable) {
            config.enableSticker = enable;
            return this;
        }

        public Builder setEnableGraffiti(boolean enable) {
            config.enableGraffiti = enable;
            return this;
        }

        public Builder setEnableMosaic(boolean enable) {
            config.enableMosaic = enable;
            return this;
        }

        public Builder setEnableClip(boolean enable) {
            config.enableClip = enable;
            return this;
        }

        public Builder setMaxSelectCount(int count) {
            config.maxSelectCount = count;
            return this;
        }

        public Config build() {
            return config;
        }
    }
}
