// Stand-in for the Triver open-location map screen (the map SDK can't be had): an empty screen.
package com.alibaba.triver.alibaba.api.openlocation;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class AlibabaOpenLocationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
