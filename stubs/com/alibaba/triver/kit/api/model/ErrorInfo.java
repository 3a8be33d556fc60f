// Stand-in for the Triver kit API's ErrorInfo: what an error page shows.
package com.alibaba.triver.kit.api.model;

import java.io.Serializable;

public class ErrorInfo implements Serializable {
    public enum buttonActionType {
        back, refresh, update
    }

    public String errorCode;
    public String errorMsg;
    public String errorLogo;
    public String errorTitle;
    public buttonActionType buttonAction;
    public String subTitle;
    public String buttonText;
    public String buttonUrl;
}
