package com.lanvevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.b.a.r;
import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityNavigator;
import com.lanvevio.android.entity.BeautyBrand;
import com.lanvevio.android.entity.BeautyBrandWall;
import com.lanvevio.android.entity.BeautyBrandWallResult;
import com.lanvevio.android.entity.PageSet;
import com.lanvevio.android.entity.SPMObject;
import com.lanvevio.android.update.adapter.BrandIndexAdapter;
import com.lanvevio.android.update.adapter.BrandWallAdapter;
import com.lanvevio.android.update.common.ApiUrls;
import com.lanvevio.android.update.common.CommonTracker;
import com.lanvevio.android.update.listener.JsonResponseListener;
import com.lanvevio.android.update.http.HttpRequester;
import com.lanvevio.android.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 品牌列表页
 */

public class BeautyBrandListActivity extends BaseActivity {
    private LayoutInflater inflater;
    private View headerView;
    private ListView brandListView;
    private NoScrollListView indexListView;

    private PageSet pageSet = new PageSet();
    private List<BeautyBrandWall> brandWalls = new ArrayList<>();
    /**
     * Declared but not filled or read in this class.
     */
    private HashMap<String, Integer> brandIndexPositions = new HashMap<>();

    // brandList的adapter
    private BrandWallAdapter brandAdapter;
    private BrandIndexAdapter indexAdapter;

    @Override
    protected Map<String, String> buildTrackParams(Map<String, String> paramMap) {
        if (!TextUtils.isEmpty(SPMObject.NATIVE_SOURCE)) {
            paramMap.put("meventsource", SPMObject.NATIVE_SOURCE);
        }
        return paramMap;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_beauty_brand);
        inflater = LayoutInflater.from(getContext());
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
    protected void parseIntent(Intent paramIntent) {
        super.parseIntent(paramIntent);
    }

    @Override
    protected void initData() {
        super.initData();
        // brand主列表
        brandAdapter = new BrandWallAdapter(getContext());
        brandAdapter.setBrandClickListener(brandClickListener);
        brandListView.setAdapter(brandAdapter);

        // 索引列表
        indexAdapter = new BrandIndexAdapter(getContext());
        indexListView.setAdapter(indexAdapter);
        indexListView.setOnItemClickListener(indexItemClickListener);

        // 加载品牌墙的列表内容
        loadBrandWall();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    protected void initToolbar() {
        setupToolbarByRes(R.id.toolbar, R.id.toolbar_title, R.string.home_page_beauty_mall_beauty_brand);
        toolbar.setNavigationIcon(R.drawable.action_back);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    public View createHeaderView() {
        return null;
    }

    public void refreshAdapters() {
        brandAdapter.setBrandWalls(brandWalls);
        brandAdapter.notifyDataSetChanged();
        indexAdapter.setBrandWalls(brandWalls);
        indexAdapter.notifyDataSetChanged();
    }

    /**
     * 加载品牌列表数据
     */
    public void loadBrandWall() {
        String url = ApiUrls.getBrandWallUrl();
        HttpRequester.request(url, new JsonResponseListener() {
            @Override
            public void onErrorResponse(r error) {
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
                if ("0".equals(result.getErrorNum())) {
                    // 响应成功
                    if (pageSet.isFirstPage()) {
                        brandWalls.clear();
                    }
                    brandWalls.addAll(result.getBrandWall());
                } else {
                    showMessage(result.getErrorInfo());
                }
            } catch (Exception e) {
                Log.e(tag, e.toString());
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
    final BrandWallAdapter.BrandClickListener brandClickListener
            = new BrandWallAdapter.BrandClickListener() {

        @Override
        public void onBrandClick(View view, int position, int type, BeautyBrand brand) {
            // 点击行为统计
            CommonTracker.trackBrandClick(context, tag, brand.getEventId(), brand.getId());
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_beauty_brand_id", brand.getId());
            bundle.putString("intent_extra_beauty_brand_name", brand.getBrandName());
            bundle.putString("intent_extra_beauty_brand_event_id", brand.getEventId());
            ActivityNavigator.openBeautyBrandHomePage(getContext(), bundle);
        }

        @Override
        public void onBrandImageClick(View view, int position, int type, BeautyBrand brand) {

        }
    };

    private final AdapterView.OnItemClickListener indexItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 点击品牌索引统计
            CommonTracker.trackBrandIndexClick(context, tag);
            // 跳到对应的品牌
            int brandPosition = position - indexListView.getHeaderViewsCount();
            if (brandPosition >= 0 && brandPosition < brandWalls.size()) {
                brandListView.setSelection(brandPosition);
            }
        }
    };
}
