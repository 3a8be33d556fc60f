/*
 * Lists the brands of one silo beside a letter index. setViewStatus wires both lists and sends a
 * GET for the silo's brands, and the string response lands in onBrandsLoaded. That callback
 * replaces brandLogos on success, then rebuilds letterPositions, which maps each first letter to
 * the first brand with it, and the sorted indexLetters drawn from its keys. Tapping a brand opens
 * its logo page, and tapping a letter scrolls the brand list to that letter's first brand. Both
 * click handlers index these lists by position, so they are rebuilt together before the adapters
 * refresh.
 */
package com.lanvevio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvevio.android.R;
import com.lanvevio.android.adapter.BrandIndexAdapter;
import com.lanvevio.android.adapter.BrandLogoAdapter;
import com.lanvevio.android.entity.BrandLogo;
import com.lanvevio.android.entity.BrandMoreInfo;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.HeaderView;
import com.lanvevio.android.view.NoScrollListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silo 下的品牌列表
 */
public class SiloBrandListActivity extends BaseActivity {
    private final String tag = getClass().getSimpleName();
    private HeaderView headerView;
    private LinearLayout leftLayout;
    private TextView titleText;
    private ListView brandListView;
    private NoScrollListView brandIndexListView;
    private BrandLogoAdapter brandAdapter;
    private BrandIndexAdapter indexAdapter;
    /**
     * Backing list for the brand adapter, cleared and refilled in place so the adapter keeps the
     * same list object.
     */
    private List<BrandLogo> brandLogos = new ArrayList<BrandLogo>();
    private List<String> indexLetters = new ArrayList<String>();
    /**
     * Maps an upper-case first letter, or "#" for any other first character, to the index in
     * brandLogos of the first brand that starts with it.
     */
    private HashMap<String, Integer> letterPositions = new HashMap<String, Integer>();

    /*
    * 表头和传入参数
    * */
    private String siloId;
    private String siloName;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_silo_brand_list);

        headerView = (HeaderView) findViewById(R.id.header_view);
        leftLayout = (LinearLayout) headerView.findViewById(R.id.ll_left_layout);
        titleText = (TextView) headerView.findViewById(R.id.middleText);
        brandListView = (ListView) findViewById(R.id.brand_list);
        brandIndexListView = (NoScrollListView) findViewById(R.id.brand_index_list);
    }

    @Override
    protected void initIntentParam(Intent i) {
        if (null != i) {
            // Silo ID
            siloId = i.getStringExtra("intent_extra_silo_id");
            siloName = i.getStringExtra("intent_extra_silo_name");
        }
    }

    /**
     * 从服务端获取到品牌列表后的回调
     *
     * @param orginalString 服务端返回的原始字符串
     */
    public void onBrandsLoaded(String orginalString) {
        // A null response leaves the brands and the index as they were.
        if (null != orginalString) {
            try {
                JSONObject jObject = new JSONObject(orginalString);
                BrandMoreInfo brandList = BrandMoreInfo.getBrandMoreInfoFromJsonObj(jObject);
                // 品牌
                if ("0".equals(brandList.getErrorNum())) {
                    brandLogos.clear();
                    brandLogos.addAll(brandList.getBrandList());
                } else {
                    // On a nonzero error number the old brands stay, and the index below is
                    // rebuilt from them.
                    showToast(brandList.getErrorInfo());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs even after a JSON error, so the index always matches the brands shown.
            buildLetterIndex(brandLogos);
            indexLetters.clear();
            indexLetters.addAll(buildIndexLetters(letterPositions));

            refreshAdapters();
        }
    }

    @Override
    public void showToast(int resId) {
        showToast(getResources().getString(resId));
    }

    @Override
    protected void setViewStatus() {
        titleText.setText(getString(R.string.sort_page_brand_silo_brand_title, siloName));
        brandAdapter = new BrandLogoAdapter(getActivity());
        brandListView.setAdapter(brandAdapter);
        brandListView.setOnItemClickListener(brandItemClickListener);
        indexAdapter = new BrandIndexAdapter(getActivity());
        brandIndexListView.setAdapter(indexAdapter);
        brandIndexListView.setOnItemClickListener(indexItemClickListener);
        // Sent only after both adapters exist, because the response path refreshes them.
        loadBrands(siloId);
    }

    /**
     * 加载Silo下的品牌列表数据
     */
    protected void loadBrands(String sid) {
        RequestParams2 url = ApiActions.ApiApp_BrandMore(sid);
        // Only the raw string callback is acted on; the other callbacks just defer to
        // ResponseListener.
        RequestDispatcher.sendGet(url, new
                ResponseListener() {
                    @Override
                    public void onErrorCode(int errorCode, String errorMsg) {
                        super.onErrorCode(errorCode, errorMsg);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                    }

                    @Override
                    public void onJsonResponse(JSONObject response) {
                        super.onJsonResponse(response);
                    }

                    @Override
                    public void onResponse(String responseString) {
                        super.onResponse(responseString);
                        onBrandsLoaded(responseString);
                    }
                });
    }

    @Override
    protected void onPageDestroy() {

    }

    public void refreshAdapters() {
        brandAdapter.setItems(brandLogos);
        brandAdapter.refresh();

        indexAdapter.setItems(indexLetters);
        indexAdapter.refresh();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_layout:
                onBackPressed();
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Plain String order puts "#" before the letters, so it is removed and appended to come last.
     * "#" is appended even when no brand produced it, and an empty map gives just ["#"].
     */
    private List<String> buildIndexLetters(HashMap<String, Integer> positions) {
        List<String> indexLetters = new ArrayList<String>();
        if (positions != null) {
            indexLetters.addAll(positions.keySet());
            Collections.sort(indexLetters, new Comparator() {
                @Override
                public int compare(Object o, Object o2) {
                    return compareLetters((String) o, (String) o2);
                }

                /**
                 * 对字母进行排序，排序方法： A-Z
                 */
                public int compareLetters(String a, String b) {
                    return a.compareTo(b);
                }
            });
            // "#"放在结尾
            indexLetters.remove("#");
            indexLetters.add("#");
        }
        return indexLetters;
    }

    private void buildLetterIndex(List<BrandLogo> brandLogos) {
        if (brandLogos != null) {
            letterPositions.clear();
            // Walking from the end lets earlier brands overwrite later ones, so each key ends at
            // its first position; for example, Apple, Avon and Bose at 0, 1 and 2 give A to 0 and
            // B to 2.
            for (int i = brandLogos.size() -1; i >= 0; i--) {
                BrandLogo brand = brandLogos.get(i);
                String name = brand.getBrandName();
                // Brands with an empty name get no index entry.
                if (!TextUtils.isEmpty(name)) {
                    String letter = name.substring(0, 1);
                    if (StringUtils2.isLetters(letter)) {
                        // Upper-casing files "a" and "A" under one key.
                        letterPositions.put(letter.toUpperCase(), i);
                    }
                    else {
                        letterPositions.put("#", i);
                    }
                }
            }
        }
    }

    private final AdapterView.OnItemClickListener brandItemClickListener = new AdapterView
            .OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The header count is subtracted so the tap position lines up with brandLogos.
            int realPos = position - brandListView.getHeaderViewsCount();
            BrandLogo brand = brandLogos.get(realPos);
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_logo_id", brand.getLogoId());
            ActivityNavigator.openBrandLogo(getActivity(), bundle);
        }
    };

    private final AdapterView.OnItemClickListener indexItemClickListener = new AdapterView
            .OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int realPos = position - brandIndexListView.getHeaderViewsCount();
            String letter = indexLetters.get(realPos);
            Integer pos = letterPositions.get(letter);
            // A letter with no entry, such as a "#" that no brand produced, makes the tap do
            // nothing.
            if (pos != null) {
                brandListView.setSelection(pos);
            }
        }
    };
}
