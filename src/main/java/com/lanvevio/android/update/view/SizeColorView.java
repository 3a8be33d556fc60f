/*
 * Shows a list of sizes or colours as tappable text chips inside an AutoLineLayout and tracks
 * which one is highlighted. setData rebuilds one TextView per entry, with the style chosen by the
 * entry's type, stock state and the current index. A click repaints every chip in its normal
 * style, highlights the tapped one, records its position and reports the item to the
 * OnSelectClickListener. Line-count changes from the inner layout are passed on to any listener
 * set with setOnLayoutFinishListener.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.MerchandiseColor;
import com.lanvevio.android.entity.MerchandiseSize;
import com.lanvevio.android.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SizeColorView extends LinearLayout {

    Context                            context;
    /**
     * Chip paddings in pixels, read from dimension resources in init; the cast drops any fraction.
     */
    int                                textPaddingHor, textPaddingVer;
    AutoLineLayout                     autoLayout;
    /**
     * Optional outside listener; init's wrapper checks it for null on each callback, so it can be
     * set or replaced at any time.
     */
    AutoLineLayout.OnLayoutFinishListener layoutFinishListener;

    // 正常条目背景色
    private int                        defaultBackgroundColor;
    // 正常条目选中背景色
    private int                        selectedBackgroundColor;
    // 正常条目文字色
    private int                        defaultTextColor;
    // 正常条目选中文字色
    private int                        selectedTextColor;

    // 尺码是否显示中文码
    private boolean                    hasChineseCode;

    /**
     * Position of the highlighted chip, or -1 for none; setData reads it to pre-highlight a chip,
     * and a click overwrites it.
     */
    private int                        index;

    private OnSelectClickListener      onSelectClickListener;

    /**
     * Holds the same list object last passed to setData, not a copy; it starts as an empty list.
     */
    private List<?>                    listData = new ArrayList<>();

    public SizeColorView(Context context) {
        super(context);
        init(context);
    }

    public SizeColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this, so every field used by setData is ready before any data
     * arrives; the selected pair is black on white, the default pair is black text on the
     * grey_coupon colour.
     */
    public void init(Context context){
        index = -1;
        this.context = context;
        textPaddingHor = (int)context.getResources().getDimension(R.dimen.autoline_text_paddinghor);
        textPaddingVer = (int)context.getResources().getDimension(R.dimen.autoline_text_paddingver);
        selectedBackgroundColor = Color.BLACK;
        defaultBackgroundColor = context.getResources().getColor(R.color.grey_coupon);
        selectedTextColor = Color.WHITE;
        defaultTextColor = Color.BLACK;

        autoLayout = new AutoLineLayout(context);
        // Relays line-count changes to whichever outside listener is current at the time of the
        // callback.
        autoLayout.setOnLayoutFinishListener(new AutoLineLayout.OnLayoutFinishListener() {
			@Override
			public void onLineCountChanged(int lineCount) {
				if(SizeColorView.this.layoutFinishListener != null){
					layoutFinishListener.onLineCountChanged(lineCount);
				}
			}
		});
        addView(autoLayout);
    }

    public int getIndex() {
        return index;
    }

    /**
     * Returns 0 rather than failing when the inner layout is missing.
     */
    public int getLine(){
    	return autoLayout == null ? 0 : autoLayout.getLine();
    }
    
    public List<?> getListData(){
        return listData;
    }

    /**
     * Clears all old chips before adding new ones, so calling it again replaces the list rather
     * than appending; an entry at position index is drawn selected.
     */
    public void setData(final List<?> data){
        autoLayout.removeAllViews();
        listData = data;
        // 为每个尺码或颜色添加条目
        for(int i = 0; i < data.size(); i++){
            final int position = i;
            final Object item = data.get(i);
            // 条目
            TextView tvItem = new TextView(context);
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvItem.setPadding(textPaddingHor, textPaddingVer, textPaddingHor, textPaddingVer);
            if(item instanceof MerchandiseSize){
                MerchandiseSize itemInfo = (MerchandiseSize)item;
                // The hasChineseCode flag picks which label is shown, so it must be set before
                // setData to take effect.
                String text = hasChineseCode ? itemInfo.getChineseCode() : itemInfo.getSizeLabel();
                // A one-character label gets a fixed 30dp centred width, so chips such as "S" or
                // "M" come out the same size.
                if(text.length() == 1){
                    tvItem.setWidth(DensityUtil.dip2px(context, 30));
                    tvItem.setGravity(Gravity.CENTER);
                }
                
                // Sizes without stock get the cameo background and grey text, and are disabled and
                // not clickable, so they never reach the click handler.
                if(!itemInfo.isHasStock()){
                    tvItem.setBackgroundResource(R.color.cameo);
                    tvItem.setTextColor(getResources().getColor(R.color.grey_light_text));
                    tvItem.setEnabled(false);
                    tvItem.setClickable(false);
                }else{
                    tvItem.setBackgroundColor(defaultBackgroundColor);
                    tvItem.setTextColor(defaultTextColor);
                    tvItem.setEnabled(true);
                    tvItem.setClickable(true);
                }
                // The selected style is applied after the stock style, so a matching index wins
                // over both branches above.
                if(index == i){
                    tvItem.setBackgroundColor(selectedBackgroundColor);
                    tvItem.setTextColor(selectedTextColor);
                }
                tvItem.setText(text);
                tvItem.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Resets every chip first so that only the tapped one ends up highlighted.
                        for(int i = 0; i < autoLayout.getChildCount(); i++){
                            TextView tvArr = (TextView)autoLayout.getChildAt(i);

                            // Casts every entry to MerchandiseSize, so a list mixing sizes with
                            // other types cannot reach this loop without a ClassCastException.
                            MerchandiseSize tagLabel = (MerchandiseSize)data.get(i);
                            if(!tagLabel.isHasStock()){
                                tvArr.setBackgroundColor(defaultBackgroundColor);
                                tvArr.setTextColor(getResources().getColor(R.color.grey_light_text));
                                tvArr.setEnabled(false);
                                tvArr.setClickable(false);
                            }else{
                                tvArr.setBackgroundColor(defaultBackgroundColor);
                                tvArr.setTextColor(defaultTextColor);
                                tvArr.setEnabled(true);
                                tvArr.setClickable(true);
                            }
                        }
                        TextView tvSel = (TextView)v;
                        tvSel.setBackgroundColor(selectedBackgroundColor);
                        tvSel.setTextColor(selectedTextColor);
                        // The index is recorded only inside this check, together with the
                        // callback.
                        if(onSelectClickListener != null){
                            index = position;
                            onSelectClickListener.onSelect(SizeColorView.this, item, position);
                        }
                    }
                });
            }else if(item instanceof MerchandiseColor) {
                // Colour chips have no stock state: each one is enabled and takes either the
                // selected or the default style.
                MerchandiseColor itemInfo = (MerchandiseColor) item;
                tvItem.setText(itemInfo.getColor());
                if (itemInfo.getColor().length() == 1) {
                    tvItem.setWidth(DensityUtil.dip2px(context, 30));
                    tvItem.setGravity(Gravity.CENTER);
                }
                if (index == i) {
                    tvItem.setBackgroundColor(selectedBackgroundColor);
                    tvItem.setTextColor(selectedTextColor);
                } else {
                    tvItem.setBackgroundColor(defaultBackgroundColor);
                    tvItem.setTextColor(defaultTextColor);
                }
                tvItem.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Restores every colour chip to the default style and makes it clickable
                        // before the tapped chip is highlighted.
                        for (int i = 0; i < autoLayout.getChildCount(); i++) {
                            TextView tvArr = (TextView) autoLayout.getChildAt(i);

                            tvArr.setBackgroundColor(defaultBackgroundColor);
                            tvArr.setTextColor(defaultTextColor);
                            tvArr.setEnabled(true);
                            tvArr.setClickable(true);
                        }
                        TextView tvSel = (TextView) v;
                        tvSel.setBackgroundColor(selectedBackgroundColor);
                        tvSel.setTextColor(selectedTextColor);
                        if (onSelectClickListener != null) {
                            index = position;
                            onSelectClickListener.onSelect(SizeColorView.this, item, position);
                        }
                    }
                });
            }
            // An entry that is neither a size nor a colour still adds a blank TextView with no
            // click handler.
            autoLayout.addView(tvItem);
        }
    }

    public void setHasChineseCode(boolean hasChineseCode) {
        this.hasChineseCode = hasChineseCode;
    }

    /**
     * Only stores the position; the chips change only on the next setData call.
     */
    public void setIndex(int index){
        this.index = index;
    }

    public void setOnLayoutFinishListener(AutoLineLayout.OnLayoutFinishListener listener){
        this.layoutFinishListener = listener;
    }

    public void setOnSelectClick(OnSelectClickListener listener){
        onSelectClickListener = listener;
    }

    /**
     * v is this SizeColorView, info is the raw list entry, and position is its index in the list.
     */
    public interface OnSelectClickListener{
        void onSelect(View v, Object info, int position);
    }
}
