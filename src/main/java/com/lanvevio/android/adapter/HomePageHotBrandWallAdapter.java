/*
 * Fills a pager of brand-logo grids. Each item is one page's List<BrandLogo>, passed in through
 * buildDisplayList. getView lays each list out as vertical rows of three logos. rowSpacing gives
 * each row's height and columnSpacing each cell's width, both in pixels as LayoutParams take them,
 * so both should be set before pages are built. Taps and long presses report the logo's row and
 * column within its page, together with its brand, to BrandWallItemListener.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvevio.android.entity.BrandLogo;

import java.util.List;

/**
 * 首页品牌墙轮播：每页是一组品牌 logo，排成每行 3 个的格子；格宽为 columnSpacing，行高为 rowSpacing。
 * 点击/长按回调该 logo 所在的行、列和品牌。
 */
public class HomePageHotBrandWallAdapter extends BasePagerAdapter {

    /**
     * Logos per row. With 3, index 7 lands in row 2, column 1.
     */
    private static final int COLUMN_COUNT = 3;

    protected BrandWallItemListener listener;
    protected int rowSpacing;
    protected int columnSpacing;

    public HomePageHotBrandWallAdapter(Context context) {
        super(context);
    }

    public void setListener(BrandWallItemListener listener) {
        this.listener = listener;
    }

    public void setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    public void setColumnSpacing(int columnSpacing) {
        this.columnSpacing = columnSpacing;
    }

    /**
     * 每个元素是一页的品牌列表。
     */
    public void buildDisplayList(List<List<BrandLogo>> pages) {
        // setItems replaces the pages, and notifyDataSetChanged makes the pager rebuild them.
        setItems(pages);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // A reused LinearLayout is cleared and rebuilt completely. Any other view, or none, is
        // replaced by a new LinearLayout.
        LinearLayout page = contentView instanceof LinearLayout ? (LinearLayout) contentView : new LinearLayout(context);
        page.removeAllViews();
        page.setOrientation(LinearLayout.VERTICAL);
        // Each item must be the List<BrandLogo> given to buildDisplayList. Any other type fails
        // here with ClassCastException.
        List<BrandLogo> brands = (List<BrandLogo>) items.get(position);
        LinearLayout rowLayout = null;
        for (int i = 0; i < brands.size(); i++) {
            // For i = 4, row is 1 and column is 1. A new row starts whenever column is 0, that is
            // at i = 0, 3, 6 and so on.
            final int row = i / COLUMN_COUNT;
            final int column = i % COLUMN_COUNT;
            // rowLayout is never null when used, because i = 0 always has column 0 and creates the
            // first row.
            if (column == 0) {
                rowLayout = new LinearLayout(context);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                page.addView(rowLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowSpacing));
            }
            final BrandLogo brand = brands.get(i);
            ImageView logoView = new ImageView(context);
            logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each logo is columnSpacing wide and fills the row's rowSpacing height. With a page
            // of 5 brands the second row holds just two cells.
            rowLayout.addView(logoView, new LinearLayout.LayoutParams(columnSpacing, ViewGroup.LayoutParams.MATCH_PARENT));
            imageLoader.displayImage(brand.getLogoUrl(), logoView, displayOptions, loadingListener);
            logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so a listener set after the page was
                    // built still receives clicks.
                    if (listener != null) {
                        listener.onBrandClick(v, row, column, brand);
                    }
                }
            });
            logoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onBrandLongClick(v, row, column, brand);
                        return true;
                    }
                    return false;
                }
            });
        }
        return page;
    }

    /**
     * Receives the row and column within one page, so the page itself is not reported.
     */
    public interface BrandWallItemListener {
        void onBrandClick(View view, int row, int column, BrandLogo brand);

        void onBrandLongClick(View view, int row, int column, BrandLogo brand);
    }
}
