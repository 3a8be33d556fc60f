/*
 * Shows one row per invited friend: picture, name and time, and below them one text line per
 * reward step of that friend. The constructor hands the friend list to setItems. getView binds
 * rows through a ViewHolder kept in the row's tag. Each step line takes both its text and its
 * selected state from whether that step has been received, so received and waiting steps can be
 * told apart.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.MgmFriendRoot;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;

import java.util.List;

/**
 * The invited friends (MgmInvestedActivity, MgmRewardActivity): one row each, with the friend's
 * picture, name and time, and a line for each reward step, marked when it has been received.
 */
public class MgmFriendAdapter extends BaseListAdapter<MgmFriendRoot.FriendInfo> {

    public MgmFriendAdapter(Context context, List<MgmFriendRoot.FriendInfo> friends) {
        super(context);
        setItems(friends);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mgm_friend, parent, false);
            holder = new ViewHolder();
            holder.imageView = (EnhancedImageView) convertView.findViewById(R.id.iv_friend_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_friend_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_friend_time);
            holder.stepsLayout = (LinearLayout) convertView.findViewById(R.id.ll_friend_steps);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MgmFriendRoot.FriendInfo friend = (MgmFriendRoot.FriendInfo) getItem(position);
        if (friend != null) {
            ImageLoader2.loadImage(friend.getUserImage(), holder.imageView);
            holder.nameView.setText(friend.getUserName());
            holder.timeView.setText(friend.getTime());
            // A recycled row still holds the step lines of the friend it showed before. Clearing
            // first keeps a friend with two steps from also showing the previous friend's third.
            holder.stepsLayout.removeAllViews();
            for (MgmFriendRoot.FriendInfo_Child step : friend.getLists()) {
                TextView stepView = new TextView(context);
                // Both string resources take the step's title and content as format arguments;
                // only the choice of resource depends on isIsGet().
                stepView.setText(context.getString(step.isIsGet() ? R.string.mgm_friend_step_got : R.string.mgm_friend_step_waiting,
                        step.getTitle(), step.getContent()));
                // The selected state mirrors isIsGet(), the same flag that picked the string.
                stepView.setSelected(step.isIsGet());
                holder.stepsLayout.addView(stepView);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        EnhancedImageView imageView;
        TextView nameView;
        TextView timeView;
        LinearLayout stepsLayout;
    }
}
