/*
 * Sort and filter bar for a product list: it inflates its layout, keeps references to each tab,
 * and routes clicks on the tabs. Without an outer click listener, the popularity, discount and
 * price tabs recolour the labels, update the price arrow icon, write a key and order into one
 * shared SortEventInfo, and hand that object to the sort listener; the filter tab only notifies
 * that listener. Setting an outer click listener takes over all tab clicks instead.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.SortEventInfo;

/**
 * Registers itself as the click listener of six child tabs, so every tab click arrives in onClick
 * below.
 */
public class EventProductControlLayout extends RelativeLayout implements View.OnClickListener {
    private Context context;

    private View innerView;
    private RelativeLayout itemMain;

    protected LinearLayout popularityLayout;
    protected TextView popularity;
    protected LinearLayout discountLayout;
    protected TextView discount;
    protected LinearLayout priceLayout;
    protected ImageView imgPriceSort;
    protected TextView price;

    protected LinearLayout seperationLayout;
    protected RelativeLayout moreOperationLayout;
    protected LinearLayout overseasStraightLayout;
    protected LinearLayout brandStoryLayout;
    protected LinearLayout filterLayout;


    /**
     * Receives sort changes and filter taps; may be null, in which case tab clicks only change the
     * visuals.
     */
    protected OnSortSelectListener sortSelectListener;

    /**
     * When non-null it receives every tab click and the built-in sort handling is skipped.
     */
    protected View.OnClickListener outerClickListener;

    /**
     * One instance reused for every callback; listeners get the same mutable object, so a
     * reference they keep changes on later taps.
     */
    protected SortEventInfo sortEventInfo = new SortEventInfo();

    public interface OnSortSelectListener {
        void onSortChanged(SortEventInfo sortEventInfo);
        void onFilterClick();
    }

    public EventProductControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EventProductControlLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public View getInnerView() {
        return innerView;
    }

    public RelativeLayout getItemMain() {
        return itemMain;
    }

    public LinearLayout getPopularityLayout() {
        return popularityLayout;
    }

    public TextView getPopularity() {
        return popularity;
    }

    public LinearLayout getDiscountLayout() {
        return discountLayout;
    }

    public TextView getDiscount() {
        return discount;
    }

    public LinearLayout getPriceLayout() {
        return priceLayout;
    }

    public TextView getPrice() {
        return price;
    }


    public ImageView getImgPriceSort() {
        return imgPriceSort;
    }

    public LinearLayout getSeperationLayout() {
        return seperationLayout;
    }

    public RelativeLayout getMoreOperationLayout() {
        return moreOperationLayout;
    }

    public LinearLayout getOverseasStraightLayout() {
        return overseasStraightLayout;
    }

    public LinearLayout getBrandStoryLayout() {
        return brandStoryLayout;
    }

    public LinearLayout getFilterLayout() {
        return filterLayout;
    }


    private void initView(Context context){
        this.context = context;
        innerView = LayoutInflater.from(context).inflate(R.layout.activity_event_product_control_layer, null);
        itemMain = (RelativeLayout) innerView.findViewById(R.id.layout_list);

        popularityLayout = (LinearLayout) innerView.findViewById(R.id.ll_popularity);
        popularity = (TextView) innerView.findViewById(R.id.tv_popularity);
        discountLayout = (LinearLayout) innerView.findViewById(R.id.ll_discount);
        discount = (TextView) innerView.findViewById(R.id.tv_discount);
        priceLayout = (LinearLayout) innerView.findViewById(R.id.ll_price);
        imgPriceSort = (ImageView) innerView.findViewById(R.id.iv_price);
        price = (TextView) innerView.findViewById(R.id.tv_price);

        seperationLayout = (LinearLayout) innerView.findViewById(R.id.ll_seperation);
        moreOperationLayout = (RelativeLayout) innerView.findViewById(R.id.more_operation_layout);
        overseasStraightLayout = (LinearLayout) innerView.findViewById(R.id.ll_overseas_straight);
        brandStoryLayout = (LinearLayout) innerView.findViewById(R.id.ll_brand_story);
        filterLayout = (LinearLayout) innerView.findViewById(R.id.ll_filter);

        this.addView(innerView);

        bindClickListeners();
    }

    private void bindClickListeners(){
        popularityLayout.setOnClickListener(this);
        discountLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        overseasStraightLayout.setOnClickListener(this);
        // Only an outer listener reacts to these two tabs; the built-in branches in onClick ignore
        // their ids.
        brandStoryLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(outerClickListener!=null){
            outerClickListener.onClick(view);
        }else {
            if(view.getId()==R.id.ll_popularity){
                sortByPopularity();
            }else if(view.getId()==R.id.ll_discount){
                sortByDiscount();
            }else if(view.getId()==R.id.ll_price){
                sortByPrice();
            }else if(view.getId()==R.id.ll_filter){
                if (sortSelectListener != null)
                    sortSelectListener.onFilterClick();
            }
        }
    }

    /**
     * Does not call super, so this stores a handler for the inner tabs rather than making the bar
     * itself clickable.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        outerClickListener = onClickListener;
    }

    public void setOnSortSelectListener(OnSortSelectListener sortSelectListener) {
        this.sortSelectListener = sortSelectListener;
    }

    /**
     * flag goes straight to setVisibility, so it takes View.VISIBLE, INVISIBLE or GONE; the
     * separator, more-operations area and filter tab always change together.
     */
    public void setmFilterLayoutVisible(int flag){
        seperationLayout.setVisibility(flag);
        moreOperationLayout.setVisibility(flag);
        filterLayout.setVisibility(flag);
    }

    // by popularity
    private void sortByPopularity() {
        getPopularity().setTextColor(getResources().getColor(R.color.black));
        getDiscount().setTextColor(getResources().getColor(R.color.grey_text));
        getPrice().setTextColor(getResources().getColor(R.color.grey_text));
        // The grey arrow mirrors the direction the price tab last showed: false pairs with the up
        // arrow of an ascending sort, true with the down arrow of a descending one.
        if (!sortEventInfo.mPriceSortStateUp) {
            getImgPriceSort().setImageResource(R.drawable.up_grey);
        } else {
            getImgPriceSort().setImageResource(R.drawable.down_grey);
        }
        // Empty strings in both fields mark the popularity choice in the object passed on.
        sortEventInfo.mKey = "";
        sortEventInfo.mSort = "";
        if (sortSelectListener != null)
            sortSelectListener.onSortChanged(sortEventInfo);
    }

    /**
     * Same recolouring as popularity but highlighting discount; the arrow stays grey in its last
     * price direction.
     */
    private void sortByDiscount() {
        getPopularity().setTextColor(getResources().getColor(R.color.grey_text));
        getDiscount().setTextColor(getResources().getColor(R.color.black));
        getPrice().setTextColor(getResources().getColor(R.color.grey_text));
        if (!sortEventInfo.mPriceSortStateUp) {
            getImgPriceSort().setImageResource(R.drawable.up_grey);
        } else {
            getImgPriceSort().setImageResource(R.drawable.down_grey);
        }
        sortEventInfo.mKey = "1";
        sortEventInfo.mSort = "ASC";
        if (sortSelectListener != null)
            sortSelectListener.onSortChanged(sortEventInfo);
    }

    private void sortByPrice() {
        getPopularity().setTextColor(getResources().getColor(R.color.grey_text));
        getDiscount().setTextColor(getResources().getColor(R.color.grey_text));
        getPrice().setTextColor(getResources().getColor(R.color.black));
        // Each tap flips the flag and the order: a true flag becomes false with ASC and the up
        // arrow, a false one becomes true with DESC and the down arrow, so starting from false the
        // taps give DESC, ASC, DESC and so on. The key is cleared each time.
        if (sortEventInfo.mPriceSortStateUp) {
            sortEventInfo.mPriceSortStateUp = false;
            getImgPriceSort().setImageResource(R.drawable.up_black);
            sortEventInfo.mKey = "";
            sortEventInfo.mSort = "ASC";
        } else {
            sortEventInfo.mPriceSortStateUp = true;
            getImgPriceSort().setImageResource(R.drawable.down_black);
            sortEventInfo.mKey = "";
            sortEventInfo.mSort = "DESC";
        }
        if (sortSelectListener != null)
            sortSelectListener.onSortChanged(sortEventInfo);
    }
}
