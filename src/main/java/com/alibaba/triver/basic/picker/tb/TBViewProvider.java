/*
 * Supplies the row layout for TBPickerData picker options, fills each row's text and tag from its
 * item, and recolors the text when its selection changes.
 */
package com.alibaba.triver.basic.picker.tb;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.triver.basic.api.R;
import com.alibaba.triver.basic.picker.library.IViewProvider;

public class TBViewProvider implements IViewProvider<TBPickerData> {

    @Override
    public int resLayout() {
        return R.layout.view_tb_option_select_item;
    }

    @Override
    public void onBindView(@NonNull View view, @Nullable TBPickerData data) {
        TextView tvContent = view.findViewById(R.id.tv_content);
        if (data != null) {
            tvContent.setText(data.text);
            // The tag keeps the bound item on the view; a null item clears both text and tag so a
            // reused row shows nothing stale.
            view.setTag(data);
        } else {
            tvContent.setText("");
            view.setTag(null);
        }
    }

    @Override
    public void updateView(@NonNull View view, boolean isSelected) {
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setTextColor(
                Color.parseColor(isSelected ? "#FF111111" : "#FF999999")
        );
    }
}
