// Stand-in for the Ariver engine's RenderBridge: the channel from native to a render's page (no renderer here).
package com.alibaba.ariver.engine.api.bridge;

public interface RenderBridge {
}
