/*
 * Callback that receives the AddressBean picked in an address selection.
 */
package com.lanvevio.android.address;

import com.lanvevio.android.entity.AddressBean;

public interface AddressSelectListener {
    public void onAddressSelected(AddressBean detail);
}
