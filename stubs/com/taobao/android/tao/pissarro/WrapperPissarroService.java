// Stand-in for Taobao's Pissarro picker service: there is no picker screen or camera here, so every picker
// closes at once with nothing chosen (the callback's onCancel).
package com.taobao.android.tao.pissarro;

import android.content.Context;

import com.taobao.android.pissarro.external.Callback;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.IService;

public class WrapperPissarroService implements IService {
    private final Context context;

    public WrapperPissarroService(Context context) {
        this.context = context;
    }

    @Override
    public void openCamera(Config config, Callback callback) {
        callback.onCancel();
    }

    @Override
    public void openAlbum(Config config, Callback callback) {
        callback.onCancel();
    }

    @Override
    public void openCameraOrAlbum(Config config, Callback callback) {
        callback.onCancel();
    }
}
