// Stand-in for the camera's RenderScript kernel ScriptC_rotate (generated from rotate.rs): turns an RGBA image of
// inWidth x inHeight a quarter turn clockwise, or anticlockwise and mirrored, into the output allocation
// (inHeight wide). The stand-in does the same work in Java over the allocations' bytes.
package com.taobao.camera.rsscript;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;

public class ScriptC_rotate {
    private final RenderScript mRs;
    private int mInWidth;
    private int mInHeight;
    private Allocation mInImage;

    /**
     * A generated ScriptC loads its compiled kernel here; this stub only keeps rs, unused.
     */
    public ScriptC_rotate(RenderScript rs) {
        mRs = rs;
    }

    public void set_inWidth(int width) {
        mInWidth = width;
    }

    public void set_inHeight(int height) {
        mInHeight = height;
    }

    public void set_inImage(Allocation image) {
        mInImage = image;
    }

    public void forEach_rotate_90_clockwise(Allocation ain, Allocation aout) {
        turn(aout, false);
    }

    public void forEach_rotate_90_anticlockwise_and_mirror(Allocation ain, Allocation aout) {
        turn(aout, true);
    }

    /**
     * A generated ScriptC's destroy frees the native script; this stub only drops inImage.
     */
    public void destroy() {
        mInImage = null;
    }

    private void turn(Allocation out, boolean anticlockwiseAndMirror) {
        byte[] src = new byte[mInWidth * mInHeight * 4];
        mInImage.copyTo(src);
        byte[] dst = new byte[src.length];
        int outWidth = mInHeight;
        for (int y = 0; y < mInHeight; y++) {
            for (int x = 0; x < mInWidth; x++) {
                // clockwise: (x, y) goes to column inHeight-1-y, row x; anticlockwise (column y, row
                // inWidth-1-x) then mirrored left to right: column inHeight-1-y, row inWidth-1-x
                int outX = mInHeight - 1 - y;
                int outY = anticlockwiseAndMirror ? mInWidth - 1 - x : x;
                System.arraycopy(src, (y * mInWidth + x) * 4, dst, (outY * outWidth + outX) * 4, 4);
            }
        }
        out.copyFrom(dst);
    }
}
