// Stand-in for the Ariver engine's InitParams: what an engine is set up with (the app's start params).
package com.alibaba.ariver.engine.api.bridge.model;

import android.os.Bundle;

public class InitParams {
    public Bundle startParams;
}
