/*
 * Lets the user pick a courier from a list passed in through extras and returns the pick at once.
 * setViewStatus runs a fixed order of steps. It sorts the list by pinyin and marks the previously
 * selected courier. It collects common couriers by matching names against a string-array resource.
 * Then it builds adapter rows: one common group first when non-empty, then one row per courier.
 * The side index bar jumps within that list. Both click callbacks mark the tapped item, then
 * finish with RESULT_OK and the chosen Express.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.adapter.CourierCompanyAdapter2;
import com.lanvevio.android.entity.CourierBaseModel;
import com.lanvevio.android.entity.CourierWrapperItem;
import com.lanvevio.android.entity.Express;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.PinyinConverter;
import com.lanvevio.android.view.IndexSideBar;
import com.lanvevio.android.view.stickylistview.ExpandableStickyListHeadersListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Route(path = "/trade/SelectCourierCompanyActivity")
public class SelectCourierCompanyActivity extends BaseActivity {
    protected final String className = getClass().getSimpleName();
    protected LayoutInflater inflater;
    private ExpandableStickyListHeadersListView courierListView;
    private IndexSideBar indexSideBar;
    private CourierCompanyAdapter2 courierAdapter;
    private Express selectedExpress;
    /**
     * Holds the same Express instances as expressList, because collectCommonExpress adds them from
     * it, so both lists share each selected flag.
     */
    private List<Express> commonExpressList = new ArrayList<>();
    private List<Express> expressList = new ArrayList<Express>();
    private List<CourierWrapperItem> wrapperItems = new ArrayList<>();

    /**
     * The two callbacks handle taps in the common group and in the single rows; each clears the
     * flags of its own list before marking the tapped item.
     */
    protected final CourierCompanyAdapter2.OnCourierClickListener courierItemListener = new CourierCompanyAdapter2.OnCourierClickListener() {
        @Override
        public void onCourierDetailClick(View v, Express item) {
            for (Express i : commonExpressList) {
                i.setSelected(false);//除去被篇选中的物流公司
            }
            item.setSelected(true);
            courierAdapter.refresh();
            returnSelectedExpress(item);
        }

        @Override
        public void onCourierSelected(View v, Express item) {
            for (Express i : expressList) {
                i.setSelected(false);//除去被篇选中的物流公司
            }
            item.setSelected(true);
            courierAdapter.refresh();
            returnSelectedExpress(item);

        }
    };

    protected final IndexSideBar.OnSelectListener sideBarListener = new IndexSideBar.OnSelectListener() {
        @Override
        public void onSelected(int position) {
            // The header view count is added so that index positions land on list rows rather than
            // headers.
            courierListView.setSelection(courierListView.getHeaderViewsCount() + position);
        }
    };

    @Override
    protected void initIntentParam(Intent intent) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                selectedExpress = (Express) extras.getSerializable("intent_extra_express_obj");//已经被选中的物流公司
                // If the extras exist but lack this key, expressList becomes null, which every
                // later step checks for.
                expressList = (List<Express>) extras.getSerializable("intent_extra_express_list");//物流公司列表
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        inflater = LayoutInflater.from(getActivity());
        setContentView(R.layout.activity_select_courier_company);
        courierListView = (ExpandableStickyListHeadersListView) this.getViewById(R.id.eslh_list_view);
        indexSideBar = (IndexSideBar) this.getViewById(R.id.isb_courier);
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.select_courier_company_title);
        m_vToolBar.setNavigationIcon(R.drawable.action_back);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();

        // Sorting first puts commonExpressList in pinyin order, since it is filled by walking the
        // sorted list.
        sortExpressByPinyin();

        collectCommonExpress();

        buildWrapperItems();

        courierAdapter = new CourierCompanyAdapter2(this);
        courierAdapter.setOnCourierClickListener(courierItemListener);
        courierListView.setAdapter(courierAdapter);
        courierListView.setSelector(R.color.transparent);

        indexSideBar.setOnSelectListener(sideBarListener);
        indexSideBar.setAdapter(courierAdapter);
        refreshAdapter();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    private void collectCommonExpress() {
        if (expressList != null) {
            String[] commonExpress = mContext.getResources().getStringArray(R.array.default_express_company);
            for (Express express : expressList) {
                for (String s : commonExpress) {
                    // This is a substring match, so a courier whose name contains two resource
                    // entries is added twice.
                    if (express.getExpressName().contains(s)) {
                        commonExpressList.add(express);
                    }
                }
            }

            for (Express express : commonExpressList) {
                // Names are compared case-insensitively, and an empty or missing selection marks
                // nothing.
                if (selectedExpress != null && !TextUtils.isEmpty(selectedExpress.getExpressName()) && selectedExpress.getExpressName().equalsIgnoreCase(express.getExpressName())) {
                    express.setSelected(true);
                }
            }
        }
    }

    /*
    * 获取拼音，并且进行排序
    * */
    private void sortExpressByPinyin() {
        if (expressList != null) {
            for (Express express : expressList) {
                // The name is trimmed before conversion, so leading spaces do not affect the sort
                // key.
                express.setPinYinName(PinyinConverter.toPinyin(express.getExpressName().trim()));
                if (selectedExpress != null && !TextUtils.isEmpty(selectedExpress.getExpressName()) && selectedExpress.getExpressName().equalsIgnoreCase(express.getExpressName())) {
                    express.setSelected(true);
                }
            }
            Collections.sort(expressList, new Comparator<Express>() {
                @Override
                public int compare(Express lhs, Express rhs) {
                    // Couriers are ordered by plain case-sensitive string order of their pinyin
                    // keys.
                    return lhs.getPinYinName().compareTo(rhs.getPinYinName());
                }
            });
        }
    }

    private void buildWrapperItems() {
        // Cleared first so that repeated calls do not duplicate rows.
        wrapperItems.clear();

        // Common Express Item
        CourierWrapperItem commonExpressWrapperItem = new CourierWrapperItem();
        commonExpressWrapperItem.setViewType(CourierBaseModel.ViewType.VIEW_TYPE_COURIER_COMMON);
        commonExpressWrapperItem.setInnerModelList(commonExpressList);
        commonExpressWrapperItem.setTitle(getString(R.string.select_courier_company_common_company));

        // The common group row is built but added only when at least one common courier was found.
        if (!commonExpressList.isEmpty()) {
            wrapperItems.add(commonExpressWrapperItem);
        }

        // Single Express Item
        if (expressList != null) {
            for (Express express : expressList) {
                CourierWrapperItem singleCourierWrapperItem = new CourierWrapperItem();
                singleCourierWrapperItem.setViewType(CourierBaseModel.ViewType.VIEW_TYPE_COURIER_SINGLE);
                singleCourierWrapperItem.setInnerModel(express);
                wrapperItems.add(singleCourierWrapperItem);
            }
        }
    }

    /*
    * 数据返回给前一个页面
    * */
    private void returnSelectedExpress(Express item) {
        Intent intent = new Intent();
        intent.putExtra("intent_extra_express_obj", item);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_ok) {
            if (ClickThrottle.isThrottled(v.getId())) {
                return;
            }
        }
    }

    public void refreshAdapter() {
        // The adapter always receives the current wrapperItems, so this must run after
        // buildWrapperItems.
        courierAdapter.setItems(wrapperItems);
        courierAdapter.refresh();
    }

}
