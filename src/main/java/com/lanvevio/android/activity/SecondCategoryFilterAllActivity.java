/*
 * Runs a filter screen with a price-range header and brand, third-level category and size
 * sections, all in one list driven by FilterCategoryAdapter. setViewStatus copies the incoming
 * selections into working lists, builds the section controls, seeds SelectionLimitUtil and
 * requests category and size data. Each load callback, tap and returned result updates the working
 * lists and then calls onFilterCleared, which rebuilds pendingSections and hands them to the
 * adapter. Brand choices are edited in SecondCategoryFilterBrandActivity and come back through
 * onActivityResult. Confirming returns the working lists; closing or going back returns the lists
 * the screen started with.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanvevio.android.adapter.FilterCategoryAdapter;
import com.lanvevio.android.adapter.tree.base.CategoryItem;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.ChineseCodeBean;
import com.lanvevio.android.entity.ChineseCodeLevelTwo;
import com.lanvevio.android.entity.EventBrandResultBean;
import com.lanvevio.android.entity.FilterOperationControl;
import com.lanvevio.android.entity.SecondCategoryBrandResultBean;
import com.lanvevio.android.entity.ThirdCategoryBean;
import com.lanvevio.android.entity.ThirdCategoryLevelOne;
import com.lanvevio.android.entity.ThirdCategoryLevelTwo;
import com.lanvevio.android.res.R;
import com.lanvevio.android.util.SelectionLimitUtil;
import com.lanvevio.android.common.RequestCode;
import com.lanvevio.android.common.ResultCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondCategoryFilterAllActivity extends BaseFilterAllActivity
{
	protected FilterCategoryAdapter filterAdapter;
	/**
	 * Rebuilt from scratch on every onFilterCleared and then passed to the adapter through
	 * setData; the adapter is also built over this same list.
	 */
	protected List<CategoryItem> pendingSections = new ArrayList<CategoryItem>();
	/**
	 * These controls and the sections below stay null until bindFilterControls assigns them, so
	 * onActivityResult, onClick and onFilterCleared rely on setViewStatus having run first.
	 */
	protected FilterOperationControl brandFilterControl, categoryFilterControl;
	protected FilterOperationControl sizeFilterControl, colorFilterControl, tagFilterControl;
	protected CategoryItem brandSection, categorySection, sizeSection;

	@Override
	protected void initView()
	{
		super.initView();
	    setContentView(R.layout.activity_second_category_filter_all);

		this.layoutInflater = LayoutInflater.from(getActivity());
		// The price header is attached here, before setViewStatus sets the adapter, because
		// ListView on older platform versions rejects headers added after setAdapter.
		sizeListView = (ListView) findViewById(R.id.lv_content);
		categoryPanel = (RelativeLayout)findViewById(R.id.rlayout_clean_all);
		chinesePanel = (RelativeLayout)findViewById(R.id.rlayout_filter_ok);
		footerView = createHeaderView();
		if (footerView != null) {
			sizeListView.addHeaderView(footerView, null, true);
		}
	}

	/**
	 * Inflates the price header with no parent and keeps its two price inputs for the watchers,
	 * onClick and confirm.
	 */
	protected View createHeaderView()
	{
		View view = layoutInflater.inflate(R.layout.item_second_category_filter_all_header, null);
		minPriceInput = (EditText) view.findViewById(R.id.edt_price_min);
		maxPriceInput = (EditText) view.findViewById(R.id.edt_price_max);
		return view;
	}

	@Override
	protected void setViewStatus()
	{
		super.setViewStatus();
		m_vToolBar.setOnMenuItemClickListener(menuClickListener);
		categoryPanel.setOnClickListener(this);
		chinesePanel.setOnClickListener(this);

		filterAdapter = new FilterCategoryAdapter(sizeListView, SecondCategoryFilterAllActivity.this, pendingSections, 0);
		filterAdapter.setFilterListener(adapterListener);
		sizeListView.setAdapter(filterAdapter);

		// A null price is shown as an empty field.
		if (minPrice == null) {
			minPriceInput.setText("");
		} else {
			minPriceInput.setText(minPrice);
		}

		if(maxPrice == null) {
			maxPriceInput.setText("");
		} else {
			maxPriceInput.setText(maxPrice);
		}

		//价格过滤器
		minPriceInput.addTextChangedListener(minPriceWatcher);
		maxPriceInput.addTextChangedListener(maxPriceWatcher);

		//品牌
		brandListSource.addAll(brandFilterEntityList);
		brandSelectedCount.set(brandListSource.size());
		unusedTextTwo = BrandFilterEntity.getBrandNamesWithSeparator(brandListSource, "  ");

		//3级品类
		thirdCategoryCandidates.addAll(thirdCategoryBeanList);
		thirdCategorySource.addAll(thirdCategoryUiList);
		sizeSelectedCount.set(thirdCategoryCandidates.size());
		unusedStringI = ThirdCategoryBean.getThirdCategoryWithSeparator(thirdCategoryCandidates, "  ");

		//尺码
		categoryList.addAll(chineseCodeBeanList);
		chineseCodeSource.addAll(chineseCodeBeanList);
		selectedChineseCodes.addAll(chineseCodeBeanList);
		chineseSelectedCount.set(chineseCodeSource.size());
		unusedStringK = ChineseCodeBean.getChineseCodesWithSeparator(chineseCodeSource, "  ");

		// Runs after the lists are filled, because the section display names are built from them.
		bindFilterControls();
		// The limiter's three counts mirror the brand, category and size counts, so its limits
		// start from the incoming selection.
		SelectionLimitUtil.getCategoryCount().set(brandSelectedCount.get());
		SelectionLimitUtil.getCodeCount().set(sizeSelectedCount.get());
		SelectionLimitUtil.getExtraCount().set(chineseSelectedCount.get());

		// The category and size answers arrive in onSecondThirdCategoryLoaded and
		// onSecondSizeLoaded; the size request is narrowed by thirdCategoryName.
		requestSecondCategoryFilter("filter_3rd_category", "", "", "");
		requestSecondCategoryFilter("filter_size", "", "", thirdCategoryName);
		// Shows the sections that can be built now; each load callback renders again when its data
		// arrives.
		onFilterCleared();
	}

	@Override
	protected void initToolBar() {
		setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.title_filter);
		// Without a navigation icon, the screen can only be left through the menu close action,
		// back, or the confirm panel.
		m_vToolBar.setNavigationIcon(null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_filter_all, menu);
		return true;
	}

	protected Toolbar.OnMenuItemClickListener menuClickListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// Close discards the edits through resetFilters; every item click is reported as
			// handled.
			if (item.getItemId() == R.id.action_close) {
				resetFilters();
			}
			return true;
		}
	};

	/**
	 * Walks getFilterOperationControlList3 and keeps the control for each view type. Only brand,
	 * category and size get a section; tag and color controls are stored without one. The category
	 * and size sections are expandable, and each display name joins the current selection with
	 * "、".
	 */
	private void bindFilterControls()
	{
		for (FilterOperationControl control : FilterOperationControl.getFilterOperationControlList3()) {
			switch (control.getViewType()) {
				case VIEW_TYPE_TAG: {
					tagFilterControl = control;
				}
				break;
				case VIEW_TYPE_BRAND: {
					brandFilterControl = control;
					brandFilterControl.setDisplayName(BrandFilterEntity.getBrandNamesWithSeparator(brandListSource, "、"));
					brandSection = new CategoryItem<>(brandFilterControl.getViewType().getName(), "", "", brandFilterControl);
				}
				break;
				case VIEW_TYPE_CATEGORY: {
					categoryFilterControl = control;
					categoryFilterControl.setDisplayName(ThirdCategoryBean.getThirdCategoryOnlyWithSeparator(thirdCategorySource, "、"));
					categorySection = new CategoryItem<>(categoryFilterControl.getViewType().getName(), "", "", categoryFilterControl);
					categorySection.setExpandable(true);
				}
				break;
				case VIEW_TYPE_SIZE: {
					sizeFilterControl = control;
					sizeFilterControl.setDisplayName(ChineseCodeBean.getChineseCodesOnlyWithSeparator(chineseCodeSource, "、"));
					sizeSection = new CategoryItem<>(sizeFilterControl.getViewType().getName(), "", "", sizeFilterControl);
					sizeSection.setExpandable(true);
				}
				break;
				case VIEW_TYPE_COLOR: {
					colorFilterControl = control;
				}
				break;
			}
		}

	}

	/**
	 * Checks a level-one entry only when some selected candidate has that entry's name as its
	 * first prefix; every entry is reset first so removed choices uncheck. For example, a
	 * candidate with prefix "A" checks "A" and leaves "B" unchecked. The prefixes are set in
	 * onSecondThirdCategoryLoaded.
	 */
	protected void markCheckedThirdCategories()
	{
		if (levelOneList != null && thirdCategoryCandidates != null) {
			for (ThirdCategoryLevelOne levelOne : levelOneList) {
				levelOne.setChecked(false);
				for (ThirdCategoryBean category : thirdCategoryCandidates) {
					if (levelOne.getName().equals(category.getPrefixFirst())) {
						levelOne.setChecked(true);
						break;
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the brand-picker request with data is handled, whatever the result code; super runs
		// in every case.
		if (data != null && requestCode == RequestCode.REQUEST_CODE_FILTER)
		{
			unusedStringL = data.getStringExtra("intent_extra_change_from");
			List<BrandFilterEntity> brandList = (List<BrandFilterEntity>) data.getSerializableExtra("intent_extra_brand_fiter_entity_list");
			// Each list is replaced only when its extra is present, but the counts and display
			// names are always recomputed from the current lists.
			if (brandList != null) {
				brandListSource.clear();
				brandListSource.addAll(brandList);
			}

			unusedTextTwo = BrandFilterEntity.getBrandNamesWithSeparator(brandListSource, "  ");
			brandSelectedCount.set(brandListSource.size());
			brandFilterControl.setDisplayName(BrandFilterEntity.getBrandNamesWithSeparator(brandListSource, "、"));

			// The select-all flag is taken only when the change came from the category filter;
			// otherwise the earlier value stays.
			if ("filter_3rd_category".equals(unusedStringL)) {
				selectAllCategoryCopy = data.getBooleanExtra("intent_extra_filter_category_select_all_flag", false);
			}

			List<ThirdCategoryBean> categoryList = (List<ThirdCategoryBean>) data.getSerializableExtra("intent_extra_third_category_bean_list");
			if (categoryList != null) {
				thirdCategoryCandidates.clear();
				thirdCategoryCandidates.addAll(categoryList);
			}

			List<ThirdCategoryBean> categoryListUi = (List<ThirdCategoryBean>) data.getSerializableExtra("intent_extra_third_category_bean_ui_list");
			if (categoryListUi != null) {
				thirdCategorySource.clear();
				thirdCategorySource.addAll(categoryListUi);
			}

			unusedStringI = ThirdCategoryBean.getThirdCategoryWithSeparator(thirdCategoryCandidates, "  ");
			sizeSelectedCount.set(thirdCategoryCandidates.size());
			categoryFilterControl.setDisplayName(ThirdCategoryBean.getThirdCategoryOnlyWithSeparator(thirdCategorySource, "、"));
			markCheckedThirdCategories();

			List<ChineseCodeBean> chineseList = (List<ChineseCodeBean>) data.getSerializableExtra("intent_extra_chinese_code_bean_list");
			// The three size lists are replaced together so they keep holding the same codes.
			if (chineseList != null) {
				chineseCodeSource.clear();
				chineseCodeSource.addAll(chineseList);
				selectedChineseCodes.clear();
				selectedChineseCodes.addAll(chineseList);
				this.categoryList.clear();
				this.categoryList.addAll(chineseList);
			}

			unusedStringK = ChineseCodeBean.getChineseCodesWithSeparator(chineseCodeSource, "  ");
			chineseSelectedCount.set(chineseCodeSource.size());
			sizeFilterControl.setDisplayName(ChineseCodeBean.getChineseCodesOnlyWithSeparator(chineseCodeSource, "、"));
			onFilterCleared();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		// Back behaves like the close action and returns the untouched incoming state.
		resetFilters();
	}

	/**
	 * Returns the lists and the selectAllCategory flag exactly as they came in, not the working
	 * copies, so the caller's filter stays as it was. The result code is the same one confirm
	 * uses.
	 */
	@Override
	protected void resetFilters()
	{
		Intent result = new Intent();
		result.putExtra("intent_extra_category_id", categoryId);
		result.putExtra("intent_extra_silo_id", siloId);
		result.putExtra("intent_extra_filter_min_price", minPrice);
		result.putExtra("intent_extra_filter_max_price", maxPrice);
		result.putExtra("intent_extra_filter_category_select_all_flag", selectAllCategory);
		result.putExtra("intent_extra_brand_fiter_entity_list", (Serializable) brandFilterEntityList);
		result.putExtra("intent_extra_third_category_bean_ui_list", (Serializable) thirdCategoryUiList);
		result.putExtra("intent_extra_third_category_bean_list", (Serializable) thirdCategoryBeanList);
		result.putExtra("intent_extra_chinese_code_bean_list", (Serializable) chineseCodeBeanList);
		this.setResult(ResultCode.RESULT_CODE_FILTER, result);
		finish();
		overridePendingTransition(0, R.anim.push_bottom_out);
	}

	/**
	 * Each callback joins brands, categories and codes with "," and requests data under its own
	 * key; only the key differs. The request arguments are ordered codes, brands, categories.
	 */
	protected final FilterCallback filterCallback = new FilterCallback()
	{
		@Override
		public void onBrandSelected() {
			String brandName = BrandFilterEntity.getBrandNamesWithSeparator(brandListSource, ",");
			String thirdCategory = ThirdCategoryBean.getThirdCategoryWithSeparator(thirdCategoryCandidates, ",");
			String ChineseCode = ChineseCodeBean.getChineseCodesWithSeparator(chineseCodeSource, ",");
			requestSecondCategoryFilter("filter_brand", ChineseCode, brandName, thirdCategory);
		}

		@Override
		public void onCategorySelected() {
			String brandName = BrandFilterEntity.getBrandNamesWithSeparator(brandListSource, ",");
			String thirdCategory = ThirdCategoryBean.getThirdCategoryWithSeparator(thirdCategoryCandidates, ",");
			String ChineseCode = ChineseCodeBean.getChineseCodesWithSeparator(chineseCodeSource, ",");
			requestSecondCategoryFilter("filter_3rd_category", ChineseCode, brandName, thirdCategory);
		}

		@Override
		public void onSizeSelected() {
			String brandName = BrandFilterEntity.getBrandNamesWithSeparator(brandListSource, ",");
			String thirdCategory = ThirdCategoryBean.getThirdCategoryWithSeparator(thirdCategoryCandidates, ",");
			String ChineseCode = ChineseCodeBean.getChineseCodesWithSeparator(chineseCodeSource, ",");
			requestSecondCategoryFilter("filter_size", ChineseCode, brandName, thirdCategory);
		}
	};

	/**
	 * Rebuilds the sections in order: brand, then the category header with an "-all" item holding
	 * levelOneSelected, then the size header. After that comes either one "-brief" item of at most
	 * three codes or one item per size group that has stocked sizes. For example, size groups "X"
	 * and "Y", where only "X" has stock, outside brief mode give a single item with id "<size
	 * name>-X".
	 */
	@Override
	public void onFilterCleared()
	{
		pendingSections.clear();
		if (priceEnabled) {
		}

		if (brandEnabled) {
			pendingSections.add(brandSection);
		}

		if (!levelOneList.isEmpty()) {
			pendingSections.add(categorySection);
			pendingSections.add(new CategoryItem(categoryFilterControl.getViewType().getName() + "-all",
					categoryFilterControl.getViewType().getName(), "", levelOneSelected));
		}

		if (!chineseCodeLevelTwoList.isEmpty()) {
			pendingSections.add(sizeSection);
			if (sizeFilterControl.isBriefMode()) {
				if (!chineseCodeList.isEmpty()) {
					pendingSections.add(new CategoryItem(sizeFilterControl.getViewType().getName() + "-brief",
							sizeFilterControl.getViewType().getName(), "", chineseCodeList));
				}
			}
			else {
				for (ChineseCodeLevelTwo levelTwo : chineseCodeLevelTwoList) {
					if (!levelTwo.getSizeWithStocks().isEmpty()) {
						pendingSections.add(new CategoryItem(sizeFilterControl.getViewType().getName() + "-" + levelTwo.getSecondCategory(),
								sizeFilterControl.getViewType().getName(), "", levelTwo));
					}
				}
			}
		}

		if (chineseEnabled) {
		}

		filterAdapter.setData(pendingSections, 0);
	}

	final TextWatcher minPriceWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!isPriceValid(s.toString())) {
				String beforeTextChanged = s.toString().trim();
				// The trimmed text is the one shortened, so trailing spaces are lost together with
				// the last character.
				if (!TextUtils.isEmpty(beforeTextChanged) && beforeTextChanged.length() > 1)
				{
					minPriceInput.setText(beforeTextChanged.substring(0,beforeTextChanged.length() - 1));
					minPriceInput.setSelection(minPriceInput.getText().length());
				}
			}

		}
	};

	final TextWatcher maxPriceWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!isPriceValid(s.toString())) {
				String afterTextChanged = s.toString().trim();
				if (!TextUtils.isEmpty(afterTextChanged) && afterTextChanged.length() > 1)
				{
					maxPriceInput.setText(afterTextChanged.substring(0,afterTextChanged.length() - 1));
					maxPriceInput.setSelection(maxPriceInput.getText().length());
				}
			}
		}
	};

	/**
	 * Clean-all empties the brand, category and size selections and both price fields while the
	 * screen stays open. Confirm returns the working state only when isPriceRangeValid passes;
	 * otherwise nothing happens.
	 */
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.rlayout_clean_all)
		{
			// Resets the selection limits to match the zeroed counts below.
			SelectionLimitUtil.resetCounts();
			//品牌
			brandSelectedCount.set(0);
			brandListSource.clear();
			unusedTextTwo = "";
			brandFilterControl.setDisplayName("");

			//品类
			selectAllCategoryCopy = false;
			sizeSelectedCount.set(0);
			thirdCategorySource.clear();
			thirdCategoryCandidates.clear();
			unusedStringI = "";
			categoryFilterControl.setDisplayName("");
			// Runs after the candidates are cleared, so every level-one entry ends unchecked.
			markCheckedThirdCategories();

			//尺码
			chineseSelectedCount.set(0);
			// chineseCodeSource is left as is here; confirm overwrites it from categoryList.
			selectedChineseCodes.clear();
			categoryList.clear();
			unusedStringK = "";
			sizeFilterControl.setDisplayName("");

			// The size objects are shared with the rendered sections, so unchecking them here
			// clears their checked marks on the next render.
			if (chineseCodeLevelTwoList != null) {
				for (ChineseCodeLevelTwo levelTwo : chineseCodeLevelTwoList) {
					List<ChineseCodeBean> sizeList = levelTwo.getSizeWithStocks();
					for (ChineseCodeBean bean : sizeList) bean.setChecked(false);
				}
			}

			minPriceInput.setText("");
			maxPriceInput.setText("");
			onFilterCleared();
		}
		else if (id == R.id.rlayout_filter_ok)
		{
			if (isPriceRangeValid()) {
				// The prices are taken from the fields as typed, and empty text is stored as an
				// empty string.
				minPrice = minPriceInput.getText().toString();
				maxPrice = maxPriceInput.getText().toString();

				// Size taps update categoryList, not chineseCodeSource, so the source is synced
				// here before it is returned.
				chineseCodeSource.clear();
				chineseCodeSource.addAll(categoryList);

				SelectionLimitUtil.getExtraCount().set(chineseSelectedCount.get());

				Intent result = new Intent();
				result.putExtra("intent_extra_silo_id", siloId);
				result.putExtra("intent_extra_category_id", categoryId);
				result.putExtra("intent_extra_filter_min_price", minPrice);
				result.putExtra("intent_extra_filter_max_price", maxPrice);
				// The returned flag is the working copy, which clean-all and returned results
				// change.
				result.putExtra("intent_extra_filter_category_select_all_flag", selectAllCategoryCopy);
				result.putExtra("intent_extra_brand_fiter_entity_list", (Serializable) brandListSource);
				result.putExtra("intent_extra_third_category_bean_ui_list",  (Serializable) thirdCategorySource);
				result.putExtra("intent_extra_third_category_bean_list",  (Serializable) thirdCategoryCandidates);
				result.putExtra("intent_extra_chinese_code_bean_list",  (Serializable) chineseCodeSource);
				setResult(ResultCode.RESULT_CODE_FILTER, result);
				finish();
				overridePendingTransition(R.anim.anim_fade_in, R.anim.push_bottom_out);
			}
		}
	}

	protected final FilterCategoryAdapter.OnFilterClickListener adapterListener = new FilterCategoryAdapter.OnFilterClickListener()
	{
		@Override
		public void onCategorySelected(View v, ThirdCategoryLevelOne levelOne)
		{
		}

		// Toggling or expanding a section only re-renders the list.
		@Override
		public void onOperationToggled(View v, FilterOperationControl operationControl, boolean toggled) {
			onFilterCleared();
		}

		@Override
		public void onOperationExpanded(View v, FilterOperationControl operationControl, boolean expanded) {
			onFilterCleared();
		}

		@Override
		public void onOperationSelected(View v, FilterOperationControl operationControl)
		{
			Intent intent = new Intent(getActivity(), SecondCategoryFilterBrandActivity.class);
			Bundle bundle = new Bundle();

			bundle.putString("intent_extra_silo_id", siloId);
			bundle.putString("intent_extra_category_id", categoryId);
			bundle.putString("intent_extra_third_category_name", thirdCategoryName);
			bundle.putSerializable("intent_extra_brand_fiter_entity_list", (Serializable) brandListSource);
			bundle.putSerializable("intent_extra_third_category_bean_list", (Serializable) thirdCategoryCandidates);
			bundle.putSerializable("intent_extra_chinese_code_bean_list", (Serializable) chineseCodeSource);
			bundle.putBoolean("intent_extra_cross_border", crossBorder);

			intent.putExtras(bundle);
			startActivityForResult(intent, RequestCode.REQUEST_CODE_FILTER);
		}

		@Override
		public void onCodeSelected(View v, ChineseCodeBean code)
		{
			if (code != null)
			{
				PageEvent.onSecondCategoryFilterSizeClick(
						getActivity(),
						TAG,
						code.getChineseCode()
				);
				if (code.getStockQty() > 0 && SelectionLimitUtil.canSelectChineseCode(code))
				{
					if (code.isChecked()) {
						chineseSelectedCount.decrementAndGet();
						code.setChecked(false);
						removeChineseCode(code);
					} else {
						chineseSelectedCount.incrementAndGet();
						code.setChecked(true);
						addChineseCode(code);
					}
					categoryList.clear();
					categoryList.addAll(selectedChineseCodes);
					sizeFilterControl.setDisplayName(ChineseCodeBean.getChineseCodesOnlyWithSeparator(categoryList, "、"));
					SelectionLimitUtil.getExtraCount().set(chineseSelectedCount.get());
					onFilterCleared();
				}
			}
		}
	};

	@Override
	public void onSecondBrandLoaded(String response)
	{
	}

	@Override
	public void onSecondThirdCategoryLoaded(String response)
	{
		if (response != null) {
			try {
				EventBrandResultBean result = EventBrandResultBean.getEventBrandResultBeanFromJsonObj(new JSONObject(response));
				if (result.getErrorNum().equals("0")) {
					levelOneCandidates.clear();
					levelOneSelected.clear();
					levelOneList = result.getThirdCategory();
					int countSelected = 0;
					for (ThirdCategoryLevelOne levelOne : levelOneList) {
						for (ThirdCategoryLevelTwo levelTwo : levelOne.getThirdCategoryLevelTwoList()) {
							for (ThirdCategoryBean category : levelTwo.getThirdCategoryBeanList()) {
								// The prefixes let markCheckedThirdCategories match candidates to
								// their level-one entry; a bean found in thirdCategoryMap is
								// checked together with its level-one entry.
								category.setPrefixFirst(levelOne.getName());
								category.setPrefixSecond(levelTwo.getName());
								if (thirdCategoryMap.get(category.getNameInParam()) != null) {
									category.setChecked(true);
									levelOne.setChecked(true);
								}
							}
						}
						// The counter is never reset in this loop, so only the first five
						// level-one entries are kept.
						if (countSelected < 5) {
							levelOneSelected.add(levelOne);
							countSelected += 1;
						}
					}

					// An extra "all" entry with type function 1 is added after them. With seven
					// level-one entries, levelOneSelected holds six and levelOneCandidates holds
					// the first three; with two entries, the candidates are both of them plus
					// "all".
					ThirdCategoryLevelOne filterAll = new ThirdCategoryLevelOne();
					filterAll.setName(getString(R.string.filter_category_all3));
					filterAll.setTypeFunction(1);
					levelOneSelected.add(filterAll);

					countSelected = 0;
					for (ThirdCategoryLevelOne levelOne : levelOneSelected) {
						if (countSelected < 3) {
							levelOneCandidates.add(levelOne);
							countSelected += 1;
						}
					}

					markCheckedThirdCategories();
				}
			} catch (JSONException exception) {
				exception.printStackTrace();
				close();
			}
			onFilterCleared();
		}
	}

	@Override
	public void onSecondSizeLoaded(String response)
	{
		if (response != null) {
			try {
				SecondCategoryBrandResultBean result = SecondCategoryBrandResultBean.getSecondBrandResultBeanFromJsonObj(new JSONObject(response));
				// Codes are checked when categoryList holds one with the same param name.
				// chineseCodeList keeps the first three codes across all groups in order; groups
				// of two and four codes give both of the first group's codes and the second
				// group's first code. That list is what brief mode shows.
				if (result.getErrorNum().equals("0")) {
					int countSelected = 0;
					chineseCodeList.clear();
					chineseCodeLevelTwoList = result.getChineseCodesSize();
					for (ChineseCodeLevelTwo levelTwo : chineseCodeLevelTwoList) {
						for (ChineseCodeBean code : levelTwo.getSizeWithStocks()) {
							code.setPrefixFirst(levelTwo.getSecondCategory());
							for (ChineseCodeBean select : categoryList) {
								if (select.getNameInParam().equals(code.getNameInParam())) {
									code.setChecked(true);
								}
							}
							if (countSelected < 3) {
								chineseCodeList.add(code);
								countSelected += 1;
							}
						}
					}
				}
			} catch (JSONException exception) {
				exception.printStackTrace();
				close();
			}
			onFilterCleared();
		}
	}
}
