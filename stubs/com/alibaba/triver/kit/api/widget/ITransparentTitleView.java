// Stand-in for the Triver kit API's ITransparentTitleView.
package com.alibaba.triver.kit.api.widget;

public interface ITransparentTitleView {
    String getTransparentTitle();
}
