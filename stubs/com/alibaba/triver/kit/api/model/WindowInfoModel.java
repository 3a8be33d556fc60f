// Stand-in for the Triver kit API's WindowInfoModel: a page's window settings from app.json.
package com.alibaba.triver.kit.api.model;

import java.io.Serializable;

public class WindowInfoModel implements Serializable {
    public String defaultTitle;
    public String titleBarColor;
    public String navigationBarTextStyle;
    public String navigationBarTitleBg;
    public String navigationBarBackgroundBg;
    public String navigationBarTag;
    public boolean navigationBarForceEnable;
    public Boolean showNavigationBar;
    public Boolean showNavigationBarLogo;
    public Boolean showNavigationBarTitle;
    public Boolean translucent;
}
