/*
 * Gradient between two circles, each given by a centre and a radius, plus color stops kept in call
 * order.
 */
package com.taobao.gcanvas.view;

import java.util.ArrayList;
import java.util.List;

/**
 * 径向渐变：两个圆与色标
 */
public class GRadialGradient {
    public float mX0;
    public float mY0;
    public float mR0;
    public float mX1;
    public float mY1;
    public float mR1;
    /**
     * Parallel to mColors: index i of each list forms one stop.
     */
    public List<Float> mPositions = new ArrayList<>();
    public List<String> mColors = new ArrayList<>();

    public GRadialGradient(float x0, float y0, float r0, float x1, float y1, float r1) {
        mX0 = x0;
        mY0 = y0;
        mR0 = r0;
        mX1 = x1;
        mY1 = y1;
        mR1 = r1;
    }

    public void addColorStop(float position, String color) {
        // Neither sorted nor validated here.
        mPositions.add(position);
        mColors.add(color);
    }
}
