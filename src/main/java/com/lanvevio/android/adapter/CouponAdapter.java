/*
 * Shows a list of coupons. Each row has a badge, a price with a smaller currency sign, range and
 * condition texts, a validity period, a status icon and an optional description that can fold to
 * one line. getView caches the row's views and original text colors in a CouponViewHolder,
 * restores those defaults, then applies status-specific styling. Each coupon's isClick field keeps
 * the description's fold state across recycling: 0 is unmeasured, 1 expanded, 2 collapsed and 3
 * fits one line. applyLineCollapse and the description click handler update that field. Tapping
 * the use text passes the coupon's url to OnUseListener unless the coupon's status is 4 or 5.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.CouponUseEntity;
import com.lanvevio.android.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private List<CouponUseEntity> coupons;
    public OnUseListener useListener;
    private Activity activity;

    final int viewTypeZero = 0;
    final int viewTypeOne = 1;
    final int viewTypeTwo = 2;
    final int viewTypeThree = 3;


    public CouponAdapter(ArrayList<CouponUseEntity> coupons, Activity activity) {
        // The Activity is needed here for the inflater, and later for colors and drawables.
        // Without one, the inflater stays null and getView cannot inflate rows.
        this.activity = activity;
        this.coupons = coupons;
        if (activity != null) {
            inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }
    }

    public void setUseListener(OnUseListener useListener) {
        this.useListener = useListener;
    }

    /**
     * The list reference is stored as given and the list is redrawn. Later changes made to the
     * same list object need another notify call.
     */
    public void setCoupons(List<CouponUseEntity> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    public interface OnUseListener {
        void onUse(String url);
    }

    @Override
    public int getCount() {
        // The list must be set; a null list fails here.
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_coupon_new, null);
            holder = new CouponViewHolder();
            holder.useView = (TextView) convertView.findViewById(R.id.tv_use);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.contentLimitView = (TextView) convertView.findViewById(R.id.tv_content_limit);
            holder.remindView = (TextView) convertView.findViewById(R.id.tv_remind);
            holder.flagView = (TextView) convertView.findViewById(R.id.tv_flag);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.priceView = (TextView) convertView.findViewById(R.id.price);
            holder.flagIcon = (ImageView) convertView.findViewById(R.id.icon_flag);
            holder.lineView = (ImageView) convertView.findViewById(R.id.line);
            holder.remindLayout = (LinearLayout) convertView.findViewById(R.id.ll_remind);
            holder.shadowLayout = (LinearLayout) convertView.findViewById(R.id.ll_shadow);
            holder.topLayout = (LinearLayout) convertView.findViewById(R.id.ll_top);
            // The five layout text colors are saved once per row in this fixed order, so every
            // bind can undo the gray applied for statuses 4 and 5. The use text's drawables are
            // saved for the same reason.
            holder.defaultColors = new ColorStateList[]{holder.contentView.getTextColors(), holder.useView.getTextColors(),
                    holder.dateView.getTextColors(), holder.priceView.getTextColors(), holder.contentLimitView.getTextColors()};
            holder.useDrawables = holder.useView.getCompoundDrawables();
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        // A "pay_card" main body wins over any label and gets a fixed black badge with light text.
        // Otherwise a non-empty label shows in red. With neither, the badge is made invisible but
        // keeps its space.
        if ("pay_card".equals(coupons.get(position).getMainBody())) {
            holder.flagView.setText("黑卡会员");
            holder.flagView.setBackgroundResource(R.color.black);
            holder.flagView.setTextColor(Color.parseColor("#F6DBBC"));
            holder.flagView.setVisibility(View.VISIBLE);
        } else if (!StringUtils2.isEmpty(coupons.get(position).getLabel())) {
            holder.flagView.setText(coupons.get(position).getLabel());
            holder.flagView.setBackgroundResource(R.color.red_coupon);
            holder.flagView.setTextColor(Color.WHITE);
            holder.flagView.setVisibility(View.VISIBLE);
        } else {
            holder.flagView.setVisibility(View.INVISIBLE);
        }


        // The currency sign is shrunk only when it appears and is not the last character. For
        // "¥20", indexOf gives 0, so only the sign is drawn at 0.6 size and "20" stays full size;
        // "20¥" is shown unstyled.
        if (!StringUtils2.isEmpty(coupons.get(position).getValue()) && coupons.get(position).getValue().contains("¥")
                && coupons.get(position).getValue().lastIndexOf("¥") != coupons.get(position).getValue().length() - 1) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(coupons.get(position).getValue());
            ssb.setSpan(new RelativeSizeSpan(0.6f), coupons.get(position).getValue().indexOf("¥"), coupons.get(position).getValue().indexOf("¥") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.priceView.setText(ssb);
        } else {
            holder.priceView.setText(coupons.get(position).getValue());
        }

        holder.contentView.setText(coupons.get(position).getRangeDesc());
        holder.contentLimitView.setText(coupons.get(position).getxCondition());

        // A valid date with at least two hyphens, such as one in yyyy-MM-dd form, is shown as a
        // range from the start date, with hyphens turned into dots: yyyy.MM.dd - yyyy.MM.dd.
        // Anything else is shown as given.
        if (!StringUtils2.isEmpty(coupons.get(position).getValidDate()) && coupons.get(position).getValidDate().split("-").length > 2) {
            holder.dateView.setText(coupons.get(position).getStartDate().replaceAll("-", ".") + " - " + coupons.get(position).getValidDate().replaceAll("-", "."));
        } else {
            holder.dateView.setText(coupons.get(position).getValidDate());
        }

        // Defaults are restored before the status switch, because a recycled row may still carry
        // the gray colors and gray arrow of an earlier status 4 or 5 coupon.
        holder.contentView.setTextColor(holder.defaultColors[0]);
        holder.useView.setTextColor(holder.defaultColors[1]);
        holder.dateView.setTextColor(holder.defaultColors[2]);
        holder.priceView.setTextColor(holder.defaultColors[3]);
        holder.contentLimitView.setTextColor(holder.defaultColors[4]);
        holder.useView.setCompoundDrawables(holder.useDrawables[0], holder.useDrawables[1], holder.useDrawables[2], holder.useDrawables[3]);
        // Statuses 1, 2 and 6 show their flag icon. Statuses 4 and 5 also gray every text, the
        // badge background and the use arrow. Status 3 and unlisted values hide the icon but keep
        // its space.
        switch (coupons.get(position).getCouponStatus()) {
            case 3:
                holder.flagIcon.setVisibility(View.INVISIBLE);
                break;
            case 1:
                holder.flagIcon.setVisibility(View.VISIBLE);
                holder.flagIcon.setImageResource(R.drawable.icon_coupon_flag_new);
                break;
            case 6:
                holder.flagIcon.setImageResource(R.drawable.icon_coupon_flag_useful_soon);
                holder.flagIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.flagIcon.setImageResource(R.drawable.icon_coupon_flag_most_expired);
                holder.flagIcon.setVisibility(View.VISIBLE);
                break;
            case 5:
                holder.flagIcon.setVisibility(View.VISIBLE);
                holder.flagIcon.setImageResource(R.drawable.icon_coupon_flag_expired);
                holder.contentView.setTextColor(activity.getResources().getColor(R.color.gray));
                holder.useView.setTextColor(activity.getResources().getColor(R.color.gray));
                holder.dateView.setTextColor(activity.getResources().getColor(R.color.gray));
                holder.priceView.setTextColor(activity.getResources().getColor(R.color.gray));
                holder.contentLimitView.setTextColor(activity.getResources().getColor(R.color.gray));
                holder.flagView.setBackgroundColor(activity.getResources().getColor(R.color.gray));
                Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_coupon_arrow_gray);
                // Bounds are set by hand because setCompoundDrawables draws each drawable at the
                // bounds it already has.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.useView.setCompoundDrawables(null, null, drawable, null);

                break;
            case 4:
                holder.flagIcon.setVisibility(View.VISIBLE);
                holder.flagIcon.setImageResource(R.drawable.icon_coupon_flag_used);
                holder.contentView.setTextColor(activity.getResources().getColor(R.color.gray));
                holder.useView.setTextColor(activity.getResources().getColor(R.color.gray));
                holder.dateView.setTextColor(activity.getResources().getColor(R.color.gray));
                holder.priceView.setTextColor(activity.getResources().getColor(R.color.gray));
                holder.contentLimitView.setTextColor(activity.getResources().getColor(R.color.gray));
                holder.flagView.setBackgroundColor(activity.getResources().getColor(R.color.gray));
                Drawable drawable2 = activity.getResources().getDrawable(R.drawable.icon_coupon_arrow_gray);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                holder.useView.setCompoundDrawables(null, null, drawable2, null);
                break;
            default:
                holder.flagIcon.setVisibility(View.INVISIBLE);
                break;
        }

        // The position tag lets the measurement posted by applyLineCollapse check, when it runs,
        // that this view still shows the same coupon.
        holder.remindView.setTag(position);

        // With a description, the divider and reminder area are shown with the full backgrounds.
        // Without one, they are removed and the backgrounds without a bottom part are used.
        if (!StringUtils2.isEmpty(coupons.get(position).getDescription())) {
            holder.remindView.setText(coupons.get(position).getDescription());
            holder.lineView.setVisibility(View.VISIBLE);
            holder.remindLayout.setVisibility(View.VISIBLE);
            holder.topLayout.setBackgroundResource(R.drawable.bg_coupon_item_top);
            holder.shadowLayout.setBackgroundResource(R.drawable.bg_coupon_shadow);

            // State 0 has not been measured yet, so the fold decision waits for layout. The other
            // states replay the last decision, so a recycled row looks the same as before
            // scrolling.
            if (coupons.get(position).isClick == 0) {
                holder.remindView.setEllipsize(null);

                applyLineCollapse(holder.remindView, position);
            } else if (coupons.get(position).isClick == 1) {
                // Expanded: all lines are shown, with an up arrow.
                holder.remindView.setEllipsize(null);
                holder.remindView.setSingleLine(false);

                Drawable uDrawable = activity.getResources().getDrawable(R.drawable.icon_coupon_arrow_up);
                uDrawable.setBounds(0, 0, uDrawable.getMinimumWidth(), uDrawable.getMinimumHeight());
                holder.remindView.setCompoundDrawables(null, null, uDrawable, null);
            } else if (coupons.get(position).isClick == 2) {
                // Collapsed: one ellipsized line with a down arrow.
                holder.remindView.setEllipsize(TextUtils.TruncateAt.END);
                holder.remindView.setLines(1);

                Drawable dDrawable = activity.getResources().getDrawable(R.drawable.icon_coupon_arrow_down);
                dDrawable.setBounds(0, 0, dDrawable.getMinimumWidth(), dDrawable.getMinimumHeight());
                holder.remindView.setCompoundDrawables(null, null, dDrawable, null);
            } else {
                // State 3 or any other value means the text fits on one line, so there is no
                // ellipsis and no arrow.
                holder.remindView.setEllipsize(null);
                holder.remindView.setCompoundDrawables(null, null, null, null);
            }
        } else {
            holder.topLayout.setBackgroundResource(R.drawable.bg_coupon_no_bottom);
            holder.lineView.setVisibility(View.GONE);
            holder.remindLayout.setVisibility(View.GONE);
            holder.shadowLayout.setBackgroundResource(R.drawable.bg_coupon_shadow_no_bottom);
        }

        // Final copy for the click listener below, which also reads position from this call.
        final CouponViewHolder h = holder;
        holder.remindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (h.remindView != null) {
                    // A collapsed description shows one ellipsized line; tapping it expands the
                    // text and stores state 1. An expanded description with more than one line
                    // folds back and stores state 2. A single line without an ellipsis matches
                    // neither branch, so taps on it do nothing.
                    if (h.remindView.getLineCount() == 1 && h.remindView.getEllipsize() == TextUtils.TruncateAt.END) {
                        h.remindView.setEllipsize(null);
                        h.remindView.setSingleLine(false);
                        Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_coupon_arrow_up);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        h.remindView.setCompoundDrawables(null, null, drawable, null);
                        coupons.get(position).isClick = 1;
                    } else if (h.remindView.getLineCount() > 1) {
                        h.remindView.setEllipsize(TextUtils.TruncateAt.END);
                        h.remindView.setLines(1);
                        Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_coupon_arrow_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        h.remindView.setCompoundDrawables(null, null, drawable, null);
                        coupons.get(position).isClick = 2;
                    }
                }
            }
        });

        holder.useView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Coupons with status 4 or 5, the ones drawn in gray, never reach the listener.
                if (null != useListener && 4 != coupons.get(position).getCouponStatus()
                        && 5 != coupons.get(position).getCouponStatus()) {
                    useListener.onUse(coupons.get(position).getUrl());
                }
            }
        });


        return convertView;
    }


    /**
     * Posting defers the check until the text view has been laid out, because only then does
     * getLineCount reflect the real wrapping.
     */
    private void applyLineCollapse(final TextView textView, final int position) {
        textView.post(new Runnable() {
            @Override
            public void run() {
                // The tag check skips the work if the view has since been rebound to another
                // position. One line means the text fits, so state 3 is stored with no arrow. More
                // lines fold to one ellipsized line with a down arrow and store state 2, so later
                // binds skip measuring.
                if (textView.getTag() != null && (Integer) textView.getTag() == position) {
                    if (textView.getLineCount() == 1) {
                        textView.setEllipsize(null);
                        textView.setCompoundDrawables(null, null, null, null);
                        coupons.get(position).isClick = 3;
                    } else {
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setLines(1);
                        Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_coupon_arrow_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textView.setCompoundDrawables(null, null, drawable, null);
                        coupons.get(position).isClick = 2;
                    }
                }

            }
        });
    }

    /**
     * Views looked up once at inflation, plus the row's original text colors and use-text
     * drawables, which each bind uses to reset a recycled row.
     */
    private class CouponViewHolder {
        public TextView useView;
        public TextView contentView;
        public TextView contentLimitView;
        public TextView remindView;
        public TextView flagView;
        public TextView dateView;
        public TextView priceView;
        public ImageView flagIcon, lineView;
        public LinearLayout remindLayout, shadowLayout, topLayout;
        public ColorStateList[] defaultColors;
        public Drawable[] useDrawables;

    }
}
