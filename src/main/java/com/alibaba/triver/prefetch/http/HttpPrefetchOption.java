/*
 * Describes one HTTP request as a value object and wraps it, with an optional Page, as a prefetch
 * option. HttpPrefetchOptionData compares by content over url, headers, method, data, timeout and
 * dataType, treating byte[] bodies by their bytes, so two separately built requests with equal
 * fields act as one cache key. HttpPrefetchOption hands that data out as its prefetch key, and its
 * page lets the manager find the app's preload config.
 */
package com.alibaba.triver.prefetch.http;

import android.support.annotation.NonNull;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.triver.prefetch.core.IPrefetchOption;

import java.util.Arrays;

public class HttpPrefetchOption implements IPrefetchOption<HttpPrefetchOption.HttpPrefetchOptionData> {

    private HttpPrefetchOptionData mOptionData;

    private Page page;

    /**
     * Built only through the make factories; the one-argument make leaves page null until setPage
     * is called.
     */
    private HttpPrefetchOption(@NonNull HttpPrefetchOptionData optionData) {
        super();
        this.mOptionData = optionData;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public static HttpPrefetchOption make(HttpPrefetchOptionData optionData) {
        return new HttpPrefetchOption(optionData);
    }

    public static HttpPrefetchOption make(HttpPrefetchOptionData optionData, Page page) {
        HttpPrefetchOption option = new HttpPrefetchOption(optionData);
        option.page = page;
        return option;
    }

    @Override
    public HttpPrefetchOptionData getPrefetchKey() {
        return mOptionData;
    }


    /**
     * The setters change fields that equals and hashCode read, so changing an instance after it is
     * stored as a cache key makes that entry unreachable by later lookups.
     */
    public static class HttpPrefetchOptionData {

        private String url;

        private Object headers;

        private String method;

        private Object data;

        private int timeout;

        private String dataType;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Object getHeaders() {
            return headers;
        }

        public void setHeaders(Object headers) {
            this.headers = headers;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        @Override
        public String toString() {
            return "HttpPrefetchOptionData{" +
                "url='" + url + '\'' +
                ", headers=" + headers +
                ", method='" + method + '\'' +
                ", data=" + data +
                ", timeout=" + timeout +
                ", dataType='" + dataType + '\'' +
                '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // getClass rather than instanceof, so a subclass instance never equals a plain one.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            HttpPrefetchOptionData that = (HttpPrefetchOptionData) o;

            if (timeout != that.timeout) {
                return false;
            }
            if (!isSame(headers, that.headers)) {
                return false;
            }
            if (!isSame(url, that.url)) {
                return false;
            }
            if (!isSame(method, that.method)) {
                return false;
            }
            if (!isSame(dataType, that.dataType)) {
                return false;
            }
            return isSame(data, that.data);
        }

        @Override
        public int hashCode() {
            // data（Object类型），可能为 byte[]，byte[] 需要另外算 hashcode
            int result = 0;
            // Fields are folded in the order url, headers, method, data, timeout, dataType, with a
            // multiply by 31 around each step; with every object field null and timeout 5, the
            // steps give 0, 0, 0, 0, then 31*0+5=5, then 31*5+0=155.
            result = 31 * (url != null ? url.hashCode() : 0);
            result = 31 * (result + (headers != null ? headers.hashCode() : 0));
            result = 31 * (result + (method != null ? method.hashCode() : 0));
            // A byte[] body is hashed by content, matching isSame, so equal bodies held in
            // different arrays hash alike.
            if (data instanceof byte[]) {
                result = result + (data != null ? Arrays.hashCode((byte[]) data) : 0);
            } else {
                result = result + (data != null ? data.hashCode() : 0);
            }
            result = 31 * result + timeout;
            result = 31 * result + (dataType != null ? dataType.hashCode() : 0);
            return result;
        }

        /**
         * Identical references or two nulls match and null against non-null fails; two byte[]
         * compare element by element, a byte[] against anything else fails, and other objects use
         * a.equals(b). Example: two separate new byte[]{1,2} arrays match.
         */
        private static boolean isSame(Object a, Object b) {
            if (a == b) {
                return true;
            } else if (a == null) {
                return false;
            }
            if (a instanceof byte[]) {
                if (b instanceof byte[]) { return Arrays.equals((byte[]) a, (byte[]) b); }
            } else {
                return a.equals(b);
            }
            return false;
        }

    }


}
