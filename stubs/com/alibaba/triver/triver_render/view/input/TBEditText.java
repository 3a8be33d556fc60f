// Stand-in for the Triver input's TBEditText: an EditText that tells a listener when the back key hides the keyboard.
package com.alibaba.triver.triver_render.view.input;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

public class TBEditText extends EditText {
    public interface OnKeyBordHideListener {
        void onKeyBordHide();
    }

    private OnKeyBordHideListener keyBordHideListener;

    public TBEditText(Context context) {
        super(context);
    }

    public void setKeyBordHideListener(OnKeyBordHideListener listener) {
        keyBordHideListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && keyBordHideListener != null) {
            keyBordHideListener.onKeyBordHide();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
