// Stand-in for the Triver tools' IMtopExtension: tells the MTOP environment of the mini-app process.
package com.alibaba.triver.tools.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface IMtopExtension extends Extension {
    String getEnviroment();
}
