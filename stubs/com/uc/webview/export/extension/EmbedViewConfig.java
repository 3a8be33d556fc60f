// Stand-in for the UC browser kernel's EmbedViewConfig: the attributes of an embedded native view.
package com.uc.webview.export.extension;

import java.util.HashMap;

public class EmbedViewConfig {
    public int mWidth;
    public int mHeight;
    public String mType;
    public String mEmbedId;
    public HashMap mObjectParam = new HashMap();
}
