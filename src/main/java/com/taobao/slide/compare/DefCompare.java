/*
 * Supplies an ICompare whose every operation answers false. Any property compared through it never
 * matches an expression, whatever the operands are, null included.
 */
package com.taobao.slide.compare;

/**
 * 默认比较：不支持的操作一律不匹配
 */
public class DefCompare implements ICompare {
    @Override
    public boolean equals(String left, String right) {
        // Because equals and equalsNot both return false, the negated operations are not
        // complements here. The same holds for fuzzy/fuzzyNot and in/notIn, so wrapping a result
        // in a negation does not give the opposite match.
        return false;
    }

    @Override
    public boolean equalsNot(String left, String right) {
        return false;
    }

    @Override
    public boolean greater(String left, String right) {
        return false;
    }

    @Override
    public boolean greaterEquals(String left, String right) {
        return false;
    }

    @Override
    public boolean less(String left, String right) {
        return false;
    }

    @Override
    public boolean lessEquals(String left, String right) {
        return false;
    }

    @Override
    public boolean fuzzy(String left, String right) {
        return false;
    }

    @Override
    public boolean fuzzyNot(String left, String right) {
        return false;
    }

    @Override
    public boolean in(String left, String right) {
        return false;
    }

    @Override
    public boolean notIn(String left, String right) {
        return false;
    }
}
