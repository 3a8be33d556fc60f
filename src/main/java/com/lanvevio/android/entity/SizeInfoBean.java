/*
 * Holds one size entry as four independent strings, size, sizeId, sizeLabel and sizeValue, with no
 * parsing and no link between them.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;

public class SizeInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String size;
    private String sizeId;
    private String sizeLabel;
    private String sizeValue;

    /**
     * Returns the literal 1L instead of reading serialVersionUID, so a change to one needs the
     * same change to the other.
     */
    public static long getSerialversionuid() {
        return 1L;
    }

    public String getSize() {
        return this.size;
    }

    public String getSizeId() {
        return this.sizeId;
    }

    public String getSizeLabel() {
        return this.sizeLabel;
    }

    public String getSizeValue() {
        return this.sizeValue;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public void setSizeLabel(String sizeLabel) {
        this.sizeLabel = sizeLabel;
    }

    public void setSizeValue(String sizeValue) {
        this.sizeValue = sizeValue;
    }
}
