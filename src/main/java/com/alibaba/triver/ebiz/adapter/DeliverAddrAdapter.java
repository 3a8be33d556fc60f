/*
 * Binds a list of delivery addresses to list-view rows and keeps at most one row styled as
 * selected. getView inflates a row or reuses one, caching an AddressHolder in the row's tag, and
 * bindView fills the texts and wires the click handlers. A click reverts the previously selected
 * row to plain colours, reports the address to the listener, then paints the clicked row with the
 * selection background and white text. mLastHolder and mCurrentAddress carry that selection across
 * clicks and binds, and a home address id preselects its matching row during binding.
 */
package com.alibaba.triver.ebiz.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.triver.api.ebiz.R;
import com.alibaba.triver.ebiz.model.DeliverAddrInfo;

import java.util.ArrayList;
import java.util.List;

public class DeliverAddrAdapter extends BaseAdapter {
    Activity activity;
    private OnAddressOptionListener listener;
    private List<DeliverAddrInfo> mList = new ArrayList<>();
    /**
     * Id of the address to preselect when its row is bound; null or empty turns preselection off.
     */
    private String mHomeDeliverID = null;
    /**
     * Holder of the row painted as selected, paired with mCurrentAddress; both stay null until a
     * click or a home-id match, and the next click repaints this holder back to plain colours
     * before painting the new one.
     */
    private AddressHolder mLastHolder;
    private DeliverAddrInfo mCurrentAddress;

    public DeliverAddrAdapter(Activity activity, OnAddressOptionListener onAddressOptionListener) {
        this.activity = activity;
        this.listener = onAddressOptionListener;
    }

    public interface OnAddressOptionListener {
        void onClick(DeliverAddrInfo address, int position);
        void onLongClick(DeliverAddrInfo address);
    }

    public void setHomeAddressId(String addrId){
        mHomeDeliverID = addrId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public DeliverAddrInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds the holder cached in a new row's tag; an override must still return an AddressHolder,
     * because getView casts the tag to that type.
     */
    protected AddressViewHolder view2Holder(View itemView) {
        return new AddressHolder(itemView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.triver_gethome_item_delivery_address_list, parent, false);
            // Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(view2Holder(convertView));
        }
        bindView((AddressHolder) convertView.getTag(), position);
        return convertView;
    }

    /**
     * Fills the row for the address at position and sets click handlers that capture this holder
     * and address, so each rebind replaces the handlers of a reused row.
     */
    protected void bindView(AddressHolder holder, final int position) {
        final DeliverAddrInfo address = mList.get(position);

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener){
                    // The earlier selection is reverted before the listener runs and the new row
                    // is styled after it; without a listener, clicks change no styling at all.
                    if(mLastHolder != null) {
                        ChangeHolderStyle(mLastHolder, mCurrentAddress, true);
                    }
                    listener.onClick(address, position);
                    ChangeHolderStyle(holder, address, false);
                    mCurrentAddress = address;
                    mLastHolder = holder;
                }
            }
        });
        holder.parent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(null != listener) {
                    listener.onLongClick(address);
                }
                // Returning true consumes the long press, so no click is fired after it.
                return true;
            }
        });
        holder.name.setText(address.getName());
        holder.phone.setText(address.getMobile());
        String address_loc = address.getAddress();
        holder.address.setText(address_loc);
        // A recycled view that was the selected holder may now show another address; clearing
        // mLastHolder keeps the next click from writing the old address's texts into this row.
        if (holder == mLastHolder && address != mCurrentAddress) {
            mLastHolder = null;
        }
        // A row whose id matches a non-empty home address id is highlighted during bind and
        // becomes the current selection, unless another row is already selected. Every other row
        // gets a white background, and its text keeps the colours set just above.
        if(mHomeDeliverID != null && !mHomeDeliverID.isEmpty() && address.getId().equals(mHomeDeliverID)
                && (mCurrentAddress == null || mHomeDeliverID.equals(mCurrentAddress.getId()))){
            ChangeHolderStyle(holder, address, false);
            mCurrentAddress = address;
            mLastHolder = holder;
        }else {
            holder.parent.setBackgroundColor(0xffffffff);
        }
    }

    /**
     * Repaints a row: allRevert gives a white background with black name and phone and the address
     * in the list text colour, otherwise the selection background with all three texts white. It
     * returns unchanged when the holder's parent, name or address view is missing or the info has
     * no id or address; a null name or mobile becomes empty text.
     */
    private void ChangeHolderStyle(AddressHolder holder, DeliverAddrInfo info, boolean allRevert) {
        if(holder == null || holder.parent == null
                || holder.name== null
                || holder.address == null)
            return;
        if(info == null || info.getId() == null || info.getAddress() == null)
            return;
        if(allRevert){
            holder.parent.setBackgroundColor(0xffffffff);
            if (info.getName() != null) {
                SpannableString ss = new SpannableString(info.getName());
                ss.setSpan(new ForegroundColorSpan(0xff000000), 0, ss.length(), 0);
                holder.name.setText(ss);
            } else {
                holder.name.setText("");
            }
            if (info.getMobile() != null) {
                SpannableString ss = new SpannableString(info.getMobile());
                ss.setSpan(new ForegroundColorSpan(0xff000000), 0, ss.length(), 0);
                holder.phone.setText(ss);
            } else {
                holder.phone.setText("");
            }
            if (info.getAddress() != null) {
                SpannableString ss = new SpannableString(info.getAddress());
                ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.triver_address_list_item_text_color2)), 0, ss.length(), 0);
                holder.address.setText(ss);
            } else {
                holder.address.setText("");
            }

        }else {
            holder.parent.setBackgroundColor(activity.getResources().getColor(R.color.triver_address_list_item_select_bg));
            if (info.getName() != null) {
                SpannableString ss = new SpannableString(info.getName());
                ss.setSpan(new ForegroundColorSpan(0xffffffff), 0, ss.length(), 0);
                holder.name.setText(ss);
            } else {
                holder.name.setText("");
            }
            if (info.getMobile() != null) {
                SpannableString ss = new SpannableString(info.getMobile());
                ss.setSpan(new ForegroundColorSpan(0xffffffff), 0, ss.length(), 0);
                holder.phone.setText(ss);
            } else {
                holder.phone.setText("");
            }
            if (info.getAddress() != null) {
                SpannableString ss = new SpannableString(info.getAddress());
                ss.setSpan(new ForegroundColorSpan(0xffffffff), 0, ss.length(), 0);
                holder.address.setText(ss);
            } else {
                holder.address.setText("");
            }
        }
    }

    private String getShortName(String name){
        if(name.length() > 4){
            return name.substring(0, 4) + "...";
        }else {
            return name;
        }
    }

    /**
     * Copies the given addresses into the adapter's own list, so later changes to the caller's
     * list are not shown; null leaves the list empty, and the selection fields are kept as they
     * are.
     */
    public void setData(List<DeliverAddrInfo> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Row holder whose parent and convertView are both the inflated row; parent receives the click
     * handlers and the background colour.
     */
    static class AddressHolder extends AddressViewHolder {
        public View convertView;
        public TextView name;
        public TextView phone;
        public TextView address;
        public View parent;

        public AddressHolder(View convertView) {
            this.convertView = convertView;
            this.name = (TextView) convertView.findViewById(R.id.delivery_address_name);
            this.phone = (TextView) convertView.findViewById(R.id.delivery_address_phone);
            this.address = (TextView) convertView.findViewById(R.id.delivery_address_location);
            this.parent = convertView;
        }
    }
}
