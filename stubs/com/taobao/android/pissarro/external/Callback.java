// Stand-in for the Pissarro image picker's Callback: told of the pictures chosen, or that the person closed the picker.
package com.taobao.android.pissarro.external;

import java.util.List;

public interface Callback {
    void onComplete(List<Image> images);

    void onCancel();
}
