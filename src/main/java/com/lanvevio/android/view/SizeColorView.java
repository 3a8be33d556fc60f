/*
 * Shows a list of size or colour items as text chips in an AutoLineLayout, one TextView per item,
 * styled by stock and by the remembered selected index. setData rebuilds all chips; tapping a chip
 * restyles every chip as unselected, highlights the tapped one, stores its index and reports it to
 * OnSelectListener. Layout-finished events from the AutoLineLayout go on to an outside listener,
 * and getLine reads its line count.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.MerchandiseColor;
import com.lanvevio.android.entity.MerchandiseSize;
import com.lanvevio.android.res.R;
import com.lanvevio.android.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 尺码颜色 选择控件
 */
public class SizeColorView extends LinearLayout {

    ///商品册尺码
    private boolean hasChineseCode;
    /**点击后的背景色*/
    private int selectedBackgroundColor;
    /**背景色*/
    private int backgroundColor;
    private int selectedTextColor;
    /**文字颜色*/
    private int textColor;
    /**
     * Selected position, -1 for none. It is only applied when setData builds chips, so a
     * preselection set with setIndex needs a later setData to show; taps update it only while a
     * select listener is set.
     */
    private int index;
    AutoLineLayout lineLayout;
    AutoLineLayout.LayoutFinishListener layoutFinishListener;
    int paddingHor;
    int paddingVer;
    Context context;
    private OnSelectListener selectListener;
    /**
     * The list last given to setData, kept as that same reference.
     */
    private List<?> listData = new ArrayList<>();

    public SizeColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public List<?> getListData() {
        return listData;
    }
    //监听AutoLineLayout的子view布局完成
    public void setOnLayoutFinishListener(AutoLineLayout.LayoutFinishListener listener) {
        this.layoutFinishListener = listener;
    }

    //返回有几行
    public int getLine() {
        return this.lineLayout == null ? 0 : lineLayout.getLine();
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOnSelectClick(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 设置是否显示商品册的尺码
     */
    public void setHasChineseCode(boolean has) {
        this.hasChineseCode = has;
    }

    public void init(Context context) {
        index = -1;//第一次选中的位置
        this.context = context;
        paddingHor = (int) context.getResources().getDimension(R.dimen.autoline_text_paddinghor);
        paddingVer = (int) context.getResources().getDimension(R.dimen.autoline_text_paddingver);
        selectedBackgroundColor = Color.BLACK;
        backgroundColor = context.getResources().getColor(R.color.grey_coupon);
        selectedTextColor = Color.WHITE;
        textColor = Color.BLACK;
        lineLayout = new AutoLineLayout(context);
        // The inner listener is registered once, so an outside listener can be set or replaced at
        // any time; with none set, events are dropped.
        lineLayout.setOnLayoutFinishListener(new AutoLineLayout.LayoutFinishListener() {
            @Override
            public void onLayoutFinished(int line) {
                if (layoutFinishListener != null) {
                    layoutFinishListener.onLayoutFinished(line);
                }
            }
        });
        addView(lineLayout);
    }

    /**
     * Old chips are removed first, so each call gives exactly one chip per item. The list must be
     * non-null and all of one type, because a tap casts every item to the tapped item's class.
     * Items of any other type add a blank chip with no click action.
     */
    public void setData(final List<?> data) {
        lineLayout.removeAllViews();
        listData = data;
        for (int i = 0; i < data.size(); i++) {
            final Object item = data.get(i);
            final TextView tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setPadding(paddingHor, paddingVer, paddingHor, paddingVer);
            if (item instanceof MerchandiseSize) {
                MerchandiseSize size = (MerchandiseSize) item;
                final String txt ;
                // The Chinese code is used only when enabled and non-empty; otherwise the size
                // label.
                if (hasChineseCode && !TextUtils.isEmpty(size.getChineseCode())) {
                    txt = size.getChineseCode();
                } else {
                    txt = size.getSizeLabel();
                }
                // One-character labels get a fixed 30dp width and centred text.
                if (txt.length() == 1) {
                    tv.setWidth(DeviceUtils.dpToPx(context, 30));
                    tv.setGravity(Gravity.CENTER);
                }
                // Out-of-stock chips are disabled. Setting the click listener below marks them
                // clickable again, but a disabled view still ignores taps.
                if (!size.isHasStock()) {
                    tv.setBackgroundResource(R.color.cameo);
                    tv.setTextColor(getResources().getColor(R.color.grey_light_text));
                    tv.setEnabled(false);
                    tv.setClickable(false);
                } else {
                    tv.setBackgroundColor(backgroundColor);
                    tv.setTextColor(textColor);
                    tv.setEnabled(true);
                    tv.setClickable(true);
                }
                // The stored selection overrides the stock colours, also for an out-of-stock chip,
                // which stays disabled.
                if (index == i) {
                    tv.setBackgroundColor(selectedBackgroundColor);
                    tv.setTextColor(selectedTextColor);
                }
                tv.setText(txt);
                final int position = i;

                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every chip gets the normal background; text colour and enabled state
                        // follow its stock, then the tapped chip is highlighted.
                        for (int j = 0; j < lineLayout.getChildCount(); j++) {
                            TextView view = (TextView) lineLayout.getChildAt(j);
                            MerchandiseSize size = (MerchandiseSize) data.get(j);
                            if (!size.isHasStock()) {
                                view.setBackgroundColor(backgroundColor);
                                view.setTextColor(getResources().getColor(R.color.grey_light_text));
                                view.setEnabled(false);
                                view.setClickable(false);
                            } else {
                                view.setBackgroundColor(backgroundColor);
                                view.setTextColor(textColor);
                                view.setEnabled(true);
                                view.setClickable(true);
                            }
                        }
                        TextView tv = (TextView) v;
                        tv.setBackgroundColor(selectedBackgroundColor);
                        tv.setTextColor(selectedTextColor);
                        // The index is only recorded when someone listens, so taps with no
                        // listener highlight a chip without changing getIndex.
                        if (selectListener != null) {
                            index = position;
                            selectListener.onSelect(SizeColorView.this, item, position);
                        }
                    }
                });
            } else if (item instanceof MerchandiseColor) {
                // Colour chips follow the same rules as size chips, using the colour text and no
                // alternate code.
                MerchandiseColor color = (MerchandiseColor) item;
                tv.setText(color.getColor());
                if (color.getColor().length() == 1) {
                    tv.setWidth(DeviceUtils.dpToPx(context, 30));
                    tv.setGravity(Gravity.CENTER);
                }
                if (!color.isHasStock()) {
                    tv.setBackgroundResource(R.color.cameo);
                    tv.setTextColor(getResources().getColor(R.color.grey_light_text));
                    tv.setEnabled(false);
                    tv.setClickable(false);
                } else {
                    tv.setBackgroundColor(backgroundColor);
                    tv.setTextColor(textColor);
                    tv.setEnabled(true);
                    tv.setClickable(true);
                }
                if (index == i) {
                    tv.setBackgroundColor(selectedBackgroundColor);
                    tv.setTextColor(selectedTextColor);
                }
                final int position = i;
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int j = 0; j < lineLayout.getChildCount(); j++) {
                            TextView view = (TextView) lineLayout.getChildAt(j);
                            MerchandiseColor color = (MerchandiseColor) data.get(j);
                            if (!color.isHasStock()) {
                                view.setBackgroundColor(backgroundColor);
                                view.setTextColor(getResources().getColor(R.color.grey_light_text));
                                view.setEnabled(false);
                                view.setClickable(false);
                            } else {
                                view.setBackgroundColor(backgroundColor);
                                view.setTextColor(textColor);
                                view.setEnabled(true);
                                view.setClickable(true);
                            }
                        }
                        TextView tv = (TextView) v;
                        tv.setBackgroundColor(selectedBackgroundColor);
                        tv.setTextColor(selectedTextColor);
                        if (selectListener != null) {
                            index = position;
                            selectListener.onSelect(SizeColorView.this, item, position);
                        }
                    }
                });
            }
            lineLayout.addView(tv);
        }
    }

    /**
     * Receives this view, the tapped item and its position in the list given to setData.
     */
    public static interface OnSelectListener {
        void onSelect(View view, Object obj, int position);
    }
}
