/*
 * Plain holder for one picker option's numeric id and display text.
 */
package com.alibaba.triver.basic.picker.tb;

/**
 * 为TBViewProvider类量身定制的类
 */
public class TBPickerData {
    public int id;
    public String text;
}
