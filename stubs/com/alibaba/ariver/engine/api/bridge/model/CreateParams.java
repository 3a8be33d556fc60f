// Stand-in for the Ariver engine's CreateParams: what a render is made with (the page's start params, container size).
package com.alibaba.ariver.engine.api.bridge.model;

import android.os.Bundle;

public class CreateParams {
    public Bundle startParams;
    public int containerWidth;
    public int containerHeight;
}
