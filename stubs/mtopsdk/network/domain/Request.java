// Stand-in for the MTOP SDK's network request: a URL (GET) and the business id it is sent for.
package mtopsdk.network.domain;

public final class Request {
    public final String url;
    public final int bizId;

    private Request(Builder builder) {
        this.url = builder.url;
        this.bizId = builder.bizId;
    }

    public String url() {
        return url;
    }

    public static class Builder {
        private String url;
        private int bizId;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder bizId(int bizId) {
            this.bizId = bizId;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
