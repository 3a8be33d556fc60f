// Stand-in for the Ariver engine's resource-load request.
package com.alibaba.ariver.engine.api.extensions.resources.model;

public class ResourceLoadContext {
    public final String originUrl;

    private ResourceLoadContext(Builder builder) {
        originUrl = builder.originUrl;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String originUrl;

        public Builder originUrl(String url) {
            originUrl = url;
            return this;
        }

        public ResourceLoadContext build() {
            return new ResourceLoadContext(this);
        }
    }
}
