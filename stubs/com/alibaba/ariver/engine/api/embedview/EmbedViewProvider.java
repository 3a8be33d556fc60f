// Stand-in for the Ariver engine's EmbedViewProvider: the proxy a render registers to make the native views
// its pages embed (the callers here only register it).
package com.alibaba.ariver.engine.api.embedview;

public interface EmbedViewProvider {
}
