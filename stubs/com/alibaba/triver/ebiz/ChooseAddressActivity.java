// Stand-in for the Triver e-business address chooser screen (its address service can't be had): an
// empty screen; leaving it answers RESULT_CANCELED.
package com.alibaba.triver.ebiz;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ChooseAddressActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setResult(RESULT_CANCELED);
    }
}
