/*
 * Lets the user pick items from a buyer list, then either hands the picks to a list-creation
 * screen or commits them to the server and shares the result as an image. One request fills both
 * the item grid and a banner carousel, and the adapter callbacks keep selectedItems in step with
 * the grid and refresh the counter. In the commit flow a successful commit stores commitResult,
 * and its list id drives the share-image request. The chosen platform travels as the request code
 * through MgmShareImageCreateActivity and back into onActivityResult, which shares the returned
 * file. commitCount and committedItemCount let a repeated press skip a second commit, and EventBus
 * string events later fetch a share coupon or close the screen.
 */
package com.lanvevio.android.update.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.b.a.r;
import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityNavigator;
import com.lanvevio.android.entity.BuyerListCommitResult;
import com.lanvevio.android.entity.BuyerListInfo;
import com.lanvevio.android.entity.BuyerShareImageInfo;
import com.lanvevio.android.entity.ShareCouponInfo;
import com.lanvevio.android.util.DeepLinkHandler;
import com.lanvevio.android.util.DensityUtil;
import com.lanvevio.android.util.DialogUtil;
import com.lanvevio.android.util.DimenUtils;
import com.lanvevio.android.update.adapter.BannerPagerAdapter2;
import com.lanvevio.android.update.adapter.ItemListAdapter;
import com.lanvevio.android.update.common.ApiUrls;
import com.lanvevio.android.update.common.CommonTracker;
import com.lanvevio.android.update.callback.JsonResponseListener;
import com.lanvevio.android.update.helper.HttpRequester;
import com.lanvevio.android.update.helper.ShareHelper;
import com.lanvevio.android.update.helper.web.UrlSource;
import com.lanvevio.android.view.BannerViewPager;
import com.lanvevio.android.view.CircleIndicator;
import com.lanvevio.android.view.NestedGridView;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MgmShoppingCartListActivity extends BaseActivity
{
	NestedGridView gridView;

	TextView remindView;

	ItemListAdapter adapter;

	TextView numView;

	/**
	 * Items the user has ticked in the grid. The adapter callbacks add or remove an item only when
	 * that changes the list, so it never holds an equal item twice and its size is the count
	 * shown.
	 */
	protected ArrayList<BuyerListInfo.ItemList> selectedItems = new
			ArrayList<BuyerListInfo.ItemList>();

	TextView bannerTitle;

	protected BannerViewPager bannerPager;

	protected CircleIndicator indicator;

	protected LinearLayout indicatorLayout;

	protected RelativeLayout bannerLayout;

	protected BannerPagerAdapter2 bannerAdapter;

	protected com.e.a.b.c_2 displayOptions = new com.e.a.b.c_2.a_2()
			.a(R.drawable.bg_login1).c(R.drawable.bg_login1)
			.d(R.drawable.bg_login1).a(true).b(true).c();

	/**
	 * Set in parseIntent. Type 1 sends the selection to the list-creation screen and type 2
	 * commits and shares it. With any other value the create button does nothing beyond the
	 * empty-selection check.
	 */
	int listType;

	Button createButton;

	protected ShareHelper shareHelper;

	/**
	 * Counts successful commits in this activity. isAllSelected needs it above zero before the
	 * earlier commitResult may be reused.
	 */
	int commitCount;

	/** Number of items in the last successful commit. */
	private int committedItemCount;

	/**
	 * Replaced on every commit response, whether it succeeded or not. Its list id feeds the
	 * share-image and share-coupon requests.
	 */
	BuyerListCommitResult commitResult;

	/**
	 * The last share-image response. On success the whole object is handed to
	 * MgmShareImageCreateActivity as an extra.
	 */
	BuyerShareImageInfo shareImageInfo;

	RelativeLayout remindLayout;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_mgm_shoppingcart_list);
		this.gridView = (NestedGridView) findViewById(R.id.gridview);
		this.remindView = (TextView) findViewById(R.id.tv_remind);
		this.bannerTitle = (TextView) findViewById(R.id.tv_banner_title);
		this.bannerPager = (BannerViewPager) findViewById(R.id.banner_viewpager);
		this.indicator = (CircleIndicator) findViewById(R.id.banner_indicator);
		this.indicatorLayout = (LinearLayout) findViewById(R.id.ll_banner_indicator_content);
		this.bannerLayout = (RelativeLayout) findViewById(R.id.rel_banner);
		this.numView = (TextView) findViewById(R.id.tv_num);
		this.createButton = (Button) findViewById(R.id.btn_createlist);
		shareHelper = new ShareHelper(getActivity());
		this.remindLayout = (RelativeLayout) findViewById(R.id.rel_remind);
	}

	@Override
	protected void parseIntent(Intent intent) {
		super.parseIntent(intent);
        // Without the extra the type defaults to 2, which is the commit-and-share flow.
        this.listType = intent.getIntExtra("intent_extra_buyer_list_type", 2);
	}

	@Override
	protected void initData() {
		super.initData();
		// Shows a count of zero before any data arrives. fetchBuyerList then fills the grid and
		// banner asynchronously.
		updateSelectedCount();
		fetchBuyerList();
		updateButtonText();

	}

	@Override
	protected void initListeners() {
		super.initListeners();
	}

	public void updateButtonText()
	{
		// Only type 1 relabels the button; type 2 keeps the layout's own text.
		if (this.listType == 1)
		{
			this.createButton.setText("创建清单");
		}
	}

	@Override
	protected void initToolbar() {
		setupToolbar(R.id.toolbar, R.id.toolbar_title, R.string.mgm_shoppinglist_title);
		this.toolbar.setNavigationIcon(R.drawable.action_back);
	}

	/**
	 * 加载商品列表及广告位
	 */
	private void fetchBuyerList()
	{
		// The loading indicator stays up until a callback below ends it. A network error hides it
		// with a toast. A JSON reply hides it after either filling the screen or showing the
		// server's errorInfo.
		showLoading();
		final String url = ApiUrls.getBuyerListUrl();
		HttpRequester.request(url,
				new JsonResponseListener()
		{

			public void onErrorCode(int error, String method) {
				super.onErrorCode(error, method);
			}

			@Override
			public void onErrorResponse(r error) {
				super.onErrorResponse(error);
				showToast("网络异常");
				hideIndicator();
				hideLoading();
			}

			@Override
			public void onJsonResponse(JSONObject jsonObject) {
				super.onJsonResponse(jsonObject);
				BuyerListInfo info = new BuyerListInfo(jsonObject);
				// An errorNum of 0 marks success. Any other value leaves the grid and banner
				// unfilled and hides the banner dots.
				if ((info != null) && info.getErrorNum() == 0)
				{
					showItemList(info);
					setupBanner(info);
				}
				else
				{
					hideIndicator();
					showToast(jsonObject.optString("errorInfo"));
				}
				hideLoading();
			}

			@Override
			public void onResponse(String str) {
				super.onResponse(str);
			}
		});
	}

	private void showItemList(BuyerListInfo info)
	{
		// Each load builds a new adapter and attaches the selection listener to it. selectedItems
		// itself is not cleared here.
		this.adapter = new ItemListAdapter(info.getItemList(), getActivity());
		this.gridView.setAdapter(this.adapter);
		// The reminder text appears only when the list is empty.
		if (info.getItemList().size() == 0)
		{
			this.remindView.setVisibility(View.VISIBLE);
		}
		this.adapter.setItemClickListener(new ItemListAdapter.ItemClickListener()
		{
			@Override
			public void onItemSelected(BuyerListInfo.ItemList item) {
				// The contains check keeps duplicates out of the list and skips the counter
				// refresh when nothing changed.
				if (!MgmShoppingCartListActivity.this.selectedItems.contains(item))
				{
					MgmShoppingCartListActivity.this.selectedItems.add(item);
					MgmShoppingCartListActivity.this.updateSelectedCount();
				}
			}

			@Override
			public void onItemDeselected(BuyerListInfo.ItemList item) {
				// Only an item that is present gets removed, so a deselect of an unknown item
				// leaves the count as it is.
				if (MgmShoppingCartListActivity.this.selectedItems.contains(item))
				{
					MgmShoppingCartListActivity.this.selectedItems.remove(item);
					MgmShoppingCartListActivity.this.updateSelectedCount();
				}
			}
		});
	}

	public void setupBanner(final BuyerListInfo info)
	{
		try
		{
			// Sizes the banner to the full screen width at a 3:1 ratio; a 1080 px wide screen
			// gives a 1080 x 360 banner. If the parent's params are not LinearLayout params, the
			// cast throws and the catch below ends the setup.
			LinearLayout.LayoutParams bannerLayoutParams = (LinearLayout.LayoutParams)
					this.bannerLayout.getLayoutParams();
			bannerLayoutParams.width = DimenUtils.getScreenWidth(getActivity());
			bannerLayoutParams.height = (DimenUtils.getScreenWidth(getActivity()) / 3);
			this.bannerLayout.setLayoutParams(bannerLayoutParams);
			this.indicator.setSpacing(DimenUtils.dip2px(this.context, 6.0F));
			this.indicator.setRadius(DimenUtils.dip2px(this.context, 4.0F));
			this.indicator.setStrokeColor(getResources().getColor(R.color.white_half));
			this.indicator.setFillColor(getResources().getColor(R.color.white));
			if (info.getBannerList() != null)
			{
				this.indicator.setCircleCount(info.getBannerList().size());
				// The dots show only when there are at least two banners. With one banner or none
				// the row is INVISIBLE, so it still keeps its space.
				if (info.getBannerList().size() <= 1)
				{
					this.indicatorLayout.setVisibility(View.INVISIBLE);
				}
				else
				{
					this.indicatorLayout.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				this.indicatorLayout.setVisibility(View.INVISIBLE);
			}
			this.bannerAdapter = new BannerPagerAdapter2(getActivity());
			this.bannerAdapter.setBanners(info.getBannerList());
			// Any banner also reveals the reminder bar.
			if (info.getBannerList().size() != 0)
			{
				this.remindLayout.setVisibility(View.VISIBLE);
			}
			this.bannerPager.setIndicator(this.indicator);
			this.bannerPager.setAdapter(this.bannerAdapter);
			this.bannerAdapter.setBannerClickListener(new BannerPagerAdapter2.BannerClickListener()
			{
				public void onBannerClick(View view, int pos) {
					// A banner with a valid URL goes to the deep-link handler first. Only when
					// that returns false is the click tracked and the URL opened in the in-app web
					// page, tagged as coming from the welfare service. An invalid URL does
					// nothing.
					if ((info != null) && (info.getBannerList() != null))
					{
						BuyerListInfo.BannerList bannerInfo = info.getBannerList().get(pos);
						if ((DensityUtil.isValidUrl(bannerInfo.getHttpUrl()))
								&& (!DeepLinkHandler.handle(MgmShoppingCartListActivity.this.getActivity(),
										bannerInfo.getHttpUrl())))
						{
							CommonTracker.trackBannerClick(MgmShoppingCartListActivity.this.getActivity(),
									MgmShoppingCartListActivity.this.tag);
							Bundle bundle = new Bundle();
							bundle.putString("intent_extra_mgm_url", bannerInfo.getHttpUrl());
							bundle.putSerializable("intent_extra_url_source_tag",
									UrlSource.FROM_WELFARE_SERVICE);
							ActivityNavigator.startMgmUrlActivity(MgmShoppingCartListActivity.this.getActivity(), bundle);
						}
					}
				}
			});
		}
		catch (Exception e)
		{
			// Any failure while laying out or filling the banner is only printed; no toast or
			// retry follows.
			e.printStackTrace();
		}
	}

	public void hideIndicator()
	{
		// Called on every failed load, so no stray dots show without banners.
		this.indicatorLayout.setVisibility(View.INVISIBLE);
	}

	public void updateSelectedCount()
	{
		// Colors just the number red. With 3 items the text is "已选 3 件商品" and indexOf("3") gives
		// 3, so the span covers characters 3 to 4. The prefix holds no digits, so the first match
		// is the count. -65536 is opaque red (0xFFFF0000) and flag 34 is SPAN_EXCLUSIVE_INCLUSIVE.
		this.numView.setText("已选 " + this.selectedItems.size() + " 件商品");
		String selectString = "" + this.selectedItems.size();
		int colorStart = this.numView.getText().toString().indexOf(selectString);
		int colorEnd = colorStart + selectString.length();
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(this.numView.getText()
				.toString());
		spanBuilder.setSpan(new ForegroundColorSpan(-65536), colorStart, colorEnd, 34);
		this.numView.setText(spanBuilder);
	}

	/**
	 * This handler takes a View and is separate from the lifecycle onCreate(Bundle). An empty
	 * selection only gets a toast. Otherwise listType picks between opening the create screen,
	 * with the selection as a serializable extra, and the commit-and-share flow.
	 */
	public void onCreate(View view)
	{
		if (this.selectedItems.size() == 0)
		{
			showToast("您还未选择商品");
		}
		else
		{
			if (this.listType == 1)
			{
				Bundle bundle = new Bundle();
				bundle.putSerializable("intent_extra_buyer_list_bean", this.selectedItems);
				ActivityNavigator.startBuyerListCreateActivity(getActivity(), bundle);
			}
			else
			{
				if (this.listType != 2)
				{
					return;
				}
				try
				{
					// If every shown item is already selected and the last successful commit
					// covered them all, the earlier commit result is reused for sharing instead
					// of committing again.
					boolean selectAll = isAllSelected();
					if (selectAll)
					{
						showShareDialog();
					}
					else
					{
						commitList();
					}
					// The click is tracked whether the earlier result is reused or a new commit
					// starts.
					CommonTracker.trackCreateListClick(getActivity(), this.tag);
				}
				catch (Exception e)
				{
					// A failure drops the loading indicator that commitList may have raised.
					e.printStackTrace();
					hideLoading();

				}
			}
		}
	}

	public void commitList()
	{
		showLoading();
		// The selection is serialized to JSON with Gson and placed in the request URL; the other
		// arguments are fixed here.
		String url = ApiUrls.getCommitBuyerListUrl(null, null, 2, new Gson().toJson(this.selectedItems));
		HttpRequester.request(url, new JsonResponseListener() {
			@Override
			public void onErrorCode(int error, String method) {
				super.onErrorCode(error, method);
			}

			@Override
			public void onErrorResponse(r error) {
				super.onErrorResponse(error);
				showToast("网络异常");
				hideLoading();
			}

			@Override
			public void onJsonResponse(JSONObject jsonObject) {
				super.onJsonResponse(jsonObject);
			}

			@Override
			public void onResponse(String str) {
				super.onResponse(str);
				// The commit reply is parsed from the raw string in onResponse, not in
				// onJsonResponse.
				commitResult = new Gson().fromJson(str, BuyerListCommitResult.class);
				if ((commitResult != null) && (commitResult.getErrorNum() == 0))
				{
					// On success both counters record this commit so that isAllSelected can match
					// it later. The adapter is told which items went in before the share dialog
					// opens.
					MgmShoppingCartListActivity.this.commitCount++;
					MgmShoppingCartListActivity.this.committedItemCount = MgmShoppingCartListActivity.this.selectedItems.size();
					MgmShoppingCartListActivity.this.adapter.setCommittedItems(MgmShoppingCartListActivity.this.selectedItems);
					showShareDialog();
				}
				else
				{
					// Reached when commitResult is null as well as on a server error.
					showToast(commitResult != null ? commitResult.getErrorInfo() : "网络异常");
				}
				// Loading is hidden after either outcome. A share-image request started from the
				// dialog raises it again.
				hideLoading();
			}

		});
	}

	private boolean isAllSelected()
	{
		boolean result = false;
        try
        {
            // True only when a commit has succeeded, its size matches the current selection, and
            // the selection covers every item in the grid. With 5 of 5 items committed and still
            // selected the result is true; deselecting one makes the sizes 4 and 5 and the result
            // false. Any exception, such as a missing adapter, yields false, which sends the
            // caller into a fresh commit.
            if ((this.commitCount > 0) && (this.committedItemCount == this.selectedItems.size()) && (this.selectedItems.size() == this.adapter.getItems().size()) && (this.selectedItems.containsAll(this.adapter.getItems())))
            {
                result = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
	}

	private void showShareDialog()
	{
		// Without a commit result there is no list id to share, so the user sees only a toast.
		if (this.commitResult == null)
		{
			hideLoading();
			showToast("分享清单失败");
		}
		else
		{
			// Each platform button passes its own request code: 11 for WeChat, 12 for Moments, 13
			// for Weibo. onActivityResult maps the code back to the platform.
			this.shareHelper.show(new ShareHelper.ShareClickListener()
			{

				public void onWechatClick(View view) {
					MgmShoppingCartListActivity.this.requestShareImage(11, MgmShoppingCartListActivity.this.commitResult.getListId());
					CommonTracker.trackWechatShare(MgmShoppingCartListActivity.this.getActivity(),
							MgmShoppingCartListActivity.this.tag);
				}

				public void onWechatMomentClick(View view) {
					MgmShoppingCartListActivity.this.requestShareImage(12, MgmShoppingCartListActivity.this.commitResult.getListId());
					CommonTracker.trackWechatMomentShare(MgmShoppingCartListActivity.this.getActivity(),
							MgmShoppingCartListActivity.this.tag);
				}

				public void onWeiboClick(View view) {
					MgmShoppingCartListActivity.this.requestShareImage(13, MgmShoppingCartListActivity.this.commitResult.getListId());
					CommonTracker.trackWeiboShare(MgmShoppingCartListActivity.this.getActivity(),
							MgmShoppingCartListActivity.this.tag);
				}
			});
		}
	}

	public void requestShareImage(final int sharePlatform, String listId)
	{
		// On success the loading indicator is not hidden here. It stays up while the image screen
		// runs, and onActivityResult hides it.
		showLoading();
		final String url = ApiUrls.getShareImageUrl(listId);
		HttpRequester.request(url,
				new JsonResponseListener()
		{

			public void onErrorCode(int error, String method) {
				super.onErrorCode(error, method);
			}

			@Override
			public void onErrorResponse(r error) {
				super.onErrorResponse(error);
				showToast("分享清单失败");
				hideLoading();
			}

			@Override
			public void onJsonResponse(JSONObject jsonObject) {
				super.onJsonResponse(jsonObject);
				shareImageInfo = new BuyerShareImageInfo(jsonObject);
				if ((shareImageInfo != null) && shareImageInfo.getErrorNum() == 0)
				{
					Intent intent = new Intent(getActivity(), MgmShareImageCreateActivity.class);
					intent.putExtra("intent_extra_buyer_list_bean",
							MgmShoppingCartListActivity.this.shareImageInfo);
					// sharePlatform becomes the request code, so the result can be routed to the
					// matching platform.
					startActivityForResult(intent, sharePlatform);
				}
				else
				{
					hideIndicator();
					showToast(jsonObject.optString("errorInfo"));
					hideLoading();
				}
			}

			@Override
			public void onResponse(String str) {
				super.onResponse(str);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is RESULT_OK. Any other result only drops the loading indicator.
		if (resultCode != -1)
		{
			hideLoading();
		}
		else
		{
			hideLoading();
			String filePath = data.getStringExtra("intent_extra_buyer_image_path");
			File imageFile = new File(filePath);
			// The image path comes back in the result intent, and the file must exist before it is
			// shared; otherwise a failure toast shows. An unknown request code shares nothing.
			if ((imageFile != null) && (imageFile.exists()))
			{
				switch (requestCode)
				{
				default:
					break;
				case 11:
					this.shareHelper.share(Wechat.NAME, filePath);
					break;
				case 12:
					this.shareHelper.share(WechatMoments.NAME, filePath);
					break;
				case 13:
					this.shareHelper.share(SinaWeibo.NAME, filePath);
				}
			}
			else
			{
				showToast("分享清单失败");
			}
		}
	}

	/**
	 * EventBus delivers this on the main thread. A null event or any other string is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent(String event) {
		if (event != null)
		{
			if ("TYPE_SHARE_CLIENT".equals(event))
			{
				// Expects commitResult to have been set by an earlier commit, since its list id
				// names the list whose coupon is fetched.
				String url = ApiUrls.getShareCouponUrl(this.commitResult.getListId());
				HttpRequester.request(url, new JsonResponseListener()
				{
					@Override
					public void onErrorCode(int error, String method) {
						super.onErrorCode(error, method);
					}

					@Override
					public void onErrorResponse(r error) {
						super.onErrorResponse(error);
					}

					@Override
					public void onJsonResponse(JSONObject jsonObject) {
						super.onJsonResponse(jsonObject);
						ShareCouponInfo info = new ShareCouponInfo(jsonObject);
						// The tip dialog appears only when flagKey is 0. Network errors and other
						// flags show nothing.
						if ((info != null) && (info.getFlagKey() == 0))
						{
							DialogUtil.showTipDialog(getActivity(), info.getCouponDes(), "我知道了");
						}
					}

					@Override
					public void onResponse(String str) {
						super.onResponse(str);
					}
				});
			}
			else if ("event_share_list_create".equals(event))
			{
				// Finishes this screen when the list-created event arrives.
				finish();
			}
		}
	}
}
