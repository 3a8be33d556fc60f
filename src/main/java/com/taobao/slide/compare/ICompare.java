/*
 * Declares the ten comparisons a rule can apply between a property's value on the left and an
 * expression's value on the right. Each one answers whether its condition holds for that pair.
 */
package com.taobao.slide.compare;

/**
 * 属性值（左）与表达式值（右）的比较
 */
public interface ICompare {
    boolean equals(String left, String right);

    boolean equalsNot(String left, String right);

    boolean greater(String left, String right);

    boolean greaterEquals(String left, String right);

    boolean less(String left, String right);

    boolean lessEquals(String left, String right);

    boolean fuzzy(String left, String right);

    boolean fuzzyNot(String left, String right);

    boolean in(String left, String right);

    boolean notIn(String left, String right);
}
