// Stand-in for the Triver container's base activity (the screen a mini app runs in).
package com.alibaba.triver;

import android.support.v4.app.FragmentActivity;

public class TriverActivity extends FragmentActivity {
}
