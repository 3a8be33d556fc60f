// Stand-in for the Security Guard SDK (com.taobao.wireless.security.sdk). Its keys and ciphers
// live in the SDK's signed native security image, which is not here: initialisation reports an
// error, and the static-data store and encryption components are not available (null).
package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.util.ArrayList;
import java.util.List;

public class SecurityGuardManager {
    private static SecurityGuardManager instance;
    private static final IInitializeComponent sInitializer = new IInitializeComponent() {
        private final List<IInitFinishListener> listeners = new ArrayList<>();

        @Override
        public synchronized void registerInitFinishListener(IInitFinishListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void initializeAsync(Context context) {
            List<IInitFinishListener> copy;
            synchronized (this) {
                copy = new ArrayList<>(listeners);
            }
            for (IInitFinishListener listener : copy) {
                listener.onError();
            }
        }
    };

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (instance == null) {
            instance = new SecurityGuardManager();
        }
        return instance;
    }

    public static IInitializeComponent getInitializer() {
        return sInitializer;
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return null;
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return null;
    }
}
