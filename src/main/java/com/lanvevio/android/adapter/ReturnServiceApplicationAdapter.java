/*
 * Binds each ProductRmaDtoBean to an editable return-form row. Taps on the account, bank, type,
 * reason and description fields go to ReturnActionListener with the row's list position. Texts
 * come from the bean every time a row is bound, with a choose prompt wherever a value is still
 * empty. The description EditText writes every change straight back into the bean the row
 * currently shows, so the beans keep the user's text even after rows are recycled.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.ProductRmaDtoBean;
import com.lanvevio.android.entity.ReturnAccountInfo;

/**
 * 退货申请的商品列表: 每件商品的信息、退货数量和金额、退款账户、开户行所在地、退货类型、退货原因和问题描述;
 * 各项的点击交给 ReturnActionListener, 位置为商品在列表中的下标
 */
public class ReturnServiceApplicationAdapter extends BaseListAdapter<ProductRmaDtoBean> {

    /**
     * False by default, so the tax line stays hidden until setTaxVisible(true) is called.
     */
    private boolean taxVisible;
    private ReturnActionListener actionListener;

    public interface ReturnActionListener {
        void onAccountInfoClick(View v, int pos);

        void onBankInfoClick(View v, int pos);

        void onReturningTypeClick(View v, int pos);

        void onReturningReasonClick(View v, int pos);

        void onDescriptionClick(View v, int pos);
    }

    public ReturnServiceApplicationAdapter(Context context) {
        super(context);
    }

    /** 跨境订单显示每件商品的税费 */
    public void setTaxVisible(boolean taxVisible) {
        this.taxVisible = taxVisible;
    }

    public void setActionListener(ReturnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_return_service_application, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ProductRmaDtoBean bean = items.get(position);
        // The holder's bean is switched before any setText below. The text watcher's write during
        // the description's setText therefore lands on this row's product, not on the one the
        // recycled row showed before.
        holder.bean = bean;

        holder.nameText.setText(bean.getBrandName() + " " + bean.getProductName());
        holder.specText.setText(context.getString(R.string.return_application_item_spec, bean.getColor(), bean.getProductSize()));
        holder.priceText.setText(context.getString(R.string.return_application_item_price, bean.getUnitPrice(), bean.getNumbers()));
        // GONE lets the row close up; the tax text is filled either way.
        holder.taxText.setVisibility(taxVisible ? View.VISIBLE : View.GONE);
        holder.taxText.setText(context.getString(R.string.return_application_item_tax, bean.getTaxAmount()));

        // Once a ReturnAccountInfo is set, the account line shows its return count and per-item
        // amount, and the bank line shows its province followed by its city. Before that, the
        // account line falls back to the bean's own count and subtotal.
        ReturnAccountInfo accountInfo = bean.getReturnAccountInfo();
        if (accountInfo != null) {
            holder.accountText.setText(context.getString(R.string.return_application_item_account,
                    accountInfo.getReturnCount(), accountInfo.getSingleReturnAmt()));
            // The bank line needs a province: a city alone still shows the choose prompt.
            holder.bankText.setText(TextUtils.isEmpty(accountInfo.getBankProvince()) ? context.getString(R.string.return_application_item_choose)
                    : accountInfo.getBankProvince() + " " + nz(accountInfo.getBankCity()));
        } else {
            holder.accountText.setText(context.getString(R.string.return_application_item_account, bean.getNumbers(), bean.getSubtotal()));
            holder.bankText.setText(R.string.return_application_item_choose);
        }

        // Type and reason show the choose prompt while null or empty, and their stored text
        // otherwise.
        holder.typeText.setText(TextUtils.isEmpty(bean.getReturningTypeContent())
                ? context.getString(R.string.return_application_item_choose) : bean.getReturningTypeContent());
        holder.reasonText.setText(TextUtils.isEmpty(bean.getReturningReason())
                ? context.getString(R.string.return_application_item_choose) : bean.getReturningReason());

        // The description takes input only on the product the user chose; a tap elsewhere asks the
        // listener to move the focus here first.
        holder.descriptionEdit.setText(nz(bean.getReturningReasonDescription()));
        // Both flags are set because setFocusable(true) alone does not make the field focusable by
        // touch.
        holder.descriptionEdit.setFocusable(bean.isFocusableReturningReasonDescription());
        holder.descriptionEdit.setFocusableInTouchMode(bean.isFocusableReturningReasonDescription());

        holder.accountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time. Each bind installs new listeners, so on a
                // recycled row the captured value matches the bean it now shows.
                if (actionListener != null) actionListener.onAccountInfoClick(v, position);
            }
        });
        holder.bankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) actionListener.onBankInfoClick(v, position);
            }
        });
        holder.typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) actionListener.onReturningTypeClick(v, position);
            }
        });
        holder.reasonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) actionListener.onReturningReasonClick(v, position);
            }
        });
        // setOnClickListener makes the field clickable, so taps arrive here even while the field
        // cannot take focus.
        holder.descriptionEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) actionListener.onDescriptionClick(v, position);
            }
        });
        return view;
    }

    private static String nz(String s) {
        // Keeps a null city from being concatenated as the word null after the province, and keeps
        // null out of the description's setText.
        return s == null ? "" : s;
    }

    static class ViewHolder {
        final TextView nameText;
        final TextView specText;
        final TextView priceText;
        final TextView taxText;
        final TextView accountText;
        final TextView bankText;
        final TextView typeText;
        final TextView reasonText;
        final EditText descriptionEdit;
        /** the product this row shows now; the description's text goes to it */
        ProductRmaDtoBean bean;

        ViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.item_return_application_name_tv);
            specText = (TextView) view.findViewById(R.id.item_return_application_spec_tv);
            priceText = (TextView) view.findViewById(R.id.item_return_application_price_tv);
            taxText = (TextView) view.findViewById(R.id.item_return_application_tax_tv);
            accountText = (TextView) view.findViewById(R.id.item_return_application_account_tv);
            bankText = (TextView) view.findViewById(R.id.item_return_application_bank_tv);
            typeText = (TextView) view.findViewById(R.id.item_return_application_type_tv);
            reasonText = (TextView) view.findViewById(R.id.item_return_application_reason_tv);
            descriptionEdit = (EditText) view.findViewById(R.id.item_return_application_description_et);
            // The watcher is added once per holder, not once per bind, so each EditText keeps
            // exactly one watcher however often the row is reused. On each change it reads the
            // bean field, which getView reassigns.
            descriptionEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Null only before the holder's first bind.
                    if (bean != null) {
                        bean.setReturningReasonDescription(s.toString());
                    }
                }
            });
        }
    }
}
