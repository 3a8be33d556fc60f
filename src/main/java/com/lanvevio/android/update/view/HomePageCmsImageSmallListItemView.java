/*
 * Shows a horizontal list of small square images, and forwards a tap on an image with its position
 * to the shared click listener. setupListeners creates the adapter and attaches it, so it needs
 * the list view that initViews found. setItemData sizes each item from the view width and gives
 * the adapter a copy of the image list. The wrapper around the list is hidden when there are no
 * images.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.adapter.HomePageImageSmallAdapter;
import com.lanvevio.android.entity.HomePageImageOneAndN;
import com.lanvevio.android.entity.HomePageImageSmall;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.utils.DimenUtils;
import com.lanvevio.android.view.CustomHListView;

import java.util.ArrayList;
import java.util.List;

public class HomePageCmsImageSmallListItemView extends BaseHomePageItemView {

    /**
     * This is the wrapper around the list, and setItemData hides it when there are no images.
     */
    protected RelativeLayout container2;
    protected CustomHListView listView;

    protected HomePageImageSmallAdapter adapter;

    protected HomePageImageOneAndN imageData;

    public HomePageCmsImageSmallListItemView(Context context) {
        this(context, null);
    }

    public HomePageCmsImageSmallListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageCmsImageSmallListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds a new ArrayList with the same elements, so the adapter does not hold the entity's own
     * list object.
     */
    private List<HomePageImageSmall> copyImages(List<HomePageImageSmall> list) {
        List<HomePageImageSmall> mNewList = new ArrayList<HomePageImageSmall>();
        mNewList.addAll(list);
        return mNewList;
    }

    @Override
    protected void initViews() {
        super.initViews();
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.item_home_page_cms_image_small_list_layout, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        addView(container);

        container2 = (RelativeLayout) container.findViewById(R.id.rl_product);
        listView = (CustomHListView) container.findViewById(R.id.hlv_product);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // This item type's ratio replaces the base class's ratio.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CMS_IMAGE_SMALL_LIST_ITEM
                .getRatio();

        adapter = new HomePageImageSmallAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HomePageImageSmallAdapter.OnImageSmallClickListener() {

            @Override
            public void onItemClick(View itemView, int position, HomePageImageSmall item) {
                // Taps on a null item, or taps made while no listener is set, are dropped.
                if (clickListener != null && item != null) {
                    clickListener.onImageSmallClick(itemView, position, item);
                }
            }
        });
    }

    @Override
    public void applySize() {
        super.applySize();
    }

    public void setItemData(HomePageImageOneAndN data) {
        // A null argument leaves the list unchanged. Otherwise getImages() is used directly, with
        // no null check.
        if (data != null) {
            this.imageData = data;
            List<HomePageImageSmall> imageList = data.getImages();

            // An empty list hides the wrapper, but the empty copy is still passed to the adapter
            // below.
            if (imageList.isEmpty()) {
                container2.setVisibility(View.GONE);
            } else {
                container2.setVisibility(View.VISIBLE);
            }

            // Each item is square, at (width - 30 dp) * 223 / 690. For example, a width of 1080
            // with dipToPx(30) at 90 gives 990 * 223 / 690 = 319 px.
            int itemWidth = (width - DimenUtils.dipToPx(context, 15.0F + 15.0F)) * 223 / 690;
            int itemHeight = (width - DimenUtils.dipToPx(context, 15.0F + 15.0F)) * 223 / 690;
            DimenUtils.dipToPx(context, 15.0F);
            int requiredWidth = width - DimenUtils.dipToPx(context, 20.0F) - itemWidth;
            adapter.setItemWidth(itemWidth);
            adapter.setItemHeight(itemHeight);
            adapter.setData(copyImages(imageList));
            // The adapter is set on the list again after its data changes.
            listView.setAdapter(adapter);

        }
    }
}
