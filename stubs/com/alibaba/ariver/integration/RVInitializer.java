// Stand-in for the Ariver integration's initializer: sets the host up (TRiverSDK.init) the first time it is
// asked; the printer tells what failed.
package com.alibaba.ariver.integration;

import android.app.Application;
import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.TRiverSDK;

public class RVInitializer {
    private static RVProxy.Printer sPrinter;

    public static void setPrinter(RVProxy.Printer printer) {
        sPrinter = printer;
    }

    public static synchronized void init(Context context) {
        if (RVProxy.get(RVEnvironmentService.class) != null) {
            return;
        }
        try {
            TRiverSDK.init((Application) context.getApplicationContext());
        } catch (RuntimeException e) {
            RVLogger.w("AriverInt:Initializer", "init failed " + (sPrinter == null ? "" : sPrinter.print()), e);
            throw e;
        }
    }
}
