/*
 * Reads Weex routing hints from the query string of a page url.
 */
package com.lanvevio.android.weex

import android.net.Uri
import android.text.TextUtils

class WeexUtil {

    companion object {

        fun isTransparentNavBar(strUrl: String): Boolean {
            val uri = Uri.parse(strUrl)
            return uri.getQueryParameter("wx_navbar_transparent") == "true"
        }

         /**
          * A non-empty _wx_tpl wins. Otherwise wh_weex=true in any letter case returns the url
          * itself, e.g. "x?wh_weex=TRUE" returns "x?wh_weex=TRUE", and anything else returns an
          * empty string.
          */
         fun getRenderUrl(strUrl: String): String {
            val uri = Uri.parse(strUrl)
            var appName = uri.getQueryParameter("_wx_tpl")
            val isWeex = uri.getQueryParameter("wh_weex")
            return if (!TextUtils.isEmpty(appName)) {
                appName ?: ""
            } else if (java.lang.Boolean.parseBoolean(isWeex)) {
                strUrl
            } else {
                ""
            }
        }
    }
}
