/*
 * Shows the home-page tab of upcoming launches: a list of upcoming events under a header that
 * counts down to a launch time, with a subscribe action on each event. getEntityList sends a GET
 * with the stored user id and hands the JSON reply to showResult. showResult parses an
 * UpcomingBean, refills mList from the first message bean's events, keeps that bean's launch time,
 * and switches between the empty tip and the list before updateUI redraws the header and the
 * adapter. Loads start from setViewStatus, onPageResume and refreshFragment, and also when the tab
 * becomes visible while the empty tip is showing. A subscribe tap on an unsubscribed event checks
 * network and login, asks for confirmation, and then bookEvent posts the change and updates that
 * event in place.
 */
package com.lanvevio.android.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.adapter.ShortcutAdapterH;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.CountTimer;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.entity.UpcomingBean;
import com.lanvevio.android.entity.UpcomingEvent;
import com.lanvevio.android.entity.UpcomingMsgBean;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.res.R;
import com.lanvevio.android.tools.CustomDialog.CustomDialogBuilder;
import com.lanvevio.android.ui.smartrefresh.layout.SmartRefreshLayout;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageOnNewFragment extends HomePageBaseFragment {

    /**
     * Header child views, filled by getHeadView and written by updateHead; updateHead depends on
     * getHeadView having run first.
     */
    protected LinearLayout mOnNewTime;
    protected LinearLayout mOnNewOver;
    protected TextView mCount;
    protected TextView mUnit;
    protected TextView mTips;

    protected ShortcutAdapterH mHomePageOnNewAdapter;

    /**
     * Events currently shown. showResult clears and refills this list on each successful response,
     * and updateUI wraps it into adapter items.
     */
    protected List<UpcomingEvent> mList = new ArrayList<>();
    protected UpcomingBean mUpcomingBean;
    protected UpcomingMsgBean mUpcomingMsgBean;

    /**
     * Launch time in whole seconds, as a string; updateHead multiplies it by 1000 to compare it
     * with milliseconds. It is only assigned when the response has at least one message bean, so
     * an empty response leaves the previous value in place.
     */
    private String mLaunchTime;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent; the fragment framework attaches the returned view.
        mView = inflater.inflate(R.layout.fragment_home_page_on_new, null);
        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        mInflater = LayoutInflater.from(getActivity());
        mNoContentTip = (TextView) mView.findViewById(R.id.tv_no_content);
        mRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refreshLayout);
        mListView = (ListView) mView.findViewById(R.id.pull_refresh_list_view);

        // The header stays hidden until showResult finds events, and showResult hides it again
        // when the list is empty.
        mHeadView = getHeadView();
        if (mHeadView != null) {
            mListView.addHeaderView(mHeadView, null, true);
        }
    }

    @Override
    public View getHeadView() {
        View headView = mInflater.inflate(R.layout.item_home_page_on_new_head, null);
        mOnNewTime = (LinearLayout) headView.findViewById(R.id.ll_home_page_on_new_time);
        mOnNewOver = (LinearLayout) headView.findViewById(R.id.ll_home_page_on_new_over);
        mCount = (TextView) headView.findViewById(R.id.tv_home_page_on_new_count);
        mUnit = (TextView) headView.findViewById(R.id.tv_home_page_on_new_unit);
        mTips = (TextView) headView.findViewById(R.id.tv_home_page_on_new_tips);

        return headView;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public void setViewStatus() {
        super.setViewStatus();
        // updateUI and bookEvent both use this adapter, so neither can run before setViewStatus
        // has created it.
        mHomePageOnNewAdapter = new ShortcutAdapterH(getActivity());
        mHomePageOnNewAdapter.setListener(mOnHomePageItemClickListener);
        mListView.setAdapter(mHomePageOnNewAdapter);
        getEntityList();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Refetches only when the empty tip is visible, so a tab that already shows events is not
        // reloaded on every switch. The null check covers calls made before initView.
        if (visible) {
            if (mNoContentTip != null && mNoContentTip.getVisibility() == View.VISIBLE) {
                getEntityList();
            }
        }
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        getEntityList();
    }

    // 上新订阅点击事件
    @Override
    protected void onItemOnNewSubscribeClick(final UpcomingEvent event) {
        // Only the exact value "1" counts as subscribed; null or any other value takes the
        // unsubscribe-free path below.
        if ("1".equals(event.getSubscribe())) { // 已订阅
            showSubscribedTip();
        } else { // 未订阅，显示温馨提示
            // checkUserCredential may open the network or login page instead; the confirmation
            // dialog appears only when it returns true.
            if (checkUserCredential()) {
                showSubscribeTip(event);
            }
        }
    }

    // 已订阅提示
    protected void showSubscribedTip() {
        CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(getActivity());
        customDialogBuilder.setTitle(R.string.home_page_item_subscribe_dialog_title);
        customDialogBuilder.setMessage(R.string.home_page_item_subscribe_dialog_content);
        customDialogBuilder.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        customDialogBuilder.create().show();
    }

    // 温馨提示
    private void showSubscribeTip(final UpcomingEvent event) {
        CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(getActivity());
        customDialogBuilder.setTitle(R.string.home_page_item_subscribe_dialog_title);
        customDialogBuilder.setMessage(R.string.home_page_item_subscribe_dialog_content2);
        customDialogBuilder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        customDialogBuilder.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 记录订阅
                PageEvent.onSubscribeEvent(getActivity(), TAG, event.getCategoryId());
                bookEvent(event);
            }
        });
        customDialogBuilder.create().show();
    }

    @Override
    protected HomePageBaseModel.SiloType getPageSiloType() {
        return HomePageBaseModel.SiloType.TYPE_ON_NEW;
    }

    @Override
    protected String getTabName() {
        return getString(R.string.home_page_on_new);
    }

    @Override
    public void updateUI() {
        updateHead();
        // Rebuilds every adapter item from mList on each call rather than changing items one by
        // one.
        mHomePageOnNewAdapter.setItems(HomePageWrapperItem.getHomePageWrapperItemListForOnNewFromResult(mList));
        mHomePageOnNewAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        // Resets paging to the first page before the reload.
        mPageSet.pageFirst();
        getEntityList();
    }

    /**
     * Fills the countdown header from mLaunchTime, then the tips text. A remaining time of 1 to 9
     * hours is zero-padded (3 h gives "03" and the hour unit), and 12 h gives "12". With 0 hours
     * and 25 minutes it shows "25" and the minute unit. With 0 hours and 0 minutes, the time
     * layout is swapped for the over layout.
     */
    public void updateHead() {
        if (!TextUtils.isEmpty(mLaunchTime)) {
            String nowTime = DeviceUtils.getNowMillis() / 1000 + "";  // 当前时间
            if (StringUtils2.isNotEmpty(nowTime)) {
                // The launch time is parsed as seconds and scaled to milliseconds to match
                // System.currentTimeMillis().
                CountTimer timer = DeviceUtils.getCountTimer(System.currentTimeMillis(), Long.valueOf(mLaunchTime) * 1000);
                mOnNewTime.setVisibility(View.VISIBLE);
                mOnNewOver.setVisibility(View.GONE);

                if (timer.getHours() >= 1) {
                    if (timer.getHours() <= 9) {
                        mCount.setText("0" + timer.getHours());
                    } else {
                        mCount.setText("" + timer.getHours());
                    }
                    mUnit.setText(R.string.home_page_item_hour);
                } else if (timer.getHours() == 0 && timer.getMins() > 0) {
                    mCount.setText("" + timer.getMins());
                    mUnit.setText(R.string.home_page_item_munite);
                } else {
                    mOnNewTime.setVisibility(View.GONE);
                    mOnNewOver.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs whether or not a launch time is set, and needs mUpcomingBean to be non-null;
        // showResult assigns it before calling updateUI.
        mTips.setText(mUpcomingBean.getTips());
    }

    @Override
    public void showResult(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                mUpcomingBean = UpcomingBean.getUpcomingBeanFromJsonObj(jsonObject);
                // An errorNum of "0" means success; any other value shows errorInfo and leaves
                // mList as it was.
                if ("0".equals(mUpcomingBean.getErrorNum())) {
                    // The list is cleared before it is filled so that repeated loads do not stack
                    // duplicates.
                    mList.clear();
                    List<UpcomingMsgBean> listsMsgBean = mUpcomingBean.getLists();
                    if (listsMsgBean != null && !listsMsgBean.isEmpty()) {
                        // Only the first message bean is used; its events fill the list and its
                        // launch time drives the header.
                        mUpcomingMsgBean = listsMsgBean.get(0);

                        mLaunchTime = mUpcomingMsgBean.getLaunchTime();
                        List<UpcomingEvent> listResult = mUpcomingMsgBean.getEvents();

                        mList.addAll(listResult);
                    }


                    // If there are events, the header and refresh layout show and the empty tip
                    // hides. If there are none, the reverse.
                    if (mList != null && !mList.isEmpty()) {
                        mNoContentTip.setVisibility(View.GONE);
                        mHeadView.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        mNoContentTip.setVisibility(View.VISIBLE);
                        mHeadView.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.GONE);
                    }


                } else {
                    showToast(mUpcomingBean.getErrorInfo());
                }
                // Runs on both the success and the error branch, so the screen is redrawn from
                // whatever mList holds at that point.
                updateUI();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getEntityList() {
        // A missing user id is sent as an empty string rather than null.
        String userId = PreferenceUtils.getUserId();
        if (userId == null) {
            userId = "";
        }
        RequestDispatcher.sendGet(ApiActions.ApiApp_HomePageUpcomingIndex(userId),
                new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        // Both refresh and load-more are finished so that any indicator stops,
                        // whichever gesture started it.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        Log.i("TAG", "即将上新 List：" + response);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onJsonResponse(JSONObject jsonObject) {
                        super.onJsonResponse(jsonObject);
                        // Parsing and display are left to showResult; this callback only forwards
                        // the JSON object.
                        showResult(jsonObject);
                    }

                    @Override
                    public void onErrorCode(int code, String response) {
                        super.onErrorCode(code, response);

                    }

                });
    }

    // 上新订阅
    public void bookEvent(final UpcomingEvent event) {
        // Requests the opposite of the current state: "1" (subscribe) unless already "1". A null
        // getSubscribe counts as not subscribed.
        int intent = "1".equals(event.getSubscribe()) ? 0 : 1;
        // From the dialog path the event is unsubscribed, so this sends "1".
        RequestDispatcher.sendPost(ApiActions.ApiApp_UpcomingSubscribe(event.getEventId(),
                intent == 1 ? "1" : "0"), new ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                showToast("订阅失败");
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    if (response != null) {
                        // The raw response string is parsed here; the onJsonResponse override
                        // below adds nothing of its own.
                        JSONObject data = new JSONObject(response);
                        // On success, the server's "subscribe" field sets the local state. "1"
                        // marks the event subscribed, shows a toast and redraws, "0" marks it
                        // unsubscribed, and any other value is shown as a toast.
                        if (data.optString("errorNum").equals("0")) {
                            if ("1".equals(data.optString("subscribe"))) {
                                event.setSubscribe("1");
                                showToast(R.string.home_page_item_subscribe_successed);
                                updateUI();
                            } else if ("0".equals(data.optString("subscribe"))) {
                                event.setSubscribe("0");
                            } else {
                                showToast(data.optString("subscribe"));
                            }
                            // Notifies the adapter in each success case so that the item's
                            // subscribe state is redrawn.
                            mHomePageOnNewAdapter.notifyDataSetChanged();
                        } else {
                            showToast(data.optString("errorInfo"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
            }

            @Override
            public void onErrorCode(int code, String response) {
                super.onErrorCode(code, response);

            }
        });
    }

    /**
     * Returns true only when the network is available and stored credentials are non-empty. The
     * network is checked first, so an offline user is sent to the network page before the login
     * page is considered.
     */
    public boolean checkUserCredential() {
        boolean result = false;
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            ActivityRouter.openNetworkPage(getActivity());
        } else if (TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
            ActivityRouter.openPhoneLogin(this.getActivity());
        } else {
            result = true;
        }

        return result;
    }

}
