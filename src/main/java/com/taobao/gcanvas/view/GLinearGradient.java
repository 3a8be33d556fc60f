/*
 * Gradient description built by the constructor and then by addColorStop calls.
 */
package com.taobao.gcanvas.view;

import java.util.ArrayList;
import java.util.List;

/**
 * 线性渐变：起止点与色标
 */
public class GLinearGradient {
    public float mX0;
    public float mY0;
    public float mX1;
    public float mY1;
    /**
     * Parallel to mColors: index i of each list forms one stop.
     */
    public List<Float> mPositions = new ArrayList<>();
    public List<String> mColors = new ArrayList<>();

    public GLinearGradient(float x0, float y0, float x1, float y1) {
        mX0 = x0;
        mY0 = y0;
        mX1 = x1;
        mY1 = y1;
    }

    public void addColorStop(float position, String color) {
        // Stops keep the order of the calls; positions are neither sorted nor range-checked here.
        mPositions.add(position);
        mColors.add(color);
    }
}
