/*
 * Row view that inflates the event-day item layout, exposes its image and text views, and after
 * each layout slides the image vertically for parallax: the row's top within its parent becomes a
 * 0..1 ratio, which is scaled by how much taller the image is than its container.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


public class EventDayItemContainer extends RelativeLayout {

    private static final String TAG = "EventDayItemContainer";

    private RelativeLayout itemMain;

    private RelativeLayout imageContainer;

    private ImageView imageView;

    private float scrollRatio = 0;

    private int heightOffset = 0;

    private TextView title;

    private TextView subTitle;

    /**
     * Always true here, so the image's target top runs from 0 to minus the height offset as the
     * row moves down the parent.
     */
    private boolean scrollReversed = true;

    private View itemView;

    private Context context;

    public EventDayItemContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public EventDayItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context){
        this.context = context;
        itemView = LayoutInflater.from(context).inflate(R.layout.item_event_day, null);
        itemMain = (RelativeLayout) itemView.findViewById(R.id.rl_item_main);
        imageContainer = (RelativeLayout) itemView.findViewById(R.id.rl_image_container);
        imageView = (ImageView) itemView.findViewById(R.id.iv_image);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        subTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);

        this.addView(itemView);
    }

    public RelativeLayout getImageContainer() {
        return imageContainer;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getSubTitle() {
        return subTitle;
    }

    private float getScrollingRatioByDirection(){
        return this.scrollReversed ? -scrollRatio : scrollRatio - 1;
    }

    public int getHeightOffset(){
        // The image's surplus height over its container, which is the range it can slide.
        this.heightOffset = imageView.getHeight() - imageContainer.getHeight();
        return heightOffset;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Log.i(TAG,"onLayout");
        scheduleOffsetUpdate();
    }


    /**
     * Posted so the heights read in the task come from a finished layout.
     */
    public void scheduleOffsetUpdate(){
        this.post(new Runnable() {
            @Override
            public void run() {
                updateScrollRatio();
                // offsetTopAndBottom takes a delta, so subtracting the current top lands the image
                // exactly at the target; offset 100 and ratio 0.4 give a top of -40.
                imageView.offsetTopAndBottom(
                        (int) (getHeightOffset() * getScrollingRatioByDirection()) -
                                imageView.getTop());
                EventDayItemContainer.this.invalidate();
            }
        });
    }

    private void updateScrollRatio() {
        // Without a View parent the ratio keeps its last value, 0 at first.
        if (this.getParent() instanceof View) {
            this.scrollRatio =
                    computeScrollRatio((float) ((View) getParent()).getHeight(), this.getHeight(), this.getTop());
        }
    }

    // Maps the item's position inside the parent to a 0..1 ratio for the parallax offset
    private float computeScrollRatio(float viewHeight, float itemHeight, float distanceY) {
        // Example: parent 1000, item 200, top 300 gives focusStart 80, focusEnd 1120 and point
        // 500, so the ratio is 420/1040, about 0.40.
        float focusStart = itemHeight * 0.4f;
        float focusEnd = viewHeight + itemHeight - itemHeight * 0.4f;
        // Top plus full height, i.e. the item's bottom edge in parent coordinates.
        float itemMiddlePointY = distanceY + itemHeight;
        if (itemMiddlePointY < focusStart) {
            return 0;
        } else if (itemMiddlePointY > focusEnd) {
            return 1;
        } else {
            return (itemMiddlePointY - focusStart) / (focusEnd - focusStart);
        }
    }

}
