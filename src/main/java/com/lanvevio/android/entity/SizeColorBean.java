/*
 * Wraps one SizeColorMsgBean in infos next to errorNum and errorInfo strings; because it is
 * Serializable, serializing it also writes infos.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

public class SizeColorBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String errorInfo;
    private String errorNum;
    private SizeColorMsgBean infos;

    /**
     * Returns the literal 1L, not the field, so both must change together.
     */
    public static long getSerialversionuid() {
        return 1L;
    }

    public String getErrorInfo() {
        return this.errorInfo;
    }

    public String getErrorNum() {
        return this.errorNum;
    }

    public SizeColorMsgBean getInfos() {
        return this.infos;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }

    public void setInfos(SizeColorMsgBean infos) {
        this.infos = infos;
    }
}
