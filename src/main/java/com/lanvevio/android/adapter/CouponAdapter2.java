/*
 * Binds coupon entries into rows that show a value and a condition text, shrinking the currency
 * sign in the value, and reports row taps to a listener. Items that are not CouponUseEntity skip
 * binding, so their row keeps whatever it last showed.
 */
package com.lanvevio.android.adapter;

import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.entity.CouponUseEntity;
import com.lanvevio.android.member.R;
import com.lanvevio.android.util.StringUtils2;

public class CouponAdapter2 extends BaseListAdapter {
    /**
     * Has no setter here, so it can only be assigned by subclasses or same-package code. Taps are
     * ignored while it is null.
     */
    protected CouponClickListener listener;

    /**
     * Protected, so only subclasses or same-package code can create the adapter; it passes no
     * context to the superclass.
     */
    protected CouponAdapter2() {
        super(null);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        CouponViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_new_member_coupon, null);
            holder = new CouponViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (CouponViewHolder) view.getTag();
        }

        final Object object = items.get(position);
        if (object instanceof CouponUseEntity) {
            final CouponUseEntity bean = (CouponUseEntity) object;
            bindCoupon(holder, position, bean);
        }
        return view;
    }

    private void bindCoupon(final CouponViewHolder holder, final int position, final CouponUseEntity coupon) {
        if (holder == null || coupon == null) return;

        String value = coupon.getValue();
        // The sign is shrunk only when the value holds a ¥ and its last ¥ is not the final
        // character. Example: "¥20" gets 60 % size on indexes 0 to 1, while "20¥" and "¥" are
        // shown unchanged.
        if (!StringUtils2.isEmpty(value) && value.contains("¥") && value.lastIndexOf("¥") != value.length() - 1) {
            SpannableStringBuilder builder = new SpannableStringBuilder(value);
            builder.setSpan(new RelativeSizeSpan(0.6f), value.indexOf("¥"), value.indexOf("¥") + 1, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.valueText.setText(builder);
        } else {
            holder.valueText.setText(value);
        }
        holder.tipText.setText(coupon.getxCondition());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes holder.root, which is the same view the listener is attached to.
                    listener.onCouponClick(holder.root, position, coupon);
                }
            }
        });
    }

    public interface CouponClickListener {
        void onCouponClick(View view, int position, CouponUseEntity bean);
    }

    class CouponViewHolder {
        View root;
        TextView valueText;
        TextView tipText;

        public CouponViewHolder(View root) {
            this.root = root;
            valueText = (TextView) root.findViewById(R.id.tv_coupon_value);
            tipText = (TextView) root.findViewById(R.id.tv_coupon_tip);
        }
    }
}
