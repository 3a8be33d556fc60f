/*
 * Shows the checkout coupons as a checkbox list that shares one selected list with the dialog.
 * onCreateContentView fills that list from the comma-separated codes. Each row's checkbox adds or
 * removes its coupon, and confirm posts a copy of the list and closes the dialog. Rows whose
 * satisfy is not 1 are disabled, so a tap cannot add them.
 */
package com.lanvevio.android.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.CouponUseEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 结算页选择优惠券: 参数 "list" 为结算信息里的优惠券, "couponCode" 为当前使用的券号 (逗号分隔);
 * 只有满足使用条件的券可勾选, 确定后以 EventBus 发出所选的券 (List&lt;CouponUseEntity&gt;, 可为空表示不使用)
 */
public class CouponSelectDialog extends PopupDialogFragment {
    /**
     * Replaced by the "list" argument when that argument is present; otherwise it stays empty and
     * the list shows no rows.
     */
    List<CouponUseEntity> coupons = new ArrayList<>();
    /**
     * Final so that the row listeners and the confirm handler all change the same list; contains
     * and remove compare coupons with equals.
     */
    final List<CouponUseEntity> selected = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateContentView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_coupon_select, container, false);
        Bundle args = getArguments();
        if (args != null) {
            List<CouponUseEntity> list = (List<CouponUseEntity>) args.getSerializable("list");
            if (list != null) {
                coupons = list;
            }
            // A missing couponCode means no codes. For example, "A,B" splits to [A, B], and only
            // usable coupons whose code is in that list start out checked.
            List<String> codes = Arrays.asList((args.getString("couponCode") == null ? "" : args.getString("couponCode")).split(","));
            for (CouponUseEntity c : coupons) {
                if (c.satisfy == 1 && codes.contains(c.getCouponCode())) {
                    selected.add(c);
                }
            }
        }
        ListView listView = (ListView) view.findViewById(R.id.lv_coupon_select);
        listView.setAdapter(new CouponAdapter());
        view.findViewById(R.id.tv_coupon_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a copy, so later changes to selected cannot reach subscribers that keep
                // the posted list.
                EventBus.getDefault().post(new ArrayList<>(selected));
                dismiss();
            }
        });
        return view;
    }

    class CouponAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return coupons.size();
        }

        @Override
        public CouponUseEntity getItem(int position) {
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is the CheckBox itself, because the root of the item layout is cast
            // to CheckBox.
            CheckBox box = (CheckBox) (convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_select, parent, false));
            final CouponUseEntity coupon = getItem(position);
            // The old listener is cleared first: a recycled row still holds the previous coupon's
            // listener, and setChecked below would otherwise add or remove that coupon.
            box.setOnCheckedChangeListener(null);
            box.setText(coupon.getMainBody() + "  " + coupon.getDescription() + "\n" + getString(R.string.coupon_select_valid_date, coupon.getValidDate()));
            // Disabled rows are never checked, because the seeding above adds only coupons whose
            // satisfy is 1.
            box.setEnabled(coupon.satisfy == 1);
            box.setChecked(selected.contains(coupon));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selected.add(coupon);
                    } else {
                        selected.remove(coupon);
                    }
                }
            });
            return box;
        }
    }
}
