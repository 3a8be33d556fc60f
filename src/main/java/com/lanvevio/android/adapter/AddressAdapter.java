/*
 * Shows addresses in a RecyclerView, one row each with the address name. A selected address gets
 * dark text and a visible icon, and the rest get grey text with the icon hidden. The list comes
 * from outside through setAddresses and can be dropped with clearAddresses. Neither method
 * notifies observers, so the caller must trigger a refresh. Row taps go to an optional listener
 * with the address and its current adapter position.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvevio.android.address.R;
import com.lanvevio.android.entity.AddressInfo;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<AddressInfo> addresses;
    private OnAddressClickListener listener;

    public AddressAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAddressViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAddress((AddressViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, both before setAddresses and after clearAddresses.
        return addresses == null ? 0 : addresses.size();
    }

    public void setAddresses(List<AddressInfo> addresses) {
        this.addresses = addresses;
    }

    public void clearAddresses() {
        this.addresses = null;
    }

    public void setOnAddressClickListener(OnAddressClickListener listener) {
        this.listener = listener;
    }

    public AddressViewHolder createAddressViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach false gives the row correct layout params, and RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_address_list,
                parent,
                false);
        return new AddressViewHolder(view);
    }

    public void bindAddress(final AddressViewHolder holder, final int position) {
        // The list is read at bind time, so position must fall inside whatever list is set now.
        final AddressInfo address = addresses.get(position);
        holder.nameText.setText(address.getAddressName());
        // Every bind installs a fresh listener, which replaces the one a recycled row kept from
        // its previous address.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the click happens, not taken from the bind, so it
                    // reflects moves since binding. It can be NO_POSITION (-1) while the row is
                    // being removed.
                    listener.onAddressClick(address, holder.getAdapterPosition());
                }
            }
        });
        // Both branches set the text colour and the icon visibility, so a recycled row never keeps
        // the previous address's look.
        if (address.isSelected()) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.primary_black));
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.primary_grey_text));
            holder.selectIcon.setVisibility(View.GONE);
        }
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView selectIcon;

        public AddressViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.item_address_name_tv);
            selectIcon = (ImageView) view.findViewById(R.id.item_address_select_iv);
        }
    }

    public interface OnAddressClickListener {
        void onAddressClick(AddressInfo address, int position);
    }
}
