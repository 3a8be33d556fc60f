/*
 * Shows a three-level province, city and district picker on wheels inside a popup and reports
 * results to an AddressPickerListener. setAddressData fills the province wheel and starts a
 * cascade: the chosen province's cities go to updateCities, the chosen city's districts go to
 * updateDistricts, and that last step reports the selection. Scrolling the province or city wheel
 * reruns the cascade from that level down, so regions, cities and districts keep the lists behind
 * the wheels' current adapters. setAddressData must run before showing for the wheels to have
 * data, and submit and cancel both report and then dismiss.
 */
package com.lanvevio.android.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.lanvevio.android.adapter.AddressCityAdapter;
import com.lanvevio.android.adapter.AddressRegionAdapter;
import com.lanvevio.android.adapter.DistrictWheelAdapter;
import com.lanvevio.android.common.R;
import com.lanvevio.android.entity.AddressBean;
import com.lanvevio.android.entity.AddressCityInfo;
import com.lanvevio.android.entity.AddressDistrictInfo;
import com.lanvevio.android.entity.AddressRegionInfo;
import com.lanvevio.android.view.time.OnWheelChangeListener;
import com.lanvevio.android.view.time.WheelView1;

import java.util.ArrayList;
import java.util.List;

public class AddressPickerPopupWindow extends PopupWindow implements View.OnClickListener{
    private LayoutInflater inflater;
    private Button submitButton;
    private Button cancelButton;
    private View contentView;
    /**
     * Receives the confirm, cancel and change callbacks; each callback is skipped while this is
     * null.
     */
    private AddressPickerListener listener;
    /**
     * The address passed to setAddressData. Wheel moves never replace it: every level matches
     * against it when its list is rebuilt, and cancel hands it back unchanged.
     */
    private AddressBean selectedAddress;
    private ViewFlipper viewFlipper;
    private WheelView1 provinceWheel, cityWheel, districtWheel;
    /**
     * Lists behind the three wheels' adapters, replaced by reference on each update; the indexes
     * from getCurrentItem point into these lists.
     */
    private List<AddressRegionInfo> regions = new ArrayList<>();
    private List<AddressCityInfo> cities = new ArrayList<>();
    private List<AddressDistrictInfo> districts = new ArrayList<>();
    private AddressRegionAdapter regionAdapter;
    private AddressCityAdapter cityAdapter;
    private DistrictWheelAdapter districtAdapter;
    private Context context;

    /**
     * Exposes the district wheel so callers can work on it directly.
     */
    public WheelView1 getDistrictWheel() {
        return districtWheel;
    }

    /**
     * 地址选择监听
     *
     */
    public interface AddressPickerListener {
        /**
         * 地址选择确认回调
         *
         * @param address 当前地址信息
         */
        void onAddressConfirmed(AddressBean address);

        /**
         * 地址选择内容改变回调
         *
         * @param address 当前地址信息
         * @param provinceIndex 省份索引
         * @param cityIndex 城市索引
         * @param districtIndex 区域索引
         */
        void onSelectionChanged(AddressBean address, int provinceIndex, int cityIndex, int districtIndex);

        /**
         * 地址选择取消回调
         *
         * @param address 当前地址信息
         */
        void onAddressCancelled(AddressBean address);
    }

    public AddressPickerPopupWindow(Context context) {
        super(context);
        this.context = context;
        inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent view; it is then placed inside the ViewFlipper below.
        contentView = inflater.inflate(R.layout.address_region_city_district, null);

        provinceWheel = (WheelView1) contentView.findViewById(R.id.province);
        cityWheel = (WheelView1) contentView.findViewById(R.id.city);
        districtWheel = (WheelView1) contentView.findViewById(R.id.district);
        submitButton = (Button) contentView.findViewById(R.id.submit);
        cancelButton = (Button) contentView.findViewById(R.id.cancel);

        viewFlipper = new ViewFlipper(context);
        viewFlipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The interval is in milliseconds, so 6000000 is 100 minutes between flips; contentView is
        // the flipper's only child.
        viewFlipper.setFlipInterval(6000000);
        viewFlipper.addView(contentView);

        // The flipper, not contentView, is the popup's content, and showAtLocation starts it
        // flipping.
        setContentView(viewFlipper);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置视图是否可获取焦点，弹窗是否可以获取焦点
        setFocusable(true);
        // 设置弹窗背景色
        setBackgroundDrawable(new ColorDrawable(0));

        // Applies the size, focus and background settings to the window if it is already showing.
        update();

        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * 设置监听
     */
    public void setListener(AddressPickerListener listener) {
        this.listener = listener;
    }

    /**
     * 设置地址数据
     *
     * @param regionInfoList 地区列表
     * @param addressBean 初始地址
     */
    public void setAddressData(List<AddressRegionInfo> regionInfoList, AddressBean addressBean) {
        // A null list is ignored, leaving wheels, lists and selectedAddress as they were.
        if (regionInfoList == null) {
            return;
        }

        regions = regionInfoList;
        selectedAddress = addressBean;

        // 设置省/直辖市列表适配器
        regionAdapter = new AddressRegionAdapter(context, regions);
        // Each adapter gets one extra empty item added at the end. The wheel can then rest on an
        // index past the real list; buildSelectedAddress and the change listeners treat such an
        // index as no selection.
        regionAdapter.addItem("");
        provinceWheel.setViewAdapter(regionAdapter);

        // 更新省/直辖市的选中项
        int regionIndex = findRegionIndex();
        provinceWheel.setCurrentItem(regionIndex);
        provinceWheel.addChangingListener(regionWheelListener);

        // 更新市/区域列表
        if (regionIndex >= 0) {
            List<AddressCityInfo> cities = regions.get(regionIndex).getCityInfo();
            updateCities(cities);
        }
    }

    /**
     * 根据省/直辖市更新市列表
     *
     * @param cityInfoList 市列表
     */
    private void updateCities(List<AddressCityInfo> cityInfoList) {
        // A province with no city list stops the cascade here; the city and district wheels keep
        // their previous contents.
        if (cityInfoList == null) {
            return;
        }

        cities = cityInfoList;

        // 设置市列表适配器
        cityAdapter = new AddressCityAdapter(context, cities);
        cityAdapter.addItem("");
        cityWheel.setViewAdapter(cityAdapter);

        // 更新市的选中项
        int cityIndex = findCityIndex();
        cityWheel.setCurrentItem(cityIndex);
        cityWheel.addChangingListener(cityWheelListener);

        // 更新区域列表
        if (cityIndex >= 0) {
            List<AddressDistrictInfo> districtInfo = cities.get(cityIndex).getDistrictInfo();
            updateDistricts(districtInfo);
        }
    }

    /**
     * 根据市更新区域列表
     *
     * @param districtInfoList 区域列表
     */
    private void updateDistricts(List<AddressDistrictInfo> districtInfoList) {
        // No district list means no rebuild and no change report for this cascade.
        if (districtInfoList == null) {
            return;
        }

        districts = districtInfoList;

        // 设置区域列表适配器
        districtAdapter = new DistrictWheelAdapter(context, districts);
        districtAdapter.addItem("");
        districtWheel.setViewAdapter(districtAdapter);

        // 更新区域的选中项
        int districtIndex = findDistrictIndex();
        districtWheel.setCurrentItem(districtIndex);
        districtWheel.addChangingListener(districtWheelListener);

        // 更新地址信息
        if (listener != null) {
            // buildSelectedAddress passes null for any wheel whose current item is not a valid
            // index into its list.
            AddressBean address = buildSelectedAddress();
            // Each completed cascade ends here with a report of all three wheels' indexes.
            listener.onSelectionChanged(address, provinceWheel.getCurrentItem(),
                    cityWheel.getCurrentItem(), districtWheel.getCurrentItem());
        }
    }

    /**
     * 查找选中的省/直辖市在当前地区列表中的索引
     *
     * @return 地区索引；-1, 列表为空；0, 未找到
     */
    private int findRegionIndex() {
        // Returns -1 only for a null or empty list; an id match wins over a name match, and no
        // match or no selectedAddress gives 0.
        if (regions == null || regions.isEmpty()) {
            return -1;
        }

        int selectIndex = 0;
        if (selectedAddress != null) {
            // 按省ID查找
            for (int i = 0; i < regions.size(); i++) {
                // Ids are compared across the whole list first, and names only when no id matches,
                // so an entry with the same id but another name is still found.
                if (regions.get(i).getRegionId().equals(selectedAddress.getRegionId())) {
                    return i;
                }
            }

            // 按省名查找
            for (int i = 0; i < regions.size(); i++) {
                if (regions.get(i).getRegionName().equals(selectedAddress.getRegionName())) {
                    return i;
                }
            }
        }

        return selectIndex;
    }

    /**
     * 查找选中的市在当前城市列表中的索引
     *
     * @return 市索引；-1, 列表为空；0, 未找到
     */
    private int findCityIndex() {
        // Same search as findRegionIndex, run over the current cities list.
        if (cities == null || cities.isEmpty()) {
            return -1;
        }

        int selectIndex = 0;
        if (selectedAddress != null) {
            // 按市ID查找
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i).getCityId().equals(selectedAddress.getCityId())) {
                    return i;
                }
            }

            // 按市名查找
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i).getCityName().equals(selectedAddress.getCityName())) {
                    return i;
                }
            }
        }

        return selectIndex;
    }

    /**
     * 查找选中的区域在当前区域列表中的索引
     *
     * @return 区域索引；-1, 列表为空；0, 未找到
     */
    private int findDistrictIndex() {
        // Same search over the current districts list; an empty list gives -1.
        if (districts == null || districts.isEmpty()) {
            return -1;
        }

        int selectIndex = 0;
        if (selectedAddress != null) {
            // 按区域ID查找
            for (int i = 0; i < districts.size(); i++) {
                if (districts.get(i).getDistrictId().equals(selectedAddress.getDistrictId())) {
                    return i;
                }
            }

            // 按区域名查找
            for (int i = 0; i < districts.size(); i++) {
                if (districts.get(i).getDistrictName().equals(selectedAddress.getDistrictName())) {
                    return i;
                }
            }
        }

        return selectIndex;
    }

    /**
     * 构建已经选择的地址
     *
     * @return 已经选择的地址信息
     */
    private AddressBean buildSelectedAddress() {
        // Each level resolves to its list item or null through itemAt, so a wheel resting on its
        // appended empty item contributes null to the address.
        return AddressBean.getAddressBean(itemAt(regions, provinceWheel.getCurrentItem()),
                itemAt(cities, cityWheel.getCurrentItem()), itemAt(districts, districtWheel.getCurrentItem()));
    }

    private static <T> T itemAt(List<T> list, int index) {
        // The bounds check covers -1 and the appended empty item: with 5 regions, index 5 gives
        // null instead of throwing.
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /**
     * 显示弹窗；已显示时关闭
     */
    @Override
    public void showAtLocation(View parentView, int gravity, int x, int y) {
        // Acts as a toggle: a call while showing dismisses instead of showing again.
        if (!isShowing()) {
            super.showAtLocation(parentView, gravity, x, y);
            viewFlipper.startFlipping();
        } else {
            dismiss();
        }
    }

    /**
     * 省/直辖市选择改变监听
     */
    private final OnWheelChangeListener regionWheelListener = new OnWheelChangeListener() {
        @Override
        public void onChanged(WheelView1 wheel, int oldValue, int newValue) {
            // The appended empty item sits at regions.size(); selecting it returns early, so the
            // city and district wheels keep the previous province's data.
            if (newValue < 0 || newValue >= regions.size()) {
                return;
            }
            List<AddressCityInfo> cityInfoList = regions.get(newValue).getCityInfo();
            updateCities(cityInfoList);
        }
    };

    /**
     * 市选择改变监听
     */
    private final OnWheelChangeListener cityWheelListener = new OnWheelChangeListener() {
        @Override
        public void onChanged(WheelView1 wheel, int oldValue, int newValue) {
            // Same guard for the city wheel's empty item; the district wheel then stays as it was.
            if (newValue < 0 || newValue >= cities.size()) {
                return;
            }
            List<AddressDistrictInfo> districtInfoList = cities.get(newValue).getDistrictInfo();
            updateDistricts(districtInfoList);
        }
    };

    /**
     * 区域选择改变监听
     */
    private final OnWheelChangeListener districtWheelListener = new OnWheelChangeListener() {
        @Override
        public void onChanged(WheelView1 wheel, int oldValue, int newValue) {
            // Reports on every district move, including onto the empty item, where the address
            // gets a null district.
            if (listener != null) {
                AddressBean address = buildSelectedAddress();
                listener.onSelectionChanged(address, provinceWheel.getCurrentItem(),
                        cityWheel.getCurrentItem(), districtWheel.getCurrentItem());
            }
        }
    };

    /**
     * View点击监听
     */
    @Override
    public void onClick(View v) {
        // Confirm builds the address from the wheels' current positions; cancel returns the
        // original selectedAddress, ignoring any scrolling.
        if (v.getId() == R.id.submit) {
            if(listener != null) {
                AddressBean address = buildSelectedAddress();
                listener.onAddressConfirmed(address);
            }
        } else if (v.getId() == R.id.cancel) {
            if (listener != null) {
                listener.onAddressCancelled(selectedAddress);
            }
        }

        // Every click ends by closing the popup, whichever button was pressed.
        dismiss();
    }
}
