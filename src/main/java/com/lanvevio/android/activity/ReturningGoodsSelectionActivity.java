/*
 * Shows the goods of one order that may be returned, lets the user tick some or all of the
 * returnable ones, and passes the chosen product ids to the return-service application screen.
 * setViewStatus builds the adapter and then calls loadReturnableGoods, which sends a GET for
 * orderId; parseGoodsList fills goodsList, recomputes allReturnable and returnableCount, and calls
 * refreshList. Selection is held in four places that must stay in step: selectedList, each bean's
 * selected flag, the allSelected flag and the adapter's selection state. Both the per-item
 * checkbox handler and the select-all click handler update all four together. The confirm button
 * reads selectedList.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.ReturningGoodsSelectionAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.PageSet;
import com.lanvevio.android.entity.ProductRmaDtoBean;
import com.lanvevio.android.entity.ProductRmaDtoListBean;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.util.ClickThrottle;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择部分或全部退货商品清单
 *
 */
@Route(path = "/trade/ReturningGoodsSelectionActivity")
public class ReturningGoodsSelectionActivity extends BaseReturningGoodsActivity {

    // ui
    private RelativeLayout selectionOkLayout;
    /**
     * Select-all box; its click handler flips allSelected, and when some goods are not returnable
     * the box is unchecked again right after each click.
     */
    private CheckBox selectAllCheckBox;
    private PullToRefreshListView pullRefreshListView;
    private ListView listView;

    private ReturningGoodsSelectionAdapter adapter;

    // data
    private PageSet pageSet = new PageSet();
    /**
     * All goods shown in the list, returnable or not; adapter positions index straight into this
     * list.
     */
    private List<ProductRmaDtoBean> goodsList = new ArrayList<>(); // 退货商品列表
    private List<ProductRmaDtoBean> selectedList = new ArrayList<>();
    /**
     * True when every item in goodsList is returnable or the list is empty; recomputed after each
     * response.
     */
    private boolean allReturnable = true;
    /**
     * Flipped by each select-all click, set true once per-item ticks reach returnableCount, and
     * set false on any untick.
     */
    private boolean allSelected = false; // 上一次点击全选标记的状态
    /**
     * Compared with selectedList.size() to detect that every returnable item is ticked.
     */
    private int returnableCount = 0;

    // listener

    /**
     * 下拉回到第一页，上拉翻到下一页
     */
    protected final PullToRefreshBase.OnRefreshListener2<ListView> pullListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Resets paging so the next parsed page replaces goodsList instead of appending to it.
            pageSet.pageFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Moves to the next page only while pages remain; otherwise the refresh indicator is
            // stopped after 1000 ms.
            if (pageSet.getPage() < pageSet.getPageCount()) {
                pageSet.pageDown();
            } else {
                pullRefreshListView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pullRefreshListView.onRefreshComplete();
                    }
                }, 1000);
            }
        }
    };

    final ReturningGoodsSelectionAdapter.SelectionMarker selectionListener = new ReturningGoodsSelectionAdapter.SelectionMarker() {

    };

    final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    /**
     * 点击商品打开商品详情，或勾选商品前的复选框
     */
    final ReturningGoodsSelectionAdapter.OnGoodsItemListener goodsListener = new ReturningGoodsSelectionAdapter.OnGoodsItemListener() {

        @Override
        public void onItemClick(View view, int position) {
            Logger.getInstance().info(className, "onGoodsItemClick");

            // Works because refreshList hands this same goodsList to the adapter, so a position
            // means the same item in both.
            ProductRmaDtoBean productRmaDto = goodsList.get(position);
            // 若商品为赠品，不进入
            if (!"1".equals(productRmaDto.getIsGifts())) {
                Bundle bundle = new Bundle();
                bundle.putString("intent_extra_category_id", productRmaDto.getCategoryId());
                bundle.putString("intent_extra_product_id", productRmaDto.getParentProductId());
                // The detail screen gets the category id, the parent product id and the
                // cross-border flag.
                bundle.putBoolean("intent_extra_cross_border", crossBorder);
                ActivityRouter.openMerchandise(ReturningGoodsSelectionActivity.this, bundle);
            }
        }

        @Override
        public void onItemCheckedChange(boolean isChecked, int position) {
            ProductRmaDtoBean productRmaDto = goodsList.get(position);
            // The flag is set on the bean even for goods that cannot be returned, but addSelected
            // keeps those out of selectedList.
            productRmaDto.setSelected(isChecked);

            if (isChecked) {
                // 选中时加入已选列表
                addSelected(productRmaDto);

                // Example: 3 goods with 2 returnable give returnableCount 2; ticking both makes
                // sizes match, so all-selected state is set while the box stays unchecked because
                // allReturnable is false.
                if (selectedList != null && selectedList.size() == returnableCount) {
                    // 所有可退货商品均已选中时，标记全选状态
                    if (allReturnable) {
                        selectAllCheckBox.setChecked(true);
                    }
                    allSelected = true;

                    adapter.setSelectionState(ReturningGoodsSelectionAdapter.SelectionState.SELECTION_STATE_ALL);
                }

            } else {
                // 取消选中时从已选列表中移除
                removeSelected(productRmaDto);

                // 取消全选按钮勾选
                selectAllCheckBox.setChecked(false);
                // Any untick drops the all-selected state, so the next select-all click selects
                // everything again.
                allSelected = false;

                adapter.setSelectionState(ReturningGoodsSelectionAdapter.SelectionState.SELECTION_STATE_NORMAL);
            }

            // Redraws the rows so the checkboxes reflect the updated flags and adapter state.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);

        if (intent.getExtras() != null) {
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.returning_goods_selection);

        this.selectionOkLayout = (RelativeLayout) findViewById(R.id.rlayout_selection_ok);

        this.selectAllCheckBox = (CheckBox) findViewById(R.id.check_select_all);

        this.pullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_view);
        // The adapter goes on this inner ListView, not on the pull-to-refresh wrapper.
        this.listView = pullRefreshListView.getRefreshableView();
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();

        // The confirm area's clicks are handled in onClick.
        selectionOkLayout.setOnClickListener(this);

        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 并非全部商品可退货时，全选框不保持勾选
                if (!allReturnable) {
                    selectAllCheckBox.setChecked(false);
                }
                // Toggles allSelected; true selects every returnable item, false clears all.
                allSelected = !allSelected ? true : false;

                if (allSelected) {
                    // Clearing first matters because selectAllReturnable adds without checking for
                    // items already present.
                    clearSelected();
                    // 选中全部可退货商品
                    selectAllReturnable(goodsList);
                    adapter.setSelectionState(ReturningGoodsSelectionAdapter.SelectionState.SELECTION_STATE_ALL);
                    adapter.notifyDataSetChanged();
                } else {
                    clearSelected();
                    // Second click leaves nothing selected and puts the adapter in the none state.
                    adapter.setSelectionState(ReturningGoodsSelectionAdapter.SelectionState.SELECTION_STATE_NONE);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        this.adapter = new ReturningGoodsSelectionAdapter(ReturningGoodsSelectionActivity.this);
        adapter.setOnItemClickListener(goodsListener);
        // Tax is shown only for cross-border orders.
        adapter.setShowTax(crossBorder);

        // Pull gestures are disabled, so the list is loaded once by the call below.
        pullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        listView.setAdapter(adapter);

        // 加载可以申请退货的商品列表
        loadReturnableGoods();
    }

    @Override
    public void onClick(final View v) {
        // Repeated clicks on the same view id are ignored while ClickThrottle reports them
        // throttled.
        if (ClickThrottle.isThrottled(v.getId())) {
            return;
        }
        if (v.getId() == R.id.rlayout_selection_ok) {
            // 点击确认键，向下一页发送选择的商品列表信息，并进入填写售后申请表
            if (selectedList != null && !selectedList.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString("intent_extra_order_number", orderNumber);
                bundle.putString("intent_extra_order_id", orderId);
                bundle.putBoolean("intent_extra_cross_border", crossBorder);
                // Ids are joined with commas by joinProductIds.
                bundle.putString("intent_extra_product_ids", joinProductIds(selectedList));
                ActivityRouter.openReturnServiceApplication(ReturningGoodsSelectionActivity.this, bundle);
            } else {
                showToast(R.string.returning_selection_ok_tip);
            }
        }
    }

    /**
     * 加载退商品列表的详细信息完成，刷新列表
     */
    @SuppressLint("NewApi")
    public void refreshList() {
        adapter.setItems(goodsList);
        adapter.notifyDataSetChanged();

        // A lone returnable item is selected automatically; with allSelected false beforehand,
        // callOnClick runs the select-all handler, which flips allSelected to true, clears, then
        // adds that item to selectedList.
        if (goodsList != null && goodsList.size() == 1 && allReturnable) {
            goodsList.get(0).setSelected(true);
            selectAllCheckBox.setChecked(true);
            selectAllCheckBox.callOnClick();
        }
    }

    /**
     * 请求网络成功时，解析并分装数据，成功更新UI
     */
    public void parseGoodsList(String response) {
        // A null response leaves the list, flags and counts unchanged.
        if (response != null) {
            try {
                ProductRmaDtoListBean productRmaDtoListBean = ProductRmaDtoListBean.getProductRmaDtoListBeanFromJsonObj(new JSONObject(
                        response));
                // An errorNum of "0" marks success; anything else shows the server's errorInfo.
                if ("0".equals(productRmaDtoListBean.getErrorNum())) {
                    // The first page replaces the list and later pages append to it.
                    if (pageSet.isFirstPage()) {
                        goodsList.clear();
                    }

                    List<ProductRmaDtoBean> productRmaDtos = productRmaDtoListBean.getProductRmaDtos();
                    if (productRmaDtos != null) {
                        // goodsList receives the list returned by splitProductRmaDtoBeanList for
                        // these entries.
                        goodsList.addAll(ProductRmaDtoBean.splitProductRmaDtoBeanList(productRmaDtos));
                    }
                    int total = goodsList.size();

                } else {
                    // 错误信息
                    showToast(productRmaDtoListBean.getErrorInfo());
                }
            } catch (Exception e) {
                // A parse failure is only printed; the recount and refresh below still run.
                e.printStackTrace();
            }

            // 判断退货商品列表中是否全为可退货商品
            allReturnable = isAllReturnable(goodsList);
            returnableCount = countReturnable(goodsList);
            refreshList();
        }
    }

    /**
     * 检查订单中的商品是否全部可退货，列表为空时也视为全部可退货
     *
     * @param goodsList
     * @return
     */
    public boolean isAllReturnable(List<ProductRmaDtoBean> goodsList) {
        // A null or empty list counts as all returnable; the loop stops at the first item that
        // cannot be returned.
        boolean result = true;
        if (goodsList == null || goodsList.isEmpty()) {
            result = true;
        } else {
            for (ProductRmaDtoBean productRmaDto : goodsList) {
                if (!productRmaDto.isEnableReturning()) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 计算可退货商品数量
     *
     * @param goodsList
     * @return
     */
    public int countReturnable(List<ProductRmaDtoBean> goodsList) {
        // Returns 0 for a null or empty list.
        int result = 0;
        if (goodsList != null && !goodsList.isEmpty()) {
            for (ProductRmaDtoBean productRmaDto : goodsList) {
                if (productRmaDto.isEnableReturning()) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * 清空所有已选商品，并将选择状态标记为不选状态
     */
    public void clearSelected() {
        // Each bean's flag is reset before the list is emptied so the rows show unchecked after a
        // redraw.
        synchronized (selectedList) {
            for (ProductRmaDtoBean tmp : selectedList) {
                tmp.setSelected(false);
            }
            selectedList.clear();
        }
    }

    /**
     * 全选所有可退货商品
     *
     * @param goodsList
     */
    public void selectAllReturnable(List<ProductRmaDtoBean> goodsList) {
        if (goodsList != null && !goodsList.isEmpty()) {
            synchronized (selectedList) {
                // Adds every returnable item without a duplicate check, so callers clear
                // selectedList first.
                for (ProductRmaDtoBean tmp : goodsList) {
                    if (tmp.isEnableReturning()) {
                        tmp.setSelected(true);
                        selectedList.add(tmp);
                    }
                }
            }
        }
    }

    /**
     * 添加一个可退货商品
     *
     * @param productRmaDto
     */
    public void addSelected(ProductRmaDtoBean productRmaDto) {
        synchronized (selectedList) {
            // Skips goods that cannot be returned and goods already in the list, so repeated ticks
            // add nothing twice.
            if (productRmaDto.isEnableReturning() && !selectedList.contains(productRmaDto)) {
                selectedList.add(productRmaDto);
            }
        }
    }

    /**
     * 移除一个选中的商品
     *
     * @param productRmaDto
     */
    public void removeSelected(ProductRmaDtoBean productRmaDto) {
        synchronized (selectedList) {
            // Does nothing when the item is not in the list.
            selectedList.remove(productRmaDto);
        }
    }

    /**
     * 将选中的商品id用逗号间隔连接起来
     *
     * @param productRmaDtos
     * @return
     */
    public String joinProductIds(List<ProductRmaDtoBean> productRmaDtos) {
        String ids = "";
        if (productRmaDtos != null && !productRmaDtos.isEmpty()) {
            synchronized (productRmaDtos) {
                for (int i = 0; i < productRmaDtos.size(); i++) {
                    // Example: ids 11, 12, 13 give "11,12,13"; an empty or null list gives "".
                    ids = i == 0 ? ids : ids + ",";
                    ids += productRmaDtos.get(i).getProductId();
                }
            }
        }
        return ids;
    }

    /**
     * 加载可以申请退货的具体商品详情信息
     */
    public void loadReturnableGoods() {
        // The progress dialog is closed via close() on both the success and the network-error
        // path.
        initProgressDialog();

        // Requests the returnable goods for this order's orderId.
        RequestDispatcher.sendGet(ApiActions.ApiApp_OnlineReturnSelectRmaProduct(orderId), new ResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                Logger.getInstance().info("TAG", "获取退货商品列表完成：" + response);
                parseGoodsList(response);
                // Runs after parsing so the dialog stays up until the list is filled.
                ReturningGoodsSelectionActivity.this.close();
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);

                ReturningGoodsSelectionActivity.this.close();
                // Also stops any running refresh indicator when the request fails.
                pullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onErrorCode(int returnCode, String errorMsg) {
                super.onErrorCode(returnCode, errorMsg);
            }
        });
    }

}
