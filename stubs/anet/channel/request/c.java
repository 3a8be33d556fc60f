// Stand-in for the ANet network SDK's Request (anet.channel.request.Request) and its Builder:
// url, method, headers and body of one request.
package anet.channel.request;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class c {
    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final byte[] body;

    private c(a_2 builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = new HashMap<>(builder.headers);
        this.body = builder.body;
    }

    /** The url as text. */
    public String c() {
        return url;
    }

    /** The url parsed. */
    public URL d() {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(url, e);
        }
    }

    /** The method, GET or POST. */
    public String g() {
        return method;
    }

    /** The headers. */
    public Map<String, String> h() {
        return headers;
    }

    /** The body, or null. */
    public byte[] m() {
        return body;
    }

    /** A builder holding this request's values. */
    public a_2 a() {
        a_2 builder = new a_2();
        builder.url = url;
        builder.method = method;
        builder.headers.putAll(headers);
        builder.body = body;
        return builder;
    }

    public static class a_2 {
        private String url;
        private String method = "GET";
        private final Map<String, String> headers = new HashMap<>();
        private byte[] body;

        public a_2 a(String url) {
            this.url = url;
            return this;
        }

        public a_2 b(String method) {
            this.method = method;
            return this;
        }

        public a_2 a(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public a_2 a(byte[] body) {
            this.body = body;
            return this;
        }

        public c a() {
            return new c(this);
        }
    }
}
