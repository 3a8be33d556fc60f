/*
 * Immutable set of display settings, made with a Builder and read directly by EnhancedImageView
 * through package-private fields.
 */
package com.lanvevio.android.ui.imageview;

/**
 * How an {@link EnhancedImageView} shows an image: the placeholders (0 for none) and whether it caches.
 */
public class DisplayOptions {
    /**
     * One switch that EnhancedImageView applies to both memory and disk caching.
     */
    final boolean cacheEnabled;
    final int loadingImage;
    final int failureImage;
    final int emptyImage;

    /**
     * Copies the builder's values, so changing the builder after build() doesn't affect options
     * already built.
     */
    private DisplayOptions(Builder builder) {
        cacheEnabled = builder.cacheEnabled;
        loadingImage = builder.loadingImage;
        failureImage = builder.failureImage;
        emptyImage = builder.emptyImage;
    }

    public static class Builder {
        /**
         * Unset values stay false and 0, so a bare build() gives no caching and no placeholders.
         */
        private boolean cacheEnabled;
        private int loadingImage;
        private int failureImage;
        private int emptyImage;

        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setLoadingImage(int resId) {
            loadingImage = resId;
            return this;
        }

        public Builder setFailureImage(int resId) {
            failureImage = resId;
            return this;
        }

        public Builder setEmptyImage(int resId) {
            emptyImage = resId;
            return this;
        }

        /**
         * The short-named methods are plain aliases of the set methods and return the same builder
         * for chaining.
         */
        public Builder cacheEnabled(boolean cacheEnabled) {
            return setCacheEnabled(cacheEnabled);
        }

        public Builder loadingImage(int resId) {
            return setLoadingImage(resId);
        }

        public Builder failureImage(int resId) {
            return setFailureImage(resId);
        }

        public Builder emptyImage(int resId) {
            return setEmptyImage(resId);
        }

        public DisplayOptions build() {
            return new DisplayOptions(this);
        }
    }
}
