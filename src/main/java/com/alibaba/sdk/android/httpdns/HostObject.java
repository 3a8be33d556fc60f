/*
 * Holds one resolved DNS answer: host name, a single IP, a TTL in seconds and the fetch time in
 * epoch seconds. It is parsed from a JSON response with the keys host, ips and ttl, and isExpired
 * compares fetch time plus TTL with the current clock.
 */
package com.alibaba.sdk.android.httpdns;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

class HostObject implements Serializable {
    private String hostName;
    private String ip;
    private long ttl;
    private long queryTime;

    HostObject(String ret) {
        super();
        try {
            JSONObject object = new JSONObject(ret);
            this.hostName = object.getString("host");
            // ip
            try {
                // If ips is missing or empty, ip becomes null while host and ttl are still parsed.
                JSONArray array = object.getJSONArray("ips");
                // do not support multi ip , only use first
                this.ip = array.getString(0);
            } catch (Exception e) {
                this.ip = null;
            }
            this.ttl = object.getLong("ttl");
            this.queryTime = System.currentTimeMillis() / 1000;
        } catch (Exception e) {
            // If host or ttl is absent, the fields not yet set stay at null or 0. A queryTime of 0
            // makes isExpired return true.
            HttpDnsLog.printStackTrace(e);
        }
    }

    void setHostName(String hostName) {
        this.hostName = hostName;
    }

    void setIp(String ip) {
        this.ip = ip;
    }

    void setTtl(long ttl) {
        this.ttl = ttl;
    }

    void setQueryTime(long queryTime) {
        this.queryTime = queryTime;
    }

    String getHostName() {
        return hostName;
    }

    String getIp() {
        return ip;
    }

    long getTtl() {
        return ttl;
    }

    long getQueryTime() {
        return queryTime;
    }

    @Override
    public String toString() {
        return "host: " + this.hostName + " ip: " + this.ip + " ttl: " + this.ttl;
    }

    boolean isExpired() {
        // The test is strict, so with queryTime 1000 and ttl 60 the entry stays valid through
        // second 1060 and expires from second 1061.
        if (getQueryTime() + getTtl() < System.currentTimeMillis() / 1000) {
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (null != obj && obj instanceof HostObject) {
            HostObject o = (HostObject) obj;
            // hostName or ip may be null, as after a failed parse; null matches only null.
            result = (this.hostName == null ? o.hostName == null : this.hostName.equals(o.hostName))
                    && (this.ip == null ? o.ip == null : this.ip.equals(o.ip))
                    && this.ttl == o.ttl && this.queryTime == o.queryTime;
        }
        return result;
    }
}
