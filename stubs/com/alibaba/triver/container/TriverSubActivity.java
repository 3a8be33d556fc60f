// Stand-in for the Triver container's sub-process activities (one process here: not started).
package com.alibaba.triver.container;

import com.alibaba.triver.TriverActivity;

public class TriverSubActivity extends TriverActivity {
    public static class TriverSubActivityX extends TriverSubActivity {
    }
}
