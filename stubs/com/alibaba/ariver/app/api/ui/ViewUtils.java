// Stand-in for the Ariver app API's view utils.
package com.alibaba.ariver.app.api.ui;

public class ViewUtils {
    /** A size spec of a ViewSpecProvider as a layout param: a height in px, or a layout constant (negative). */
    public static int specToLayoutParam(int spec) {
        return spec;
    }
}
