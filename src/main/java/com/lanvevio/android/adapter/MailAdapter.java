/*
 * Lists MailItem entries from a list the adapter keeps by reference, and colors each row by its
 * read status. Tapping the title or the check area opens the mail detail with the item's id.
 * Tapping the delete area shows a confirm dialog whose positive button calls deleteMail.
 * deleteMail posts a delete request and, on success, removes the item from that same list and
 * refreshes the adapter, so the caller's list changes too.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.MailItem;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.tools.CustomDialog;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class MailAdapter extends BaseAdapter {
    private String mailId;
	/**
	 * Lets the response callback in deleteMail refresh this adapter from inside its anonymous
	 * class.
	 */
	private MailAdapter self;
	private ArrayList<MailItem> mails;
	private LayoutInflater inflater = null;
	private Activity activity;
	/**
	 * Overwritten on every getView with the row being bound, so it always refers to the last bound
	 * row. It is used only to attach that row's listener.
	 */
	private RelativeLayout deleteLayout;
	private RelativeLayout checkLayout;
	
	public MailAdapter(ArrayList<MailItem> mails,Activity activity){
		this.mails = mails;
		this.activity = activity;
		// The inflater is created only for a non-null activity; getView needs it whenever no
		// recycled view is passed in.
		if (activity != null)
			inflater = (LayoutInflater)activity.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		self = this;
	}
	@Override
	public int getCount() {
		return mails.size();
	}

	@Override
	public Object getItem(int position) {
		return mails.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when a mail is deleted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MailViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.
					inflate(R.layout.insidestationadapter, null);
			holder = new MailViewHolder();
			holder.dateText = (TextView)convertView.
					findViewById(R.id.inside_date);
			holder.titleText = (TextView)convertView.
					findViewById(R.id.tv_name);
			holder.deleteText=(TextView)convertView.
					findViewById(R.id.tv_ivdelete);
			holder.checkText=(TextView)convertView.
					findViewById(R.id.tv_ivcheck);

			checkLayout = (RelativeLayout)convertView.findViewById(R.id.rl_check);
			deleteLayout = (RelativeLayout)convertView.findViewById(R.id.rl_delete);

			convertView.setTag(holder);
		} else {
			// The check and delete areas are not kept in the holder, so they are looked up again
			// on each reuse.
			holder = (MailViewHolder)convertView.getTag();
			checkLayout = (RelativeLayout)convertView.findViewById(R.id.rl_check);
			deleteLayout = (RelativeLayout)convertView.findViewById(R.id.rl_delete);
		}
		mailId = mails.get(position).getId();
		String status = mails.get(position).getStatus();
		String title = mails.get(position).getTitle();
		// Status "0" shows a red date and a black title, and status "1" shows a black date and a
		// gray title. For any other status, the row keeps the texts and colors of the view it
		// reuses, and a null status throws.
		if (status.equals("0")) {
			holder.dateText.setTextColor(activity.getResources().getColor(R.color.red));
			holder.dateText.setText(mails.get(position).getDate());
			holder.titleText.setText(mails.get(position).getTitle());
			holder.titleText.setTextColor(activity.getResources().getColor(R.color.black));
		} else if (status.equals("1")) {
			holder.dateText.setTextColor(activity.getResources().getColor(R.color.black));
			holder.dateText.setText(mails.get(position).getDate());
			holder.titleText.setText(mails.get(position).getTitle());
			holder.titleText.setTextColor(activity.getResources().getColor(R.color.gray));
		}

		// Both listeners read mails at click time using the position bound here, so the id they
		// open is whatever sits at that position when tapped.
		checkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle =new Bundle();
				bundle.putString("id", mails.get(position).getId());
				ActivityRouter.openInsideStationDetail(activity, bundle);

			}
		});

		holder.titleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle =new Bundle();
				bundle.putString("id", mails.get(position).getId());
				ActivityRouter.openInsideStationDetail(activity, bundle);

			}
		});

		// Deletion goes through the confirm dialog; nothing is sent until its positive button is
		// pressed.
		deleteLayout.setOnClickListener(new DeleteClickListener(1, position, activity));
		return convertView;
	}

	public void showDeleteConfirm(int position){
		CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(activity);
		builder.setMessage("您确定要删除该信件吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						deleteMail(position);
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						dialog.dismiss();
					}
				});

		CustomDialog dialog = builder.create();
		dialog.show();
	}


	public void deleteMail(int position){
		// Without stored credentials, the login screen opens and no request is sent.
		if (TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
			ActivityRouter.openPhoneLogin(activity);
		} else {
			String time = StringUtils2.formatTimestamp(System.currentTimeMillis());
			// The item is taken now, so a later shift in positions does not change which mail the
			// response removes.
			final MailItem item = mails.get(position);
			RequestParams2 urlString = ApiActions.ApiApp_MyAccountMailDelete(item.getId(), time);
			RequestDispatcher.sendPost(urlString,
					new ResponseListener(){
						@Override
						public void onJsonResponse(JSONObject json){
							super.onJsonResponse(json);
							if (json == null) {
								return;
							}
							// optInt yields 0 when errorNum is absent, so a response without that
							// key counts as success.
							int errorNum = json.optInt("errorNum");
							if(errorNum==0){
								// Removes the mail captured when the request was sent.
								mails.remove(item);
								self.notifyDataSetChanged();
								ToastUtil.showToast("删除成功！！");
							} else{
								ToastUtil.showToast("删除失败！！");
							}
						}
					}
			);
		}


	}





	/**
	 * Only the position is used on click; it opens the confirm dialog for that row.
	 */
	class DeleteClickListener implements View.OnClickListener {

		int type = 0;
		private Context context = null;
		int position;

		public DeleteClickListener(int type, int position, Context context) {
			this.type = type;
			this.position = position;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			showDeleteConfirm(position);
		}

	}
	
	/**
	 * Filled once per inflated row and kept as the view tag.
	 */
	private class MailViewHolder {
		public TextView dateText;
		private TextView titleText;
		private TextView deleteText;
		private TextView checkText;
	}
}
