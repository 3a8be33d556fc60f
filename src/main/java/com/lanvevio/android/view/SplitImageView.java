/*
 * Maps taps on an image to rectangular regions that are defined in the image's own pixel
 * coordinates, and reports the tapped region to a registered listener. Every constructor makes the
 * view its own touch listener. On finger-up, findClickedBlock scales each block's rectangle by the
 * ratio of the view size to the natural image size. It returns the first block that contains the
 * touch point.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanvevio.android.entity.SplitBlock;
import com.lanvevio.android.ui.imageview.EnhancedImageView;

import java.util.List;

public class SplitImageView extends EnhancedImageView implements View.OnTouchListener {
    /**
     * Block rectangles are in natural-image coordinates; when the list is null or empty, taps
     * report nothing.
     */
    private List<SplitBlock> blockList;
    private OnSplitBlockClickListener clickListener;

    public SplitImageView(Context context) {
        super(context);
        initTouchListener();
    }

    public SplitImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    public SplitImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchListener();
    }

    private void initTouchListener() {
        setOnTouchListener(this);
    }

    public void setBlockList(List<SplitBlock> blockList) {
        this.blockList = blockList;
    }

    public void setOnSplitBlockClickListener(OnSplitBlockClickListener listener) {
        clickListener = listener;
    }

    /**
     * Returns true for every event, so the view consumes the whole gesture even when there is no
     * listener or no matching block. Only ACTION_UP triggers a block lookup.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (clickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            SplitBlock block = findClickedBlock(event);
            if (block != null) {
                clickListener.onBlockClick(block);
            }
        }
        return true;
    }

    private SplitBlock findClickedBlock(MotionEvent event) {
        if (blockList == null || blockList.isEmpty()) {
            return null;
        }
        // Both ratios come from the first block's natural size, so all blocks are read as sharing
        // one source image. For example, a view 1080 px wide over a 540 px natural width gives cr
        // = 2.
        final float width = getWidth();
        final float height = getHeight();

        // scale from the image's natural size to the view size
        double cr = width / blockList.get(0).getNaturalWidth();
        double ar = height / blockList.get(0).getNaturalHeight();

        double touchX = event.getX();
        double touchY = event.getY();

        // With cr = 2, a block at x = 100 with width 50 accepts touches strictly between 200 and
        // 300. A touch exactly on an edge matches nothing, and when blocks overlap the earliest
        // block in the list wins.
        for (int i = 0; i < blockList.size(); i++) {
            boolean xInRange = blockList.get(i).getX() * cr < touchX && touchX < (blockList.get(i).getX() + blockList.get(i).getWidth()) * cr;
            boolean yInRange = blockList.get(i).getY() * ar < touchY && touchY < (blockList.get(i).getY() + blockList.get(i).getHeight()) * ar;
            if (xInRange && yInRange) {
                return blockList.get(i);
            }
        }
        return null;
    }

    public interface OnSplitBlockClickListener {
        void onBlockClick(SplitBlock block);
    }
}
