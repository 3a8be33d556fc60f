/*
 * Serializable holder for an error guide: main and secondary messages, a button's label and URL,
 * and its click action.
 */
package com.alibaba.triver.kit.error;

import java.io.Serializable;

public class ErrorGuideRspData implements Serializable {
    public String errorInfo;
    public String subErrorInfo;
    public String buttonName;
    public String buttonUrl;
    /**
     * 点击按钮行为
     */
    public String actionType;
}
