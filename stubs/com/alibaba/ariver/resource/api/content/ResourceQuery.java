// Stand-in for the Ariver resource API's ResourceQuery: the url of a resource asked of a package.
package com.alibaba.ariver.resource.api.content;

public class ResourceQuery {
    public String pureUrl;
    private boolean needAutoCompleteHost;

    public ResourceQuery(String url) {
        this.pureUrl = url;
    }

    public static ResourceQuery asUrl(String url) {
        return new ResourceQuery(url);
    }

    /** A relative url is to be completed with the package's host. */
    public ResourceQuery setNeedAutoCompleteHost() {
        needAutoCompleteHost = true;
        return this;
    }

    public boolean isNeedAutoCompleteHost() {
        return needAutoCompleteHost;
    }
}
