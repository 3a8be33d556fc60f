// Stand-in for the Pissarro image picker's IService: opens the camera, the album, or a choice of both.
package com.taobao.android.pissarro.external;

public interface IService {
    void openCamera(Config config, Callback callback);

    void openAlbum(Config config, Callback callback);

    void openCameraOrAlbum(Config config, Callback callback);
}
