/*
 * Image view that maps taps onto rectangular hotspots defined in the image's own pixel size. A
 * touch listener installed by every constructor waits for the finger to lift, scales each block's
 * rectangle by the ratio of the view's size to the image's natural size, and reports the first
 * block that contains the tap point.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lanvevio.android.entity.SplitBlock;

import java.util.List;

/**
 *
 * 切图的imageview
 *
 */

public class SplitImageView extends EnhancedImageView implements View.OnTouchListener {

    /**
     * Rectangles in natural-image coordinates; the first element also supplies the natural width
     * and height used to scale all of them.
     */
    private List<SplitBlock> blockList;

    private OnSplitBlockClickListener onSplitBlockClickListener;


    public SplitImageView(Context context) {
        super(context);
        init();
    }

    public SplitImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }



    public SplitImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnTouchListener(this);
    }


    /**
     * Always returns true, so the view consumes every touch event whether or not a block is hit.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (onSplitBlockClickListener == null) {
            return true;
        }

        // Only the lift of the finger counts as a click; down and move events are swallowed
        // without a lookup.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            SplitBlock splitBlock = findBlockAt(motionEvent);
            if (splitBlock != null) {
                onSplitBlockClickListener.onBlockClick(splitBlock);
            }
        }

        return true;
    }

    /**
     * 通过坐标查找切图信息
     */
    private SplitBlock findBlockAt(MotionEvent motionEvent) {
        // With no blocks there is nothing to hit, so a tap yields null and no callback.
        if (blockList == null || blockList.isEmpty()) {
            return null;
        }


        float width = this.getWidth();
        float height = this.getHeight();

        float natualWidth = blockList.get(0).getNaturalWidth();
        float natualHeight = blockList.get(0).getNaturalHeight();

        // For example, a 375px-wide view over a 750px natural width gives a ratio of 0.5, so a
        // block at x=100 with width 200 covers view x from 50 to 150.
        double widthRatio = width / natualWidth;
        double heightRatio = height / natualHeight;

        double posX = motionEvent.getX();
        double posY = motionEvent.getY();

        for (int i=0; i<blockList.size(); i++) {

            // Both comparisons are strict, so a tap exactly on a block's edge does not count as
            // inside it.
            boolean inWidth = blockList.get(i).getX() * widthRatio < posX && posX < (blockList.get(i).getX() + blockList.get(i).getWidth())  * widthRatio;

            boolean inHeight = blockList.get(i).getY() * heightRatio < posY && posY < (blockList.get(i).getY() + blockList.get(i).getHeight())  * heightRatio;
            Log.d("split","inWidth inHeight position : "+inWidth + " "+inHeight + " "+ i);

            // Blocks are tested in list order and the first match is returned, so earlier entries
            // win where rectangles overlap.
            if (inWidth && inHeight) {
                return blockList.get(i);
            }

        }

        return null;
    }

    public interface OnSplitBlockClickListener {

        void onBlockClick(SplitBlock splitBlock);

    }

    /**
     * Takes the list as given; it is read on every tap.
     */
    public void setBlockList(List<SplitBlock> blockList) {
        this.blockList = blockList;
    }

    public void setOnSplitBlockClickListener(OnSplitBlockClickListener onSplitBlockClickListener) {
        this.onSplitBlockClickListener = onSplitBlockClickListener;
    }
}
