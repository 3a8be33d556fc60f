// Stand-in for the camera-view library's AspectRatio: a width-to-height ratio, kept in lowest terms.
package com.alibaba.triver.embed.camera.base;

public class AspectRatio {
    private final int mX;
    private final int mY;

    private AspectRatio(int x, int y) {
        mX = x;
        mY = y;
    }

    public static AspectRatio of(int x, int y) {
        int gcd = gcd(x, y);
        return gcd == 0 ? new AspectRatio(x, y) : new AspectRatio(x / gcd, y / gcd);
    }

    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    /** Whether a size has this ratio. */
    public boolean matches(int width, int height) {
        return (long) width * mY == (long) height * mX;
    }

    public float toFloat() {
        return (float) mX / mY;
    }

    @Override
    public String toString() {
        return mX + ":" + mY;
    }
}
