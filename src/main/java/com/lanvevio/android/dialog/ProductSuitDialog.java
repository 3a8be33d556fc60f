/*
 * Loads the returnable products of an order detail, lists them with checkboxes and reports the
 * chosen product through ConfirmListener. orderId, orderDetailId and crossBorder must be set
 * through the chained setters before setupWindow runs. setupWindow builds the adapter with
 * crossBorder and then calls requestProductList with the two ids. The response is parsed into
 * productList, the returnability values are recomputed, and refreshAdapter redraws the list.
 * productList, selectedList and the allReturnable, allSelected and returnableCount values are
 * shared by the select-all box, the item callbacks and parsing. Checking a single item leaves at
 * most one item selected, while select-all marks every returnable item.
 */
package com.lanvevio.android.dialog;

import com.lanvevio.android.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.ProductSuitSelectionAdapter;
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
 * 商品选择对话框
 */
public class ProductSuitDialog extends BaseDialog implements View.OnClickListener {

    // 控件变量
    private ImageView closeButton;
    private CheckBox selectAllCheckBox;
    private PullToRefreshListView pullRefreshListView;
    /**
     * The inner ListView of pullRefreshListView, which receives the adapter.
     */
    private ListView listView;
    private RelativeLayout okButtonLayout;

    // 外部传入参数
    protected String sourceId;
    protected String orderId;
    protected String productId;
    protected String orderDetailId;
    /**
     * Passed to the adapter through setShowTax and returned unchanged in onConfirm.
     */
    protected boolean crossBorder = false;

    // 扩展变量
    private ConfirmListener listener;
    private ProductSuitSelectionAdapter suitAdapter;

    // 网络请求分页相关
    private PageSet pageSet = new PageSet();

    // 商品列表
    private List<ProductRmaDtoBean> productList = new ArrayList<>();
    /**
     * Every change to this list is made inside a synchronized(selectedList) block.
     */
    private List<ProductRmaDtoBean> selectedList = new ArrayList<>();

    // 商品列表属性
    private boolean allReturnable = true;
    /**
     * Select-all mode; flipped by the select-all click and set by item checks.
     */
    private boolean allSelected = false;
    /**
     * Number of returnable products; compared with the size of selectedList to tell when
     * everything returnable is selected.
     */
    private int returnableCount = 0;

    public ProductSuitDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void initViews() {
        super.initViews();

        setContentView(R.layout.dialog_product_suit);

        closeButton = (ImageView) findViewById(R.id.iv_close);
        selectAllCheckBox = (CheckBox) findViewById(R.id.check_select_all);
        pullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_view);

        // getRefreshableView exposes the wrapped ListView that the adapter is attached to.
        listView = pullRefreshListView.getRefreshableView();

        okButtonLayout = (RelativeLayout) findViewById(R.id.rl_ok);
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();

        setCanceledOnTouchOutside(false);

        closeButton.setOnClickListener(this);
        okButtonLayout.setOnClickListener(this);

        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When some items are not returnable, the box is forced back to unchecked, but the
                // toggle below still runs, so the returnable items still get selected.
                if (!allReturnable) {
                    // 当选择框不可用时，手动更正状态
                    selectAllCheckBox.setChecked(false);
                }
                // Each click flips the mode; e.g. false becomes true and selects all returnable
                // items, and the next click clears them.
                allSelected = !allSelected;

                // 切换全选模式
                if (allSelected) {
                    // Clearing first avoids duplicates, because selectEnableItems adds items
                    // without a contains check.
                    clearSelection();

                    // 勾选选项
                    selectEnableItems(productList);

                    suitAdapter.setSelectionState(ProductSuitSelectionAdapter.SelectionState.SELECTION_STATE_ALL);
                    suitAdapter.notifyDataSetChanged();
                } else {
                    clearSelection();
                    suitAdapter.setSelectionState(ProductSuitSelectionAdapter.SelectionState.SELECTION_STATE_NONE);
                    suitAdapter.notifyDataSetChanged();
                }
            }
        });

        // crossBorder is read here, so calling setCrossBorder after this point does not reach the
        // adapter.
        suitAdapter = new ProductSuitSelectionAdapter(context);
        suitAdapter.setOnItemClickListener(suitItemCallback);
        suitAdapter.setShowTax(crossBorder);

        // Pull gestures are disabled; the list is filled by the requestProductList call below.
        pullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        listView.setAdapter(suitAdapter);

        requestProductList();
    }

    /**
     * Each setter returns the dialog so calls can be chained.
     */
    public ProductSuitDialog setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public ProductSuitDialog setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public ProductSuitDialog setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public ProductSuitDialog setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
        return this;
    }

    public ProductSuitDialog setCrossBorder(boolean crossBorder) {
        this.crossBorder = crossBorder;
        return this;
    }

    public ProductSuitDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (!ClickThrottle.isThrottled(v.getId())) {
            int id = v.getId();
            // Close only notifies the listener; dismissing the dialog is left to it.
            if (id == R.id.iv_close) {
                if (listener != null) {
                    listener.onCancel(ProductSuitDialog.this);
                }
            } else if (id == R.id.rl_ok) {
                // With nothing selected, an OK tap does nothing. Only the first selected bean is
                // reported, with its own order, detail and product ids; sourceId and crossBorder
                // come from the setters.
                if (selectedList != null && !selectedList.isEmpty()) {
                    ProductRmaDtoBean dto = selectedList.get(0);
                    if (listener != null) {
                        listener.onConfirm(ProductSuitDialog.this, sourceId, dto.getOrderId(), dto.getOrderDetailId(), dto.getProductId(), crossBorder);
                    }
                }
            }
        }
    }

    final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    final protected PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            pageSet.pageFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Moves to the next page only while pages remain; on the last page the refresh
            // indicator is closed after 1000 ms.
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

    final ProductSuitSelectionAdapter.OnItemClickListener suitItemCallback = new ProductSuitSelectionAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // position indexes productList directly, and refreshAdapter hands that same list to
            // the adapter.
            ProductRmaDtoBean productRmaDtoBean = productList.get(position);
            String isGifts = productRmaDtoBean.getIsGifts();
            // Gift items (isGifts "1") are skipped.
            if (!"1".equals(isGifts)) {
                // 非赠品：准备商品详情参数
                Bundle bundle = new Bundle();
                bundle.putString("intent_extra_category_id", productRmaDtoBean.getCategoryId());
                bundle.putString("intent_extra_product_id", productRmaDtoBean.getParentProductId());
                bundle.putBoolean("intent_extra_cross_border", crossBorder);
            }
        }

        @Override
        public void onItemCheckedChange(boolean isChecked, int position) {
            ProductRmaDtoBean productRmaDtoBean = productList.get(position);
            // The bean is marked here, but on the checked path clearSelection unmarks it along
            // with the others, so it is marked again just below.
            productRmaDtoBean.setSelected(isChecked);
            if (isChecked) {
                // 清理选项
                clearSelection();

                productRmaDtoBean.setSelected(isChecked);
                // addSelectedBean ignores beans that are not returnable, so such a bean stays
                // marked but is left out of selectedList.
                addSelectedBean(productRmaDtoBean);
                // After clearing, selectedList holds at most one bean, so select-all mode starts
                // here only when returnableCount is 1.
                if ((selectedList != null) && (selectedList.size() == returnableCount)) {
                    // 切换为全部选中模式
                    if (allReturnable) {
                        selectAllCheckBox.setChecked(true);
                    }
                    allSelected = true;
                    suitAdapter.setSelectionState(ProductSuitSelectionAdapter.SelectionState.SELECTION_STATE_ALL);
                }
            } else {
                synchronized (selectedList) {
                    // ArrayList.remove(Object) matches the bean by equals.
                    selectedList.remove(productRmaDtoBean);
                }
                // Unchecking any item ends select-all mode and unticks the box.
                if (allSelected) {
                    // 退出全部选中模式
                    allSelected = false;
                    selectAllCheckBox.setChecked(false);
                    suitAdapter.setSelectionState(ProductSuitSelectionAdapter.SelectionState.SELECTION_STATE_NORMAL);
                }
            }
            // A single redraw covers both branches.
            suitAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 更新数据
     */
    @SuppressLint("NewApi")
    public void refreshAdapter() {
        // Gives productList to the adapter and redraws before the single-product check below.
        suitAdapter.setItems(productList);

        suitAdapter.notifyDataSetChanged();

        // With exactly one product and allReturnable true, the box is ticked and callOnClick runs
        // the select-all listener, which flips allSelected and reselects the item through
        // selectEnableItems.
        if ((productList != null) && (productList.size() == 1)) {
            // 当是一款商品时，自动全选
            if (allReturnable) {
                productList.get(0).setSelected(true);
                selectAllCheckBox.setChecked(true);
                selectAllCheckBox.callOnClick();
            }
        }
    }

    /**
     * 解析退货商品列表接口数据
     *
     * @param json 接口返回内容
     */
    public void parseProductList(String json) {
        if (json != null) {
            try {
                ProductRmaDtoListBean productRmaDtoListBean = ProductRmaDtoListBean.getProductRmaDtoListBeanFromJsonObj(new JSONObject(json));

                if ("0".equals(productRmaDtoListBean.getErrorNum())) {
                    // 接口返回正常

                    // 如果是第一页，首先清空列表
                    if (pageSet.isFirstPage()) {
                        // Pages after the first are appended to the existing list.
                        this.productList.clear();
                    }

                    List<ProductRmaDtoBean> newlyList = productRmaDtoListBean.getProductRmaDtos();

                    if (newlyList != null) {
                        this.productList.addAll(newlyList);
                    }

                    // 默认选中第一件商品
                    if (this.productList.size() != 0) {
                        // The first product is marked selected; addSelectedBean adds it to
                        // selectedList only if it is returnable.
                        ProductRmaDtoBean dtoBean = this.productList.get(0);
                        dtoBean.setSelected(true);
                        addSelectedBean(dtoBean);
                    }
                } else {
                    // When errorNum is not "0", the server's errorInfo is shown and productList is
                    // left unchanged.
                    showToast2(productRmaDtoListBean.getErrorInfo());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 当列表中所有产品可退时，才能使用全选功能
            allReturnable = isAllEnableReturning(productList);
            returnableCount = countEnableReturning(productList);

            // 更新界面
            refreshAdapter();
        }
    }

    /**
     * 检测列表中是否所有产品都可退
     *
     * @return 是否全部可退
     */
    public boolean isAllEnableReturning(List<ProductRmaDtoBean> productRmaDtoBeanList) {
        // A null or empty list counts as all returnable.
        if ((productRmaDtoBeanList == null) || (productRmaDtoBeanList.isEmpty())) {
            return true;
        } else {
            for (ProductRmaDtoBean productRmaDtoBean : productRmaDtoBeanList) {
                if (!productRmaDtoBean.isEnableReturning()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 计算有多少件是可退的
     *
     * @return 可退件数
     */
    public int countEnableReturning(List<ProductRmaDtoBean> productRmaDtoBeanList) {
        int count = 0;
        // A null or empty list gives 0.
        if ((productRmaDtoBeanList == null) || (productRmaDtoBeanList.isEmpty())) {
            return count;
        } else {
            for (ProductRmaDtoBean productRmaDtoBean : productRmaDtoBeanList) {
                if (productRmaDtoBean.isEnableReturning()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 清空勾选
     */
    public void clearSelection() {
        // Every selected bean is unmarked before the list is cleared, so the beans' flags match
        // the empty list.
        synchronized (selectedList) {
            for (ProductRmaDtoBean productRmaDtoBean : selectedList) {
                productRmaDtoBean.setSelected(false);
            }
            selectedList.clear();
        }
    }

    /**
     * 勾选可勾选选项
     */
    public void selectEnableItems(List<ProductRmaDtoBean> productRmaDtoBeanList) {
        // Items are added without a contains check, so callers clear the selection first to avoid
        // duplicates.
        if ((productRmaDtoBeanList != null) && (!productRmaDtoBeanList.isEmpty())) {
            // 按照商品可退状态更改勾选状态
            synchronized (selectedList) {
                for (ProductRmaDtoBean productRmaDtoBean : productRmaDtoBeanList) {
                    if (productRmaDtoBean.isEnableReturning()) {
                        productRmaDtoBean.setSelected(true);
                        selectedList.add(productRmaDtoBean);
                    }
                }
            }
        }
    }

    /**
     * 添加选中选项
     *
     * @param productRmaDtoBean 选中的选项
     */
    public void addSelectedBean(ProductRmaDtoBean productRmaDtoBean) {
        synchronized (selectedList) {
            // A bean that is not returnable is never added, even if the caller has already marked
            // it selected.
            if (!productRmaDtoBean.isEnableReturning()) {
                return;
            }
            if (!selectedList.contains(productRmaDtoBean)) {
                selectedList.add(productRmaDtoBean);
            }
        }
    }

    public void requestProductList() {
        // 从网络加载数据
        final com.lanvevio.android.http.RequestParams2 url = ApiActions.ApiApp_OnlineReturnSelectGroupedProduct(orderId, orderDetailId);
        RequestDispatcher.sendGet(url, new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);

                // On a transport error only the refresh indicator is closed, and the list stays as
                // it was.
                pullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onResponse(final String response) {
                super.onResponse(response);
                Logger.getInstance().info("TAG", "获取退货商品列表完成：" + response);
                // Parsing works on the raw response string; onJsonResponse and onErrorCode only
                // defer to the base listener.
                parseProductList(response);
            }

            @Override
            public void onJsonResponse(JSONObject json) {
                super.onJsonResponse(json);
            }

            @Override
            public void onErrorCode(int errorNum, String errorInfo) {
                super.onErrorCode(errorNum, errorInfo);
            }
        });

    }

    public interface ConfirmListener {
        void onConfirm(DialogInterface dialog, String sourceId, String orderId, String orderDetailId, String productId, boolean crossBorder);

        void onCancel(DialogInterface dialog);
    }
}
