/*
 * Shows the cart items the server reports as invalid and lets the user delete one item or all of
 * them. setViewStatus binds the adapter and calls loadInvalidList, whose response replaces
 * invalidItems. A delete from the header or from a row goes through confirmDelete, which records
 * deletePosition, splits the ids by item type and calls batchDeleteProduct. On success the
 * response handler removes the matching local entry, or clears the list for -1, and finishes the
 * page once nothing is left.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanvevio.android.adapter.InvalidMerchandiseAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.ShoppingCartItem;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.tools.CustomDialog;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.view.HeaderView;

import java.util.List;

import org.json.JSONObject;

public class InvalidMerchandiseListActivity extends BaseActivity {

    private ListView listView;
    private HeaderView headerView;
    private InvalidMerchandiseAdapter adapter;
    private List<ShoppingCartItem> invalidItems;
    /**
     * Index of the item awaiting deletion, or -1 for all items. It is set in the dialog's confirm
     * handler and read later in the asynchronous delete response, rather than passed to it.
     */
    private int deletePosition;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_invalid_merchandise_list);
        headerView = (HeaderView) findViewById(R.id.invalid_merchandise_list_header_view);
        listView = (ListView) findViewById(R.id.invalid_merchandise_list_view);
    }

    @Override
    protected void setViewStatus() {
        ((RelativeLayout.LayoutParams) headerView.getRightLayout().getLayoutParams()).setMargins(0, 0, CommonUtils2.dpToPx(this, 15.0F), 0);
        headerView.getBottomLine().setVisibility(View.GONE);
        headerView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 deletes all items
                confirmDelete(-1);
            }
        });
        // The adapter is created once. On the first call invalidItems has not been loaded yet; the
        // real list arrives in loadInvalidList's response.
        if (adapter == null) {
            adapter = new InvalidMerchandiseAdapter(this, itemDeleteListener);
        }
        adapter.setItems(invalidItems);
        listView.setAdapter(adapter);
        loadInvalidList();
    }

    @Override
    public void onClick(View view){

    }

    public interface OnItemDeleteListener {
        void onDeleteRequested(int position);
    }

    /**
     * Rows report delete taps through this listener, so a single-row delete goes through the same
     * confirmation dialog as the header's delete-all.
     */
    private OnItemDeleteListener itemDeleteListener = new OnItemDeleteListener() {
        @Override
        public void onDeleteRequested(int position) {
            confirmDelete(position);
        }
    };

    void refreshAdapter() {
        adapter.refresh();
    }

    public void loadInvalidList() {
        RequestDispatcher.sendPost(ApiActions.ApiApp_InvalidProductList(), new ResponseListener() {
            @Override
            public void onJsonResponse(JSONObject json) {
                super.onJsonResponse(json);
                // A null response leaves the current list untouched. Otherwise the "list" array
                // replaces invalidItems as a whole, and the adapter is pointed at the new list
                // before refreshing.
                if (null != json) {
                    invalidItems = ShoppingCartItem.getShoppingCartItemListFromJsonArray(json.optJSONArray("list"));
                    adapter.setItems(invalidItems);
                    refreshAdapter();
                }
            }
        });
    }

    /**
     * Joins the ids of type-0 items with commas. Each id gets a leading comma, and the first comma
     * is then stripped. For example, ids 12 (type 0), 7 (type 1) and 30 (type 0) give ",12,30",
     * which becomes "12,30". The result is "" when the list is null or has no type-0 items.
     */
    private String collectNormalItemIds(){
        String normalItemIds = "";
        for (int i = 0; null != invalidItems && i < invalidItems.size(); i++) {
            if (invalidItems.get(i).getType() == 0) {
                normalItemIds += "," + invalidItems.get(i).getItemId();
            }
        }
        if(normalItemIds.startsWith(",")) {
            normalItemIds = normalItemIds.replaceFirst(",","");
        }
        return  normalItemIds;
    }
    /**
     * Same join for type-1 items. Items whose type is neither 0 nor 1 appear in neither string.
     */
    private String collectOtherItemIds(){
        String otherItemIds = "";
        for (int i = 0; null != invalidItems && i < invalidItems.size(); i++) {
            if (invalidItems.get(i).getType() == 1) {
                otherItemIds += "," + invalidItems.get(i).getItemId();
            }
        }
        if(otherItemIds.startsWith(",")) {
            otherItemIds = otherItemIds.replaceFirst(",","");
        }
        return  otherItemIds;
    }
    /**
     * Sends the product ids and activity ids in one request. On errorNum 0 the deletion is
     * mirrored locally instead of reloading the list from the server.
     */
    public void batchDeleteProduct(String productIds,String activityIds) {
        RequestDispatcher.sendPost(ApiActions.ApiApp_BatchDeleteProduct(productIds, activityIds), new ResponseListener() {
            @Override
            public void onJsonResponse(JSONObject json) {
                super.onJsonResponse(json);
                if (null != json) {
                    if (json.optInt("errorNum") == 0) {
//                        remove data
                        if(deletePosition == -1){
                            invalidItems.clear();
                        }else {
                            invalidItems.remove(deletePosition);
                        }
//                        refresh adapter
                        adapter.refresh();
                        // Once no invalid items remain, the page closes.
                        if(invalidItems.isEmpty()){
                            finish();
                        }
                    } else {
                        showToast(json.optString("errorInfo"));
                    }
                }
            }
        });
    }

    public void confirmDelete(final int position) {

        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(InvalidMerchandiseListActivity.this);
        builder.setMessage("确认删除该商品吗？");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored before the request is sent, so that the response handler knows
                        // which entry to remove.
                        deletePosition = position;
                        if(position == -1){
                            batchDeleteProduct(collectNormalItemIds(),collectOtherItemIds());
                        }else {
                            // A type-0 item is sent as a product id and a type-1 item as an
                            // activity id. For any other type no request is made, but the dialog
                            // is still dismissed.
                            switch (invalidItems.get(position).getType()) {
                                case 0:
                                    batchDeleteProduct(String.valueOf(invalidItems.get(position).getItemId()), "");
                                    break;
                                case 1:
                                    batchDeleteProduct("", String.valueOf(invalidItems.get(position).getItemId()));
                                    break;
                            }
                        }
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
