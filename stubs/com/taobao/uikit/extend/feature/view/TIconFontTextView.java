// Stand-in for Taobao UIKit's icon-font text view (a TextView; the icon font isn't shipped).
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.widget.TextView;

public class TIconFontTextView extends TextView {
    public TIconFontTextView(Context context) {
        super(context);
    }
}
