/*
 * Feeds a wheel picker with district names, reading each label from the AddressDistrictInfo at the
 * wheel index.
 */
package com.lanvevio.android.adapter;

import android.content.Context;

import com.lanvevio.android.entity.AddressDistrictInfo;
import com.lanvevio.android.view.time.WheelAdapter;

import java.util.List;

public class DistrictWheelAdapter extends WheelAdapter {
    private List<AddressDistrictInfo> districts;

    public DistrictWheelAdapter(Context context, List<AddressDistrictInfo> districts) {
        super(context);
        this.districts = districts;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index outside 0..count-1 returns null. A null list counts as empty, so with no
        // districts every index gives null.
        if (index >= 0 && index < getItemsCount()) {
            AddressDistrictInfo district = districts.get(index);
            return district.getDistrictName();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return districts == null ? 0 : districts.size();
    }
}
