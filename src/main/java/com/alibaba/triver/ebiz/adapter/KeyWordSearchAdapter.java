/*
 * Shows place search results in a list view, one row per WlcPoiNearbyInfo with a name and an
 * address, reusing rows through a holder kept in each row's tag. The data can be replaced,
 * appended to, cleared, or filled from search tips that are converted into WlcPoiNearbyInfo
 * objects. mIsTips records whether the current rows came from tips, and each click passes it to
 * the listener together with the item and its position.
 */
package com.alibaba.triver.ebiz.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.triver.api.ebiz.R;
import com.alibaba.triver.ebiz.model.SearchTipsData;
import com.alibaba.triver.ebiz.model.WlcPoiNearbyInfo;

import java.util.ArrayList;
import java.util.List;

public class KeyWordSearchAdapter extends BaseAdapter {

    Activity activity;
    private OnAddressOptionListener listener;
    private List<WlcPoiNearbyInfo> mList = new ArrayList<>();
    /**
     * True while the rows came from setTipsData; setData and addData reset it, while clearData
     * leaves it as it was.
     */
    private boolean mIsTips = false;

    public KeyWordSearchAdapter(Activity activity, OnAddressOptionListener onAddressOptionListener){
        this.activity = activity;
        this.listener = onAddressOptionListener;
    }

    public interface OnAddressOptionListener {
        void onClick(WlcPoiNearbyInfo address, int position, boolean isTips);
        void onLongClick(WlcPoiNearbyInfo address);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public WlcPoiNearbyInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds the holder cached in a new row's tag; an override must still return this
     * AddressHolder type, because getView casts the tag to it.
     */
    protected AddressViewHolder view2Holder(View itemView) {
        return new KeyWordSearchAdapter.AddressHolder(itemView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.triver_gethome_item_keyword_search_list, parent, false);
            convertView.setTag(view2Holder(convertView));
        }
        bindView((KeyWordSearchAdapter.AddressHolder) convertView.getTag(), position);
        return convertView;
    }

    protected void bindView(KeyWordSearchAdapter.AddressHolder holder, final int position) {
        final WlcPoiNearbyInfo address = mList.get(position);

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener){
                    // mIsTips is read when the row is tapped, not when it was bound, so the
                    // listener learns the source of the data shown at that moment.
                    listener.onClick(address, position, mIsTips);
                }
            }
        });
        holder.parent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(null != listener) {
                    listener.onLongClick(address);
                }
                return true;
            }
        });
        holder.name.setText(address.getName());
        String address_loc = address.getAddress();
        holder.address.setText(address_loc);
    }

    public void setData(List<WlcPoiNearbyInfo> list) {
        mList.clear();
        mList.addAll(list);
        mIsTips = false;
        notifyDataSetChanged();
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends results after the existing rows; a null list is ignored and leaves mIsTips
     * untouched.
     */
    public synchronized void addData(List<WlcPoiNearbyInfo> list) {
        if (list != null) {
            mIsTips = false;
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the rows with tips converted to WlcPoiNearbyInfo, copying id, name, address, adcode
     * and location; a null or empty list changes nothing, so the earlier rows and mIsTips stay.
     */
    public void setTipsData(List<SearchTipsData> list){
        if(list != null && list.size() > 0) {
            mIsTips = true;
            mList.clear();
            WlcPoiNearbyInfo wlcPoiNearbyInfo;
            for(SearchTipsData data : list){
                wlcPoiNearbyInfo = new WlcPoiNearbyInfo();
                wlcPoiNearbyInfo.setId(data.id);
                wlcPoiNearbyInfo.setName(data.name);
                wlcPoiNearbyInfo.setAddress(data.address);
                wlcPoiNearbyInfo.setAdcode(data.adcode);
                wlcPoiNearbyInfo.setLocation(data.location);
                mList.add(wlcPoiNearbyInfo);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Row holder for the keyword layout; parent is the row itself and takes the click handlers.
     */
    static class AddressHolder extends AddressViewHolder {
        public View convertView;
        public TextView name;
        public TextView address;
        public View parent;

        public AddressHolder(View convertView) {
            this.convertView = convertView;
            this.name = (TextView) convertView.findViewById(R.id.keyword_search_item_name);
            this.address = (TextView) convertView.findViewById(R.id.keyword_search_item_address);
            this.parent = convertView;
        }
    }
}
