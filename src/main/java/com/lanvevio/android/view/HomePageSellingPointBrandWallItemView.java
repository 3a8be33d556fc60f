/*
 * Shows a brand wall: a grid of brand cells over a coloured background, with a top image across
 * the full screen width. setupListeners creates the grid adapter and also sizes the top image from
 * the screen width. setItemData stores the wall model, sets the background colour, loads the top
 * image and hands both the cells and the whole model to the adapter. The adapter's getView sizes
 * each cell from the screen width only when it first inflates that cell, and it fills in the
 * brand, selling-point text and images on every call. Grid clicks look the cell up again by
 * position in the stored model.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.adapter.BaseListAdapter;
import com.lanvevio.android.entity.BrandWallBean;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页卖点品牌墙
 */

public class HomePageSellingPointBrandWallItemView extends BaseHomePageItemView {
    /*nest grid view*/
    protected NestedGridView gridView;
    /**
     * Gets a solid background colour from setItemData when the model gives one.
     */
    protected EnhancedImageView background;
    /**
     * Its width and height are set in setupListeners from the screen width.
     */
    protected EnhancedImageView topBackground;

    /*adapter*/
    protected BrandWallAdapter adapter;

    /**
     * Read by the grid click handler. Before setItemData it is null, and the exception that
     * follows is caught and printed.
     */
    protected BrandWallBean brandWall;

    /**
     * This class has only the two-argument constructor, and it calls the parent constructor
     * directly.
     */
    public HomePageSellingPointBrandWallItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();

        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_home_selling_point_brand_wall_layout, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        gridView = (NestedGridView) container.findViewById(R.id.nestgridview);
        background = (EnhancedImageView) container.findViewById(R.id.bg);
        topBackground = (EnhancedImageView) container.findViewById(R.id.bg_top);
        addView(container);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // context is an inherited field; this adapter is created once and refilled by setItemData.
        adapter = new BrandWallAdapter(context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (clickListener != null) {
                        // The cell is found by grid position in the stored model, not through the
                        // adapter.
                        BrandWallBean.WallSort item = brandWall.getBrandWall().getWallSorts().get(position);
                        if (item != null) {
                            clickListener.onWallSortClick(view, item);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        // 调整顶部背景大小
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topBackground.getLayoutParams();
        // The top image is sized to the screen width rather than to this view's width.
        layoutParams.width = DeviceUtils.getScreenSize(context).getWidth();
        // For example, a 1080-pixel wide screen gives 1080 * 122 / 750 = 175 pixels, with integer
        // division dropping 0.68.
        layoutParams.height = layoutParams.width * 122 / 750;  // 宽高比
    }

    /**
     * Left empty, so this view adds no size step of its own when applySize is called.
     */
    @Override
    public void applySize() {
    }

    /**
     * Any exception along the way is printed and the remaining steps are skipped. For example, a
     * colour string that parseColor rejects stops the image and the grid items from loading.
     */
    public void setItemData(BrandWallBean item) {
        try {
            this.brandWall = item;

            // The stored colour has no leading "#", so one is added before parsing. An empty value
            // leaves the previous background colour in place.
            if (!StringUtils2.isEmpty(item.getBrandWall().getBarkgroundColor())) {
                background.setBackgroundColor(Color.parseColor("#" + item.getBrandWall().getBarkgroundColor()));
            }

            String backgroundImgUrl = item.getBrandWall().getBackgroundUrl();
            ImageLoader2.loadImage(backgroundImgUrl, topBackground);

            adapter.setItems(item.getBrandWall().getWallSorts());
            // getView reads the shared selling-point background and font colour from this whole
            // model, not from each cell's item.
            adapter.brandWallData = item;
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Grid adapter for brand cells. It reuses recycled cells, using a WallSortViewHolder kept in
     * each cell's tag.
     */
    protected class BrandWallAdapter extends BaseListAdapter {
        /**
         * Set by setItemData. While it is null, getView skips the shared background image and text
         * colour.
         */
        public BrandWallBean brandWallData;

        public BrandWallAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WallSortViewHolder holder = null;
            // Sizes are computed only when a cell is first inflated. Recycled cells keep the sizes
            // they were given then.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_home_selling_point_brand_wall, parent, false);
                holder = new WallSortViewHolder(convertView);
                convertView.setTag(holder);

                // 调整控件大小
                ViewGroup.LayoutParams mainLayout_lp = holder.mainLayout.getLayoutParams();
                // Three cells fit across the screen width less 33 dp. For example, if dpToPx
                // returns 99 on a 1080-pixel screen, each cell is (1080 - 99) / 3 = 327 pixels
                // wide.
                mainLayout_lp.width = (DeviceUtils.getScreenSize(context).getWidth() - DeviceUtils.dpToPx(context, 33.0F)) / 3;
                mainLayout_lp.height = (int) (mainLayout_lp.width / HomePageWrapperItem.ViewRatio.RATIO_BRAND_WALL_ITEM.getRatio());  // 宽高比

                RelativeLayout.LayoutParams productImage_lp = (RelativeLayout.LayoutParams) holder.productImage.getLayoutParams();
                // The product image is square, with each side equal to the cell width.
                productImage_lp.width = mainLayout_lp.width;
                productImage_lp.height = mainLayout_lp.width;

                RelativeLayout.LayoutParams bottomLayout_lp = (RelativeLayout.LayoutParams) holder.bottomLayout.getLayoutParams();
                bottomLayout_lp.width = mainLayout_lp.width;
                // With a 327-pixel cell, this gives 327 / 2.5444446 = 128.5, which truncates to
                // 128.
                bottomLayout_lp.height = (int) (mainLayout_lp.width / 2.5444446F);

                FrameLayout.LayoutParams bottomTextLayout_lp = (FrameLayout.LayoutParams) holder.bottomTextLayout.getLayoutParams();
                bottomTextLayout_lp.width = bottomLayout_lp.width;
                // The division runs first, so 128 / 3 * 2 = 42 * 2 = 84, not the 85 that 128 * 2 /
                // 3 would give.
                bottomTextLayout_lp.height = bottomLayout_lp.height / 3 * 2;

                RelativeLayout.LayoutParams brandText_lp = (RelativeLayout.LayoutParams) holder.brandText.getLayoutParams();
                brandText_lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                // The brand text's height and top margin both scale with the cell height, which
                // comes from the brand wall ratio above.
                brandText_lp.height = mainLayout_lp.height * 29 / 180;
                brandText_lp.topMargin = mainLayout_lp.height * 15 / 192;


            } else {
                // A recycled cell already has its holder and sizes, so only its content is rebound
                // below.
                holder = (WallSortViewHolder) convertView.getTag();
            }

            try {
                // Errors from a bad item leave the recycled cell with the previous item's
                // content; a bad colour only skips the text colour.
                BrandWallBean.WallSort wallSort = (BrandWallBean.WallSort) items.get(position);

                if (brandWallData != null) {
                    //底部文字背景图片
                    ImageLoader.getInstance().displayImage(brandWallData.getBrandWall().getSellpointBackgroundUrl(), holder.bottomBackground);
                    try {
                        // The font colour from the model is stored without "#". A value parseColor
                        // rejects keeps the cell's previous text colour, and the rest of the cell
                        // is still filled in.
                        holder.sellpointText.setTextColor(Color.parseColor("#" + brandWallData.getBrandWall().getSellpointFontColour()));
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    }
                }

                //卖点
                holder.sellpointText.setText(wallSort.getSellpoint());
                //品牌
                holder.brandText.setText(wallSort.getBrandName());
                //产品图
                ImageLoader.getInstance().displayImage(wallSort.getProductImgUrl(), holder.productImage);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The cell is returned even when filling it failed, so the grid always gets a view.
            return convertView;
        }

        /**
         * Caches the views of one cell so that recycled cells skip findViewById.
         */
        public class WallSortViewHolder {
            //品牌
            public TextView brandText;
            //卖点
            public TextView sellpointText;
            //产品
            public EnhancedImageView productImage;
            //底部卖点背景
            public EnhancedImageView bottomBackground;
            //主体布局
            public RelativeLayout mainLayout;
            //底部背景布局
            public FrameLayout bottomLayout;
            public FrameLayout bottomTextLayout;

            /**
             * All lookups are made in the inflated cell view passed in.
             */
            WallSortViewHolder(View view) {
                brandText = (TextView) view.findViewById(R.id.tv_brand);
                sellpointText = (TextView) view.findViewById(R.id.tv_bottom);
                productImage = (EnhancedImageView) view.findViewById(R.id.image);
                bottomBackground = (EnhancedImageView) view.findViewById(R.id.bg_bottom);
                mainLayout = (RelativeLayout) view.findViewById(R.id.layout_main);
                bottomLayout = (FrameLayout) view.findViewById(R.id.layout_bottom);
                bottomTextLayout = (FrameLayout) view.findViewById(R.id.layout_bottom_tv);
            }
        }
    }
}
