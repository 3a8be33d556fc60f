/*
 * Shows a horizontal list of small CMS images. setupListeners creates the adapter, attaches it and
 * forwards item clicks that carry data. setItemData hides the list area when there are no images,
 * computes a square item size from viewWidth, and gives the adapter a copy of the image list.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvevio.android.adapter.HomeImageSmallAdapter;
import com.lanvevio.android.entity.HomePageImageOneAndN;
import com.lanvevio.android.entity.HomePageImageSmall;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

public class HomePageCmsImageSmallListItemView extends BaseHomePageItemView {

    protected HomePageImageOneAndN   itemData;
    protected RelativeLayout         listContainer;
    protected CustomHListView        listView;
    protected HomeImageSmallAdapter adapter;

    public HomePageCmsImageSmallListItemView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public HomePageCmsImageSmallListItemView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews(){
        super.initViews();

        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.item_home_page_cms_image_small_list_layout, this, false);

        container.setFocusable(true);
        container.setFocusableInTouchMode(true);

        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        this.addView(container);

        listContainer = (RelativeLayout) container.findViewById(R.id.rl_product);
        listView = (CustomHListView) container.findViewById(R.id.hlv_product);
    }

    @Override
    protected void setupListeners(){
        // get image height/width ratio
        super.setupListeners();
        // Default ratio; applySize here defers entirely to the base class.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CMS_IMAGE_SMALL_LIST_ITEM.getRatio();

        adapter = new HomeImageSmallAdapter(getContext());
        // The adapter is created and attached once here; setItemData only replaces its items and
        // attaches it again.
        listView.setAdapter(adapter);
        
        adapter.setListener(new HomeImageSmallAdapter.OnImageSmallClickListener() {

            @Override
            public void onItemClick(View view, int position, HomePageImageSmall data) {
                // Clicks on items with null data are ignored.
                if(clickListener != null && data !=null){
                    clickListener.onHomePageImageSmallClick(view, position, data);
                } 
            }
        });
    }

    @Override
    public void applySize(){
        super.applySize();
    }

    public void setItemData(HomePageImageOneAndN data){

        if(data == null) return;

        this.itemData = data;

        List<HomePageImageSmall> resultList = data.getImages();

        // getImages() must not return null, since isEmpty is called on it directly.
        if(resultList.isEmpty()){
            listContainer.setVisibility(View.GONE);
        } else {
            listContainer.setVisibility(View.VISIBLE);
        }

        // item size scaled from a 690-wide design
        int itemWidth = (viewWidth - CommonUtils2.dpToPx(context, 20 + 10))  * 223 / 690;
        // Same formula as the width, so each item is square.
        int itemHeight = (viewWidth - CommonUtils2.dpToPx(context, 20 + 10)) * 223 / 690;
        CommonUtils2.dpToPx(context, 15);
        int screenWidth = (viewWidth - CommonUtils2.dpToPx(context, 20)) - itemWidth;

        adapter.setItemWidth(itemWidth);
        adapter.setItemHeight(itemHeight);
        // The adapter gets its own list, so later changes to the data's list do not alter it; the
        // image objects themselves are shared.
        adapter.setItems(copyImages(resultList));
        listView.setAdapter(adapter);
    }
    
    /**
     * Copies the list entry by entry into a new ArrayList; a null list throws in the for-each.
     */
    private List<HomePageImageSmall> copyImages(List<HomePageImageSmall> imageList) {
        List<HomePageImageSmall> images = new ArrayList<>();
        for (HomePageImageSmall image : imageList) {
            images.add(image);
        }
        
        return images;
    }
}
