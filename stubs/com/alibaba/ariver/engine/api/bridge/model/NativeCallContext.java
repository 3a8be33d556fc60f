// Stand-in for the Ariver engine's NativeCallContext: one JSAPI call (name, parameters, calling node).
package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.fastjson.JSONObject;

public class NativeCallContext {
    public static final String CALL_MODE_SYNC = "sync";
    public static final String CALL_MODE_ASYNC = "async";
    public static final String FROM_WORKER = "worker";

    private final String name;
    private final JSONObject params;
    private final Node node;
    private final String id;
    private final String source;
    private final String callMode;

    private NativeCallContext(Builder builder) {
        name = builder.name;
        params = builder.params == null ? new JSONObject() : builder.params;
        node = builder.node;
        id = builder.id;
        source = builder.source;
        callMode = builder.callMode;
        render = builder.render;
        pluginId = builder.pluginId;
    }

    private final String pluginId;

    /** The plugin the call came from (null for the app's own code). */
    public String getPluginId() {
        return pluginId;
    }

    private final com.alibaba.ariver.engine.api.Render render;

    /** The render of the page the call came from (null when it came from no page). */
    public com.alibaba.ariver.engine.api.Render getRender() {
        return render;
    }

    /** Timings of the call: triggerTimeStamp is the elapsed-realtime when the call was made. */
    public static class StatData {
        public long triggerTimeStamp = android.os.SystemClock.elapsedRealtime();
    }

    private final StatData statData = new StatData();

    public StatData getStatData() {
        return statData;
    }

    public String getName() {
        return name;
    }

    public JSONObject getParams() {
        return params;
    }

    public Node getNode() {
        return node;
    }

    public String getId() {
        return id;
    }

    public String getSource() {
        return source;
    }

    public String getCallMode() {
        return callMode;
    }

    public static class Builder {
        private String name;
        private JSONObject params;
        private Node node;
        private String id;
        private String source = FROM_WORKER;
        private String callMode = CALL_MODE_ASYNC;
        private com.alibaba.ariver.engine.api.Render render;
        private String pluginId;

        public Builder pluginId(String pluginId) {
            this.pluginId = pluginId;
            return this;
        }

        public Builder render(com.alibaba.ariver.engine.api.Render render) {
            this.render = render;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder params(JSONObject params) {
            this.params = params;
            return this;
        }

        public Builder node(Node node) {
            this.node = node;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder callMode(String callMode) {
            this.callMode = callMode;
            return this;
        }

        public NativeCallContext build() {
            return new NativeCallContext(this);
        }
    }
}
