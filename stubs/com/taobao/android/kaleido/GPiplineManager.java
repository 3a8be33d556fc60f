// Stand-in for the Kaleido GPU render SDK's pipeline manager: joins a source and a target in one render context.
package com.taobao.android.kaleido;

public class GPiplineManager {
    private final GRenderContext renderContext = new GRenderContext();
    private GRenderSourceCamera source;
    private GRenderView target;

    public GRenderContext getRenderContext() {
        return renderContext;
    }

    public void setSource(GRenderSourceCamera source) {
        this.source = source;
    }

    public void setTarget(GRenderView target) {
        this.target = target;
    }
}
