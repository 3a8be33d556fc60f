// Stand-in for Taobao's image-url strategy config (a named strategy with a size-limit type).
package com.taobao.tao.image;

public class ImageStrategyConfig {
    public enum SizeLimitType {
        WIDTH_LIMIT, HEIGHT_LIMIT, ALL_LIMIT
    }

    public final String name;
    public final int bizId;
    public final SizeLimitType sizeLimitType;

    private ImageStrategyConfig(Builder builder) {
        name = builder.name;
        bizId = builder.bizId;
        sizeLimitType = builder.sizeLimitType;
    }

    public static Builder newBuilderWithName(String name, int bizId) {
        return new Builder(name, bizId);
    }

    public static class Builder {
        private final String name;
        private final int bizId;
        private SizeLimitType sizeLimitType;

        Builder(String name, int bizId) {
            this.name = name;
            this.bizId = bizId;
        }

        public Builder setSizeLimitType(SizeLimitType type) {
            sizeLimitType = type;
            return this;
        }

        public ImageStrategyConfig build() {
            return new ImageStrategyConfig(this);
        }
    }
}
