// Stand-in for the Security Guard SDK (com.taobao.wireless.security.sdk). The SDK's key store
// lives in its signed native security image, which is not here, so the static-data store is not
// available (null). Initialisation succeeds, and static-data encryption is done here with AES
// (key derived from the key name by SHA-256), Base64 text out, so data the app encrypts can be
// decrypted again with the same key name.
package com.taobao.wireless.security.sdk;

import android.content.Context;
import android.util.Base64;

import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityGuardManager {
    private static SecurityGuardManager instance;
    /**
     * Registered listeners get onSuccess at once on the calling thread and never get onError,
     * where the SDK initialises in the background.
     */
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
                listener.onSuccess();
            }
        }
    };

    /**
     * The context is ignored, and one shared instance is always returned.
     */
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
        return ENCRYPT;
    }

    private static final IStaticDataEncryptComponent ENCRYPT = new IStaticDataEncryptComponent() {
        @Override
        public String staticSafeEncrypt(int mode, String key, String data) {
            if (data == null) {
                return null;
            }
            try {
                // The mode is ignored and the key comes from the key name, not the SDK's key
                // store, so this text is not the SDK's and the SDK cannot decrypt it.
                byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
                return Base64.encodeToString(out, Base64.NO_WRAP);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public String staticSafeDecrypt(int mode, String key, String data) {
            if (data == null) {
                return null;
            }
            try {
                byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
                return new String(out, StandardCharsets.UTF_8);
            } catch (Exception e) {
                return null;
            }
        }

        private Cipher cipher(int opMode, String key) throws Exception {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(opMode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
            return cipher;
        }
    };
}
