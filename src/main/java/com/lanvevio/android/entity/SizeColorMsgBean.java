/*
 * Groups a colour list, a size list and size-measure text. Because it is Serializable, serializing
 * it writes both ArrayLists and their elements, so MerchandiseColor and SizeMsgBean must be
 * serializable too.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SizeColorMsgBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private ArrayList<MerchandiseColor> colorGroup;
    private ArrayList<SizeMsgBean> size;
    private String sizeMeasure;

    public static long getSerialversionuid() {
        return 1L;
    }

    public ArrayList<MerchandiseColor> getColorGroup() {
        return this.colorGroup;
    }

    public ArrayList<SizeMsgBean> getSize() {
        return this.size;
    }

    public String getSizeMeasure() {
        return this.sizeMeasure;
    }

    /**
     * Setters keep the caller's list instance rather than a copy, so later changes to that list
     * show up here.
     */
    public void setColorGroup(ArrayList<MerchandiseColor> colorGroup) {
        this.colorGroup = colorGroup;
    }

    public void setSize(ArrayList<SizeMsgBean> size) {
        this.size = size;
    }

    public void setSizeMeasure(String sizeMeasure) {
        this.sizeMeasure = sizeMeasure;
    }
}
