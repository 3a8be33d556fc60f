/*
 * Supplies region names to a wheel picker: each wheel index maps to the region at that position in
 * the list given to the constructor, and a null list counts as empty.
 */
package com.lanvevio.android.adapter;

import android.content.Context;

import com.lanvevio.android.entity.AddressRegionInfo;
import com.lanvevio.android.view.time.WheelAdapter;

import java.util.List;

/**
 * @ClassName: AddressRegionAdapter
 * @Description: 联动滚动控件的省市区适配器
 */
public class AddressRegionAdapter extends WheelAdapter {

    private List<AddressRegionInfo> regions;

    public AddressRegionAdapter(Context context, List<AddressRegionInfo> regions) {
        super(context);

        this.regions = regions;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside 0 to count-1 yield null rather than throwing.
        if (index >= 0 && index < getItemsCount()) {
            AddressRegionInfo region = regions.get(index);
            return region.getRegionName();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return regions == null ? 0 : regions.size();
    }

}
