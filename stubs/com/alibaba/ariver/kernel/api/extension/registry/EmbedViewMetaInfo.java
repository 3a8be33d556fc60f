// Stand-in for the Ariver kernel's EmbedViewMetaInfo (a manifest's embed view; no renderer here).
package com.alibaba.ariver.kernel.api.extension.registry;

public class EmbedViewMetaInfo {
}
