/*
 * Shows the brand wall: a main list and an index list, both fed from the same brandWalls list by
 * one request started in setViewStatus. handleBrandWall replaces the list when pageSet reports the
 * first page, and otherwise appends to it. It then refreshes both adapters. Tapping a brand logs a
 * tracking event and opens the brand home page with that brand's ids. Tapping an index row scrolls
 * the main list to the entry at the same position.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityNavigator;
import com.lanvevio.android.entity.BeautyBrand;
import com.lanvevio.android.entity.BeautyBrandWall;
import com.lanvevio.android.entity.BeautyBrandWallResult;
import com.lanvevio.android.entity.PageSet;
import com.lanvevio.android.entity.SPMObject;
import com.lanvevio.android.adapter.BeautyBrandIndexAdapter;
import com.lanvevio.android.adapter.BeautyBrandWallAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 品牌列表页
 */

@Route(path = "/guide/BeautyBrandListActivity")
public class BeautyBrandListActivity extends BaseActivity {
    private LayoutInflater inflater;
    private View headerView;
    private ListView brandListView;
    private NoScrollListView indexListView;

    /**
     * Decides in handleBrandWall whether a reply replaces brandWalls or extends it.
     */
    private PageSet pageSet = new PageSet();
    /**
     * Shared by both adapters, so index row n and main list entry n refer to the same brand wall
     * item.
     */
    private List<BeautyBrandWall> brandWalls = new ArrayList<>();
    /**
     * Declared but not filled or read in this class.
     */
    private HashMap<String, Integer> brandIndexPositions = new HashMap<>();

    // brandList的adapter
    private BeautyBrandWallAdapter brandAdapter;
    private BeautyBrandIndexAdapter indexAdapter;

    @Override
    protected Map<String, String> putSpecialProperties(Map<String, String> properties) {
        // Adds the native source to the tracking properties only when one is set, and returns the
        // same map it was given.
        if (!TextUtils.isEmpty(SPMObject.NATIVE_SOURCE)) {
            properties.put("meventsource", SPMObject.NATIVE_SOURCE);
        }
        return properties;
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_beauty_brand);
        inflater = LayoutInflater.from(getActivity());
        brandListView = (ListView) findViewById(R.id.brand_list);
        headerView = createHeaderView();
        if (headerView != null) {
            // A header is added only when createHeaderView returns a view; it returns null here,
            // so the list has no header unless a subclass overrides it.
            brandListView.addHeaderView(headerView, null, true);
        }
        indexListView = (NoScrollListView) findViewById(R.id.brand_index_list);
    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
    }

    @Override
    protected void setViewStatus() {
        // Relies on initView having found both list views, since adapters and listeners are
        // attached to them here.
        super.setViewStatus();
        // brand主列表
        brandAdapter = new BeautyBrandWallAdapter(getActivity());
        brandAdapter.setListener(brandClickListener);
        brandListView.setAdapter(brandAdapter);

        // 索引列表
        indexAdapter = new BeautyBrandIndexAdapter(getActivity());
        indexListView.setAdapter(indexAdapter);
        indexListView.setOnItemClickListener(indexItemClickListener);

        // 加载品牌墙的列表内容
        loadBrandWall();
    }

    @Override
    protected void onPageStart() {
        super.onPageStart();
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.home_page_beauty_mall_beauty_brand);
        m_vToolBar.setNavigationIcon(R.drawable.action_back);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    public View createHeaderView() {
        return null;
    }

    public void refreshAdapters() {
        // Both adapters get the same list and are notified together. This runs after every JSON
        // reply, including error and parse failures, in which case the existing entries are simply
        // redrawn.
        brandAdapter.setItems(brandWalls);
        brandAdapter.notifyDataSetChanged();
        indexAdapter.setItems(brandWalls);
        indexAdapter.notifyDataSetChanged();
    }

    /**
     * 加载品牌列表数据
     */
    public void loadBrandWall() {
        RequestParams2 url = ApiActions.ApiApp_BeautyBrandWall();
        RequestDispatcher.sendGet(url, new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error changes nothing: brandWalls keeps its entries and the adapters
                // are not refreshed.
                super.onErrorResponse(error);

            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Log.i("TAG", "品牌列表页：" + response);
            }

            @Override
            public void onJsonResponse(JSONObject jsonRoot) {
                // 处理数据
                handleBrandWall(jsonRoot);
            }
        });
    }

    /**
     * 处理品牌列表的数据
     */
    private void handleBrandWall(JSONObject jsonRoot) {
        if (jsonRoot != null) {
            try {
                BeautyBrandWallResult result = BeautyBrandWallResult
                        .getBeautyBrandWallResultFromJsonObj(jsonRoot);
                // Only an error number of "0" counts as success; otherwise the server's error text
                // is shown and brandWalls is left as it was.
                if ("0".equals(result.getErrorNum())) {
                    // 响应成功
                    if (pageSet.isFirstPage()) {
                        brandWalls.clear();
                    }
                    // On the first page this refills an emptied list; on later pages the new
                    // entries follow the existing ones.
                    brandWalls.addAll(result.getBrandWall());
                } else {
                    showToast(result.getErrorInfo());
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
            // 处理数据的变更
            refreshAdapters();
        }
    }

    /**
     * Opens the brand home page with the three extras that BeautyBrandHomePageActivity.parseIntent
     * reads.
     */
    final BeautyBrandWallAdapter.BrandWallListener brandClickListener
            = new BeautyBrandWallAdapter.BrandWallListener() {

        @Override
        public void onBrandClick(View view, int position, int type, BeautyBrand brand) {
            // 点击行为统计
            PageEvent.onBeautyBrandWallClick(mContext, TAG, brand.getEventId(), brand.getId());
            Bundle bundle = new Bundle();
            // These three keys are the ones BeautyBrandHomePageActivity.initIntentParam reads; the
            // event id is the one that page sends with its brand info request.
            bundle.putString("intent_extra_beauty_brand_id", brand.getId());
            bundle.putString("intent_extra_beauty_brand_name", brand.getBrandName());
            bundle.putString("intent_extra_beauty_brand_event_id", brand.getEventId());
            ActivityNavigator.openBeautyBrandHomePage(getActivity(), bundle);
        }

        @Override
        public void onBrandLongClick(View view, int position, int type, BeautyBrand brand) {

        }
    };

    private final AdapterView.OnItemClickListener indexItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 点击品牌索引统计
            PageEvent.onBrandIndexClick(mContext, TAG);
            // 跳到对应的品牌
            int brandPosition = position - indexListView.getHeaderViewsCount();
            // Taps on header rows, or on rows beyond the current list, are ignored rather than
            // moving the main list.
            if (brandPosition >= 0 && brandPosition < brandWalls.size()) {
                brandListView.setSelection(brandPosition);
            }
        }
    };
}
