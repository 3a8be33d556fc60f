/*
 * Pairs a property's value with the ICompare used to test it, both fixed at construction and never
 * reassigned.
 */
package com.taobao.slide.control;

import com.taobao.slide.compare.ICompare;

/**
 * 本地属性：取值及其比较方式
 */
public class LocalProp {
    private final String value;
    private final ICompare compare;

    public LocalProp(String value, ICompare compare) {
        this.value = value;
        this.compare = compare;
    }

    public String getValue() {
        return value;
    }

    public ICompare getCompare() {
        return compare;
    }
}
