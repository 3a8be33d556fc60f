/*
 * Implements the trade service that other modules reach by its route path. It supplies the
 * shopping cart fragment, checks the type of the calling screen and clears the shared cart data.
 * The class keeps no fields of its own.
 */
package com.lanvevio.android.remote;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.activity.MerchandiseActivity;
import com.lanvevio.android.activity.MgmShoppingCartListActivity;
import com.lanvevio.android.base.service.TradeService;
import com.lanvevio.android.entity.CartDataInstance;
import com.lanvevio.android.fragment.BaseFragment;
import com.lanvevio.android.fragment.ShoppingCartFragment;

import java.lang.ref.WeakReference;

@Route(path = "/trade/TradeServiceImp")
public class TradeServiceImp implements TradeService {

    @Override
    public void init(Context context) {

    }

    @Override
    public BaseFragment getTradeFragment() {
        return new ShoppingCartFragment();
    }

    /**
     * Removes the item with the given id from the cart fragment. It does nothing when the
     * reference is null, has been cleared, or holds another fragment type.
     */
    @Override
    public void bindTradeFragment(String form, WeakReference<Fragment> fragmentWeakReference) {
        if (fragmentWeakReference != null && fragmentWeakReference.get() != null) {
            Fragment fr = fragmentWeakReference.get();
            if (fr instanceof ShoppingCartFragment) {
                ShoppingCartFragment fragment = ((ShoppingCartFragment) fr);
                fragment.removeCNXHItemById(form);
            }
        }
    }


    @Override
    public boolean isTradeEnabled(Context context) {
        return context instanceof MerchandiseActivity;
    }

    /**
     * PersonalServiceImp.openProfile uses this to decide whether to request storage permission.
     */
    @Override
    public boolean canOpenTrade(Context context) {
        return context instanceof MgmShoppingCartListActivity;
    }

    /**
     * Called from clearUserData during logout.
     */
    @Override
    public void clearTrade() {
        CartDataInstance.clear();
    }
}
