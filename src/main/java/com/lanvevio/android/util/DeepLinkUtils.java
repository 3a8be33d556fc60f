package com.lanvevio.android.util;

import com.lanvevio.android.common.GlobalSetting;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 隐私政策、用户协议等固定页面的链接，交给调用方打开。
 */
public class DeepLinkUtils {

    public static final LinkHandler linkHandler = new LinkHandler();

    public static class LinkHandler {

        /** 隐私政策页 */
        public void handleLinkClick(Function1<String, Unit> open) {
            open.invoke(GlobalSetting.getInstance().getServerDomainWithPrefix() + "/privacy.html");
        }

        /** 用户协议页 */
        public void handleLink(Function1<String, Unit> open) {
            open.invoke(GlobalSetting.getInstance().getServerDomainWithPrefix() + "/agreement.html");
        }
    }
}
