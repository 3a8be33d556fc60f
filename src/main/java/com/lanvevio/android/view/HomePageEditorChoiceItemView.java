/*
 * Shows editor's choice products in a horizontal CustomHListView with cell sizes derived from the
 * screen width. setupListeners sets the item ratio, attaches an EditorChoiceProductAdapter, and
 * forwards each product tap and its position to clickListener.onHomePageProductClick. setItemData
 * sizes the cells at 340/690 and 453/690 of the screen width less 30dp, hands the result list to
 * the adapter unchanged with no more entry added, and refreshes it. The adapter is created in
 * setupListeners, so setItemData depends on that having run.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.adapter.EditorChoiceProductAdapter;
import com.lanvevio.android.entity.HomePageProduct;
import com.lanvevio.android.entity.HomePagePurchaseResult;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.util.CommonUtils2;

public class HomePageEditorChoiceItemView extends BaseHomePageItemView {


    private CustomHListView choiceListView;

    private EditorChoiceProductAdapter choiceAdapter;




    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {

        }

        @Override
        public void onPageSelected(int position) {

            if (position + 1 >= choiceAdapter.getCount()) {
                if (position - 1 >= 0) {
                }

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    public HomePageEditorChoiceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageEditorChoiceItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //初始化布局
    @Override
    protected void initViews() {
        super.initViews();

        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.item_home_page_editor_choice_layout,
                this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        addView(container);

        choiceListView = (CustomHListView) container.findViewById(R.id.hlv_editor_choice);

    }


    //初始化适配器和监听器
    @Override
    protected void setupListeners() {
        super.setupListeners();

        // Ratio for this item type, read from the shared ViewRatio table.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_EDITOR_CHOICE_ITEM.getRatio();

        choiceAdapter = new EditorChoiceProductAdapter(getContext());
        choiceListView.setAdapter(choiceAdapter);
        choiceAdapter.setListener(new EditorChoiceProductAdapter.OnProductClickListener() {
            @Override
            public void onItemClick(View view, int position, HomePageProduct homePageProduct) {
                // The tapped product is passed on without a null check; only the listener is
                // checked.
                if (clickListener != null) {
                    clickListener.onHomePageProductClick(view, position, homePageProduct);
                }
            }
        });
    }

    /**
     * Empty override without super, so the base class sizing is skipped here.
     */
    @Override
    public void applySize() {

    }

    /**
     * A null result is ignored and the current items stay; the result list goes to the adapter as
     * it is.
     */
    public void setItemData(HomePagePurchaseResult newArrivalResult) {
        if (newArrivalResult != null) {

            // On a 1080px screen at 3x density, a cell is (1080 - 90) * 340 / 690 = 487px wide and
            // (1080 - 90) * 453 / 690 = 649px tall after integer division.
            int itemWidth = (screenWidth - CommonUtils2.dpToPx(context, 30.0F)) * 340 / 690;
            int itemHeight = (screenWidth - CommonUtils2.dpToPx(context, 30.0F)) * 453 / 690;
            int listSpacing = CommonUtils2.dpToPx(context, 15.0F);
            int marginRight = screenWidth - CommonUtils2.dpToPx(context, 20.0F) - itemWidth;
            choiceAdapter.setItemWidth(itemWidth);
            choiceAdapter.setItemHeight(itemHeight);
            choiceAdapter.setItems(newArrivalResult.getResultList());
            choiceAdapter.refresh();

        }
    }

}
