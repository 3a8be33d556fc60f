// Stand-in for the Ariver kernel's ExtensionMetaInfo: an extension class and the interfaces it serves.
package com.alibaba.ariver.kernel.api.extension.registry;

import java.util.List;

public class ExtensionMetaInfo {
    public String bundleName;
    public String extensionClass;
    public List<String> filter;

    public ExtensionMetaInfo(String bundleName, String extensionClass, List<String> filter) {
        this.bundleName = bundleName;
        this.extensionClass = extensionClass;
        this.filter = filter;
    }
}
