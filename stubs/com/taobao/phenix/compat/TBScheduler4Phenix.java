// Stand-in for Phenix's TBScheduler4Phenix: this stand-in's loads always run on Universal Image
// Loader's own background threads, so there is no scheduler to set up.
package com.taobao.phenix.compat;

public class TBScheduler4Phenix {
    public static void setupScheduler(boolean useNewThreadModel, boolean enableDecodeThread) {
    }
}
