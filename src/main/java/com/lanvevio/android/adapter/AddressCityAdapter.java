/*
 * Supplies city names to a wheel picker: the item count follows the list size, and each index maps
 * to that city's name.
 */
package com.lanvevio.android.adapter;

import android.content.Context;

import com.lanvevio.android.entity.AddressCityInfo;
import com.lanvevio.android.view.time.WheelAdapter;

import java.util.List;

/**
 * @Title: AddressCityAdapter.java
 * @Package com.lanvevio.android.adapter
 */
public class AddressCityAdapter extends WheelAdapter
{

	private List<AddressCityInfo> cities;

	public AddressCityAdapter(Context context, List<AddressCityInfo> cities)
	{
		super(context);
		this.cities = cities;
	}

	@Override
	public CharSequence getItemText(int index)
	{
		// Indexes outside the list return null instead of throwing; with three cities, index 3 or
		// -1 yields null. A null list counts as empty.
		if (index >= 0 && index < getItemsCount())
		{
			AddressCityInfo country = cities.get(index);
			return country.getCityName();
		}
		return null;
	}

	@Override
	public int getItemsCount()
	{
		return cities == null ? 0 : cities.size();
	}

}
