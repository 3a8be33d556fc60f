/*
 * Shows editor-choice products in a horizontal CustomHListView. setupListeners creates the
 * EditorChoiceAdapter, attaches it and forwards product taps to
 * clickListener.onEditorChoiceProductClick. setItemData sizes the cards from the view width, gives
 * the adapter the result list and refreshes it. setItemData therefore needs setupListeners to have
 * run first, since it uses the adapter created there.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.adapter.EditorChoiceAdapter;
import com.lanvevio.android.entity.HomePageProduct;
import com.lanvevio.android.entity.HomePagePurchaseResult;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.util.DensityUtil;
import com.lanvevio.android.view.CustomHListView;

/**
 * 首页编辑推荐Item View
 *
 */
public class HomePageEditorChoiceItemView extends BaseHomePageItemView {

    /**
     * 横向列表
     */
    private CustomHListView choiceListView;

    /**
     * Created in setupListeners; setItemData calls it without a null check.
     */
    private EditorChoiceAdapter choiceAdapter;

    public HomePageEditorChoiceItemView(Context context) {
        this(context, null);
    }

    public HomePageEditorChoiceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageEditorChoiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        container = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.item_home_page_editor_choice_layout, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        choiceListView = (CustomHListView) container.findViewById(R.id.hlv_editor_choice);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_EDITOR_CHOICE_ITEM.getRatio();

        choiceAdapter = new EditorChoiceAdapter(getContext());
        choiceListView.setAdapter(choiceAdapter);

        choiceAdapter.setOnProductClickListener(new EditorChoiceAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(View v, int pos, HomePageProduct data) {
                // The tapped position and product reach the listener unchanged, with no check on
                // the product.
                if (clickListener != null) {
                    clickListener.onEditorChoiceProductClick(v, pos, data);
                }
            }
        });
    }

    /**
     * Left empty and the base version is not called, so card sizes set in setItemData and the
     * layout decide the size.
     */
    @Override
    public void applySize() {
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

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

    public void setItemData(HomePagePurchaseResult data) {
        // A null result keeps the adapter's previous data and card sizes.
        if (data != null) {
            // Card size scales the width less 30 dp of margins; e.g. 990 px inner width gives 990
            // * 340 / 690 = 487 wide and 990 * 453 / 690 = 649 high.
            int moduleWidth = (width - DensityUtil.dp2px(context, 20 + 10)) * 340 / 690;
            int h = (width - DensityUtil.dp2px(context, 20 + 10)) * 453 / 690;
            int spaceWidth = DensityUtil.dp2px(context, 15);
            int moreWidth = width - DensityUtil.dp2px(context, 20) - moduleWidth;
            choiceAdapter.setItemWidth(moduleWidth);
            choiceAdapter.setItemHeight(h);
            // The result list is passed as returned, and refresh follows setData so the list
            // redraws.
            choiceAdapter.setData(data.getResultList());
            choiceAdapter.refresh();
        }
    }
}
