/*
 * Shows a paged list of reviews for one product or event and lets the user mark a review as useful
 * or open its images. Arguments read in onCreate pick the list type and the ids. setViewStatus
 * builds both lists and their adapters, then makes the first request. getCommentList appends each
 * returned page to CommentAdapter and either moves mPageSet on or, on the last page, shows an end
 * footer and turns off load-more. The empty-state list takes over only when nothing has loaded at
 * all.
 */
package com.lanvevio.android.fragment;

import com.lanvevio.android.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.PhotoActivity;
import com.lanvevio.android.adapter.CommentAdapter;
import com.lanvevio.android.adapter.CommentEmptyAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.Comment1;
import com.lanvevio.android.entity.PageSet;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.ui.recyclerview.pull.IRecyclerView;
import com.lanvevio.android.ui.recyclerview.pull.OnLoadMoreListener;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentFragment extends BaseFragment {


    /**
     * List type taken from the arguments: 0 for product reviews, 1 for event reviews. The same
     * value is handed to both adapters.
     */
    private int mCurrentType;
    private String mProductId;
    private String mBrandName;
    private String mBrandId;

    private RelativeLayout m_rlOverallRatingLayout;
    private TextView m_tvRatingNum;
    private RelativeLayout m_rlBrandLayout;
    private TextView m_tvPageToBrand;
    private IRecyclerView mRecyclerView;

    private PageSet mPageSet;
    /**
     * The request last sent by getCommentList, kept so that load-more can cancel it before it
     * sends the next page.
     */
    private Request mRequest;
    /**
     * Holds only the most recently received page; the adapter keeps the full appended list.
     */
    private List<Comment1> mCommentList;
    private CommentAdapter mCommentAdapter;
    private IRecyclerView mEmptyRecyclerView;
    private CommentEmptyAdapter mCommentEmptyAdapter;

    private View mContentView;

    public interface OnCommentActionListener {

        void onPraise(Comment1 comment, int position);

        void onImageClick(Comment1 comment, int position);
    }

    /**
     * Item callbacks given to CommentAdapter. A praise is sent only after checkUserCredential
     * passes, so offline or logged-out users are routed elsewhere instead.
     */
    OnCommentActionListener onItemActionListener = new OnCommentActionListener() {

        @Override
        public void onPraise(Comment1 comment, int position) {
            if (checkUserCredential()) {
                CommentFragment.this.pushPraise(comment, position);
            }
        }

        @Override
        public void onImageClick(Comment1 comment, int position) {
            Intent intent = new Intent(mContext, PhotoActivity.class);
            // The cast requires getReviewLargeImage to return an ArrayList; any other List type
            // throws ClassCastException here.
            intent.putStringArrayListExtra("intent_extra_image_url", (ArrayList<String>) comment.getReviewLargeImage());
            // The position the adapter reports is used as the start index in the photo viewer.
            intent.putExtra("intent_extra_image_index", position);
            startActivity(intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // getArguments() must be non-null. A missing type becomes 0, which is the product list;
        // missing ids and names become empty strings.
        mCurrentType = getArguments().getInt("intent_extra_comment_type");
        mProductId = getArguments().getString("intent_extra_product_id", "");
        mBrandId = getArguments().getString("intent_extra_brand_id", "");
        mBrandName = getArguments().getString("intent_extra_brand_name", "");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_comment, container, false);
        return mContentView;
    }

    @Override
    protected void initView() {
        super.initView();

        m_rlOverallRatingLayout = (RelativeLayout) mContentView.findViewById(R.id.comment_list_overall_rating_layout);
        m_tvRatingNum = (TextView) mContentView.findViewById(R.id.comment_rating_num_tv);
        m_rlBrandLayout = (RelativeLayout) mContentView.findViewById(R.id.comment_list_brand_layout);
        m_tvPageToBrand = (TextView) mContentView.findViewById(R.id.comment_page_to_brand_tv);
        mRecyclerView = (IRecyclerView) mContentView.findViewById(R.id.comment_list_recycler_view);
        mEmptyRecyclerView = (IRecyclerView) mContentView.findViewById(R.id.comment_list_empty_recycler_view);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // The order below matters: adapters must exist before getCommentList runs, because its
        // response handler writes into mCommentAdapter.
        mRecyclerView.setHasFixedSize(true);
        mEmptyRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        LinearLayoutManager layoutEmptyManager = new LinearLayoutManager(getActivity());
        layoutEmptyManager.setOrientation(LinearLayoutManager.VERTICAL);
        mEmptyRecyclerView.setLayoutManager(layoutEmptyManager);

        mCommentAdapter = new CommentAdapter(getActivity(), mCurrentType, onItemActionListener);
        mCommentAdapter.setLogoId(mBrandId);
        mCommentAdapter.setBrandTitle(mBrandName);
        mRecyclerView.setIAdapter(mCommentAdapter);

        mCommentEmptyAdapter = new CommentEmptyAdapter(getActivity(), mCurrentType);
        mEmptyRecyclerView.setAdapter(mCommentEmptyAdapter);

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Cancelling the earlier request stops two responses from appending pages to the
                // adapter out of order.
                if (mRequest != null) {
                    mRequest.cancel();
                }

                getCommentList();
            }
        });
        // A fresh PageSet must be in place before the first request, since getCommentList reads
        // its page to build the parameters.
        mPageSet = new PageSet();
        getCommentList();

    }

    void getCommentList() {
        RequestParams2 params = null;
        // 0: product comments, 1: event comments
        switch (mCurrentType) {
            case 0:
                params = ApiActions.ApiApp_MyAccountProductCommentList(mProductId, mPageSet.getPage());
                break;
            case 1:
                params = ApiActions.ApiApp_MyAccountEventCommentList(mProductId, mPageSet.getPage());
                break;
            default:
                break;
        }

        mRequest = RequestDispatcher.sendGet(params, new ResponseListener() {
            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                int originSize = mCommentAdapter.getItemCount();
                // Taken from the same response: the reviews array holds one page of items, and
                // productAvgScore holds the overall rating shown by the adapter.
                mCommentList = Comment1.getCommentListFromJsonArray(response.optJSONArray("reviews"));
                int newSize = mCommentList.size();
                mCommentAdapter.appendComments(mCommentList);
                mCommentAdapter.setRating((float) response.optDouble("productAvgScore"));

                // When the server's totalPage equals the page just requested, this is the last
                // page. For example, with totalPage 3 and page 3, the end footer is added and
                // load-more is switched off. Otherwise, pageDown is called on mPageSet before the
                // next load-more request reads getPage().
                if (response.optInt("totalPage") == mPageSet.getPage()) {
                    mRecyclerView.addFooterView(View.inflate(mContext, R.layout.item_footer_end, null));
                    mRecyclerView.getLoadMoreFooterView().setVisibility(View.GONE);
                    mRecyclerView.setLoadMoreEnabled(false);
                } else {
                    mPageSet.pageDown();
                }


                updateUI(originSize, newSize);

                // The empty state is checked against all accumulated comments, not this page, so
                // an empty later page never hides comments already shown.
                if (mCommentAdapter.getComments().isEmpty()) {
                    mEmptyRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // On a network or server error the list is hidden, but the empty-state list is not
                // shown.
                mRecyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onErrorCode(int errorCode, String errorMsg) {
                super.onErrorCode(errorCode, errorMsg);
                mRecyclerView.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Posts a useful vote for one review. goodFlag 0 means the vote counted: the new goodCount is
     * stored on the comment and the list is redrawn. goodFlag 2 shows a toast. Any other flag
     * changes nothing.
     */
    void pushPraise(final Comment1 comment, final int position) {
        RequestDispatcher.sendPost(ApiActions.ApiApp_MyAccountUsefulForReview(comment.getReviewId()), new ResponseListener() {
                    @Override
                    public void onJsonResponse(JSONObject response) {
                        super.onJsonResponse(response);
                        int praiseNum = response.optInt("goodCount");
                        switch (response.optInt("goodFlag")) {
                            case 0:
                                comment.setPraise(praiseNum);
                                mCommentAdapter.notifyDataSetChanged();
                                break;
                            case 2:
                                showToast("您已经完成评价!");
                                break;
                        }
                    }
                }
        );
    }


    /**
     * Redraws the entire list with a full data-set change.
     */
    void updateUI(int originSize, int newSize) {
        mCommentAdapter.notifyDataSetChanged();
    }

    /**
     * Connectivity is checked before the stored credentials, so an offline user is sent to the
     * network page, not to login. Returns true only when online and a non-empty credential string
     * is stored.
     */
    public boolean checkUserCredential() {
        if (!NetworkUtil2.isNetworkConnected(getActivity())) {
            ActivityRouter.openNetworkPage(getActivity());
            return false;
        }

        String user = PreferenceUtils.getUserCredentials();
        if (!TextUtils.isEmpty(user)) {
            return true;
        } else {
            ActivityRouter.openPhoneLogin(getActivity());
            return false;
        }
    }
}
