/*
 * Compares strings while tolerating null: two nulls count as equal, and fuzzy matching means the
 * left value starts with the right one, which fails whenever either side is null.
 */
package com.taobao.slide.compare;

public class StringCompare extends DefCompare{
    @Override
    public boolean equals(String left, String right) {
        return left==null? right==null:left.equals(right);
    }

    @Override
    public boolean equalsNot(String left, String right) {
        return
            left==null?
                right !=null:
                !left.equals(right);

    }

    @Override
    public boolean fuzzy(String left, String right) {
        // Prefix test, so "abc" against "ab" is true, but "ab" against "abc" is false.
        return left!=null && right!=null && left.startsWith(right);
    }

    @Override
    public boolean fuzzyNot(String left, String right) {
        return left==null || right==null || !left.startsWith(right);
    }
}
