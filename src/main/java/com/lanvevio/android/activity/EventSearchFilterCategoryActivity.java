/*
 * Lets the user pick categories from a three-level tree (level-one group, level-two group, leaf)
 * to filter event search results, and returns the choice as an activity result. setViewStatus
 * seeds the selection from earlier picks and sends the filter_3rd_category request.
 * onThirdCategoryLoaded then flattens the tree into categoryItems for the expandable list and
 * registers each group's select-all entry in levelOneMap. Row taps and chip deletions keep the
 * checked flags, selectedThirdCategories, the chip list thirdCategorySource, sizeSelectedCount and
 * the shared SelectionLimitUtil count in step. Confirm returns the current picks, while back
 * returns thirdCategoryUiList and thirdCategoryBeanList instead.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.CategoryExpandAdapter;
import com.lanvevio.android.adapter.SelectedCategoryAdapter;
import com.lanvevio.android.adapter.ThirdCategoryAdapter2;
import com.lanvevio.android.adapter.tree.base.CategoryItem;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.common.SearchApiActions;
import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.ChineseCodeBean;
import com.lanvevio.android.entity.EventBrandResultBean;
import com.lanvevio.android.entity.SearchSuggestInfo;
import com.lanvevio.android.entity.ThirdCategoryBean;
import com.lanvevio.android.entity.ThirdCategoryLevelOne;
import com.lanvevio.android.entity.ThirdCategoryLevelTwo;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.resource.R;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.util.SelectionLimitUtil;
import com.lanvevio.android.view.hlistview.widget.HListView;
import com.lanvevio.android.common.ResultCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills in the views, adapters and request handling for the base third-category filter screen; the
 * lists, maps and counters used here without a declaration are inherited from the base class.
 */
public class EventSearchFilterCategoryActivity extends BaseFilterThirdCategoryActivity
{
	/**
	 * The search text, together with the suggestion bean, is passed to every filter request so the
	 * category tree matches the current search.
	 */
	protected String searchKey;
	protected SearchSuggestInfo.SearchSuggestBean searchBean;
	/**
	 * Level-one group taken from the intent; the list row whose name matches it, ignoring case,
	 * starts expanded.
	 */
	protected ThirdCategoryLevelOne selectedLevelOne;

	protected ListView categoryListView;

	/**
	 * Flattened rows for the expandable list: for each level-one group a header, then its
	 * select-all row, then one row per level-two group. The list stays empty until the response
	 * arrives, and while it is empty onFilterCleared shows the no-product tip.
	 */
	protected List<CategoryItem> categoryItems = new ArrayList<CategoryItem>();

	/**
	 * Handles deleting a chip from the horizontal selected list. The index points into
	 * thirdCategorySource, which mirrors selectedThirdCategories, so the chip is removed from the
	 * selection and its checked flags are cleared in the tree before the chips are rebuilt.
	 */
	protected final ThirdCategoryAdapter2.ThirdCategoryDeleteListener tabClickListener = new ThirdCategoryAdapter2.ThirdCategoryDeleteListener()
	{
		@Override
		public void onDeleteClick(View v, int index)
		{
			ThirdCategoryBean thirdCategoryBeanUi = thirdCategorySource.get(index);
			sizeSelectedCount.decrementAndGet();
			removeThirdCategory(thirdCategoryBeanUi);
			// Siblings are matched by display name, so deleting a chip unchecks every leaf in its
			// level-two group that shares its name.
			for (ThirdCategoryBean thirdCategoryBean : getCategoryBeansOf(thirdCategoryBeanUi))
			{
				if (thirdCategoryBeanUi.getName().equals(thirdCategoryBean.getName()))
				{
					thirdCategoryBean.setChecked(false);
				}
			}

			// The level-two select-all entry is unchecked only when the deleted chip is that
			// entry, judged by equal NameInParam ignoring case.
			ThirdCategoryBean secondLevelAllItem = getSecondLevelAllItem(thirdCategoryBeanUi);
			if (secondLevelAllItem != null && secondLevelAllItem.getNameInParam().equalsIgnoreCase(thirdCategoryBeanUi.getNameInParam()))
			{
				secondLevelAllItem.setChecked(false);
			}

			// The chips are rebuilt from selectedThirdCategories rather than removed by index, so
			// they match the selection after the removals above.
			thirdCategorySource.clear();
			thirdCategorySource.addAll(selectedThirdCategories);
			updateSizeSelectedText();
			refreshThirdCategoryAdapter();
			// Keeps the count held by SelectionLimitUtil equal to this screen's count.
			SelectionLimitUtil.getCodeCount().set(sizeSelectedCount.get());
			onFilterCleared();
		}
	};

	/**
	 * Handles a tap on any row. typeFunction 2 marks a level-one select-all and 1 a level-two
	 * select-all, both assigned in onThirdCategoryLoaded; the 0 branch handles leaf rows. A null
	 * bean, or a tap that SelectionLimitUtil refuses, changes nothing.
	 */
	protected CategoryExpandAdapter.CategoryItemClickListener itemClickListener = new CategoryExpandAdapter.CategoryItemClickListener()
	{
		@Override
		public void onCategoryClick(View view, int position, ThirdCategoryBean thirdCategoryBean)
		{
			if (thirdCategoryBean != null && SelectionLimitUtil.canSelectThirdCategory(thirdCategoryBean))
			{
				PageEvent.onSearchFilterCategoryClick(getActivity(), TAG, thirdCategoryBean.getName());
				if (2 == thirdCategoryBean.getTypeFunction())
				{
					// Unchecking a level-one select-all clears its whole subtree. Checking it also
					// clears the subtree first, so that one entry replaces any narrower picks
					// under the group.
					if (thirdCategoryBean.isChecked())
					{
						thirdCategoryBean.setChecked(false);
						uncheckCategoryTree(thirdCategoryBean);
						thirdCategoryContainer.setVisibility(View.GONE);
					} else
					{
						// This runs before setChecked and addThirdCategory because
						// uncheckCategoryTree ends by removing the tapped bean itself; in the
						// reverse order the new pick would be dropped.
						uncheckCategoryTree(thirdCategoryBean);
						thirdCategoryBean.setChecked(true);
						addThirdCategory(thirdCategoryBean);
						thirdCategoryContainer.setVisibility(View.VISIBLE);
					}
				} else if (1 == thirdCategoryBean.getTypeFunction())
				{
					// A checked level-one select-all gets replaced. Clearing the tree also
					// unchecks this level-two entry, so the toggle below then checks it.
					if (isFirstLevelAllChecked(thirdCategoryBean))
					{
						setFirstLevelAllChecked(thirdCategoryBean, false);
						sizeSelectedCount.decrementAndGet();
						uncheckCategoryTree(thirdCategoryBean);
					}

					if (thirdCategoryBean.isChecked())
					{
						thirdCategoryBean.setChecked(false);
						removeThirdCategory(thirdCategoryBean);
						thirdCategoryContainer.setVisibility(View.GONE);
					} else
					{
						// uncheck sibling
						for (ThirdCategoryBean thirdCategoryBean1 : getCategoryBeansOf(thirdCategoryBean))
						{
							thirdCategoryBean1.setChecked(false);
							removeThirdCategory(thirdCategoryBean1);
						}

						thirdCategoryBean.setChecked(true);
						addThirdCategory(thirdCategoryBean);
						thirdCategoryContainer.setVisibility(View.VISIBLE);
					}
				} else if (thirdCategoryBean.getTypeFunction() == 0)
				{
					// Example: the select-all of group A is checked and the user taps a leaf under
					// A. The tree under A is cleared, which also unchecks the leaf, so the toggle
					// below checks it and the selection becomes that single leaf.
					if (isFirstLevelAllChecked(thirdCategoryBean))
					{
						setFirstLevelAllChecked(thirdCategoryBean, false);
						sizeSelectedCount.decrementAndGet();
						uncheckCategoryTree(thirdCategoryBean);
					}

					// A leaf tap also drops its level-two select-all, so that group is no longer
					// selected as a whole.
					if (isSecondLevelAllChecked(thirdCategoryBean))
					{
						setSecondLevelAllChecked(thirdCategoryBean, false);
						sizeSelectedCount.decrementAndGet();
						removeThirdCategory(getSecondLevelAllItem(thirdCategoryBean));
					}

					if (thirdCategoryBean.isChecked())
					{
						sizeSelectedCount.decrementAndGet();
						thirdCategoryBean.setChecked(false);
						removeThirdCategory(thirdCategoryBean);
					} else
					{
						sizeSelectedCount.incrementAndGet();
						thirdCategoryBean.setChecked(true);
						addThirdCategory(thirdCategoryBean);
						thirdCategoryContainer.setVisibility(View.VISIBLE);
					}
				}

				// The count is finally taken from the size of selectedThirdCategories, whatever
				// the branch above did to it.
				sizeSelectedCount.set(selectedThirdCategories.size());
				thirdCategorySource.clear();
				thirdCategorySource.addAll(selectedThirdCategories);
				updateSizeSelectedText();
				refreshThirdCategoryAdapter();
				SelectionLimitUtil.getCodeCount().set(sizeSelectedCount.get());
				// Redraws the list so the new checked flags show, and toggles the empty tip.
				onFilterCleared();
			}
		}
	};

	/**
	 * Reads the search context after the base class has read its extras; a null intent leaves all
	 * three fields null.
	 */
	@Override
	protected void initIntentParam(Intent intent)
	{
		super.initIntentParam(intent);
		if (intent != null)
		{
			searchKey = intent.getStringExtra("intent_extra_app_search_key");
			searchBean = (SearchSuggestInfo.SearchSuggestBean) intent.getSerializableExtra("intent_extra_app_search_bean");
			selectedLevelOne = (ThirdCategoryLevelOne) intent.getSerializableExtra("intent_extra_third_category_level_one_list");
		}
	}

	/**
	 * Binds the view fields declared in the base class; priceContainer here is the no-product tip
	 * that onFilterCleared shows and hides.
	 */
	@Override
	protected void initView()
	{
		super.initView();
		setContentView(R.layout.activity_event_search_filter_category);
		categorySectionContainer = (RelativeLayout) findViewById(R.id.rlayout_category_clean);
		chineseSectionContainer = (RelativeLayout) findViewById(R.id.rlayout_category_ok);

		sizeSelectedText = (TextView) findViewById(R.id.tv_choose_num);
		thirdCategoryContainer = (LinearLayout) findViewById(R.id.llayout_category_content);
		brandHorizontalList = (HListView) findViewById(R.id.grv_categoryfilter);
		categoryListView = (ListView) findViewById(R.id.select_category_list_view);
		priceContainer = (RelativeLayout) findViewById(R.id.rl_no_product_tip);
	}

	/**
	 * Wires the chip list and the expandable list, seeds the selection from thirdCategoryUiList,
	 * then requests the category tree.
	 */
	@Override
	protected void setViewStatus()
	{
		super.setViewStatus();
		brandFilterKey = "filter_3rd_category";
		categorySectionContainer.setOnClickListener(this);
		chineseSectionContainer.setOnClickListener(this);
		thirdCategoryLevelAdapter = new SelectedCategoryAdapter(getActivity());
		brandHorizontalList.setAdapter(thirdCategoryLevelAdapter);
		thirdCategoryLevelAdapter.setListener(tabClickListener);

		sizeAdapter = new CategoryExpandAdapter(categoryListView, this, categoryItems, 0);
		sizeAdapter.setListener(itemClickListener);
		categoryListView.setAdapter(sizeAdapter);

		// thirdCategoryMap, keyed by NameInParam, holds the earlier picks; onThirdCategoryLoaded
		// checks a tree entry when its NameInParam is in this map.
		thirdCategoryMap.clear();
		for (ThirdCategoryBean thirdCategoryBean : thirdCategoryUiList)
		{
			thirdCategoryMap.put(thirdCategoryBean.getNameInParam(), thirdCategoryBean);
		}
		// The earlier picks become both the chips and the current selection, so the count starts
		// at their number; for example, three entries give a count of 3.
		thirdCategorySource.addAll(thirdCategoryUiList);
		sizeSelectedCount.set(thirdCategorySource.size());
		selectedThirdCategories.addAll(thirdCategorySource);
		updateSizeSelectedText();
		refreshThirdCategoryAdapter();

		// unusedTextTwo receives the brand names joined with commas, and unusedStringK receives
		// the Chinese codes joined the same way.
		unusedTextTwo = BrandFilterEntity.getBrandNamesWithSeparator(brandFilterEntityList, ",");
		unusedStringK = ChineseCodeBean.getChineseCodesWithSeparator(chineseCodeBeanList, ",");

		// init category filter
		requestEventFilter("filter_3rd_category", "", "", "");
	}

	@Override
	protected void initToolBar()
	{
		setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.title_category2);
		m_vToolBar.setNavigationIcon(R.drawable.action_back);
	}

	/**
	 * Back does not simply finish: it goes through resetFilters, so the caller still receives
	 * RESULT_CODE_FILTER.
	 */
	@Override
	public void onBackPressed()
	{
		resetFilters();
	}

	/**
	 * Returns thirdCategoryUiList and thirdCategoryBeanList instead of thirdCategorySource and the
	 * confirm candidates, so edits made here are not handed back. When showSizeFilterGuideIfNeeded
	 * returns true, the screen stays open.
	 */
	@Override
	protected void resetFilters()
	{
		if (showSizeFilterGuideIfNeeded())
		{
			return;
		}

		Intent data = new Intent();
		data.putExtra("intent_extra_silo_id", siloId);
		data.putExtra("intent_extra_category_id", categoryId);
		data.putExtra("intent_extra_event_id", eventId);
		data.putExtra("intent_extra_filter_category_select_all_flag", selectAllCategory);
		data.putExtra("intent_extra_change_from", "filter_3rd_category");
		data.putExtra("intent_extra_third_category_bean_ui_list", (Serializable) thirdCategoryUiList);
		data.putExtra("intent_extra_third_category_bean_list", (Serializable) thirdCategoryBeanList);
		setResult(ResultCode.RESULT_CODE_FILTER, data);
		finish();
	}

	/**
	 * Sets the checked flag of the level-one select-all for the bean's group. The key repeats
	 * prefixFirst twice and appends the formatted all-label. It finds the entry only if that
	 * string equals the NameInParam stored in levelOneMap by onThirdCategoryLoaded; if it does not
	 * match, nothing happens.
	 */
	private void setFirstLevelAllChecked(ThirdCategoryBean thirdCategoryBean, boolean isChecked)
	{
		if (thirdCategoryBean != null)
		{
			String levelOneKey = new StringBuilder().append(thirdCategoryBean.getPrefixFirst()).append("--").append(thirdCategoryBean.getPrefixFirst()).append("--").append(getString(R.string.filter_category_all, thirdCategoryBean.getPrefixFirst())).toString();
			ThirdCategoryBean levelOneAllItem = levelOneMap.get(levelOneKey);
			if (levelOneAllItem != null)
			{
				levelOneAllItem.setChecked(isChecked);
			}
		}
	}

	/**
	 * Uses the same key as setFirstLevelAllChecked; returns false for a null bean, a missing entry
	 * or an unchecked entry.
	 */
	private boolean isFirstLevelAllChecked(ThirdCategoryBean thirdCategoryBean)
	{
		if (thirdCategoryBean == null)
		{
			return false;
		}

		String levelOneKey = new StringBuilder().append(thirdCategoryBean.getPrefixFirst()).append("--").append(thirdCategoryBean.getPrefixFirst()).append("--").append(getString(R.string.filter_category_all, thirdCategoryBean.getPrefixFirst())).toString();
		ThirdCategoryBean levelOneAllItem = levelOneMap.get(levelOneKey);
		return levelOneAllItem != null && levelOneAllItem.isChecked();
	}

	/**
	 * Looks up the level-two select-all of the bean's group with the key getPrefixs plus the
	 * all-label of prefixSecond; a missing entry is ignored.
	 */
	private void setSecondLevelAllChecked(ThirdCategoryBean thirdCategoryBean, boolean isChecked)
	{
		if (thirdCategoryBean != null)
		{
			String levelOneKey = new StringBuilder().append(thirdCategoryBean.getPrefixs()).append(getString(R.string.filter_category_all, thirdCategoryBean.getPrefixSecond())).toString();
			ThirdCategoryBean levelOneAllItem = levelOneMap.get(levelOneKey);
			if (levelOneAllItem != null)
			{
				levelOneAllItem.setChecked(isChecked);
			}
		}
	}

	/**
	 * Uses the same lookup as setSecondLevelAllChecked; returns false on a null bean, a miss, or
	 * an unchecked entry.
	 */
	private boolean isSecondLevelAllChecked(ThirdCategoryBean thirdCategoryBean)
	{
		if (thirdCategoryBean == null)
		{
			return false;
		}

		String levelOneKey = new StringBuilder().append(thirdCategoryBean.getPrefixs()).append(getString(R.string.filter_category_all, thirdCategoryBean.getPrefixSecond())).toString();
		ThirdCategoryBean levelOneAllItem = levelOneMap.get(levelOneKey);
		return levelOneAllItem != null && levelOneAllItem.isChecked();
	}

	/**
	 * Returns the level-two select-all for the bean's group, or null when the bean is null or no
	 * entry matches the key.
	 */
	private ThirdCategoryBean getSecondLevelAllItem(ThirdCategoryBean thirdCategoryBean)
	{
		if (thirdCategoryBean == null)
		{
			return null;
		}

		String levelOneKey = new StringBuilder().append(thirdCategoryBean.getPrefixs()).append(getString(R.string.filter_category_all, thirdCategoryBean.getPrefixSecond())).toString();
		return levelOneMap.get(levelOneKey);
	}

	/**
	 * Finds the leaf list of the bean's level-two group by matching prefixFirst and then
	 * prefixSecond against group names, ignoring case. A null bean or a miss returns a new empty
	 * list, so callers can loop over the result without a null check.
	 */
	private List<ThirdCategoryBean> getCategoryBeansOf(ThirdCategoryBean thirdCategoryBean)
	{
		List<ThirdCategoryBean> result = new ArrayList<ThirdCategoryBean>();
		if (thirdCategoryBean != null)
		{
			String levelOneKey = thirdCategoryBean.getPrefixFirst();
			String levelTwoKey = thirdCategoryBean.getPrefixSecond();
			for (ThirdCategoryLevelOne thirdCategoryLevelOne : levelOneList)
			{
				if (thirdCategoryLevelOne.getName().equalsIgnoreCase(levelOneKey))
				{
					for (ThirdCategoryLevelTwo thirdCategoryLevelTwo : thirdCategoryLevelOne.getThirdCategoryLevelTwoList())
					{
						if (thirdCategoryLevelTwo.getName().equalsIgnoreCase(levelTwoKey))
						{
							return thirdCategoryLevelTwo.getThirdCategoryBeanList();
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Clears every pick under the bean's level-one group. It removes the group's select-all from
	 * the selection, unchecks and removes each level-two select-all and each leaf, then removes
	 * the bean itself. The level-one select-all's checked flag is left to the caller, and only the
	 * first group whose name matches is handled.
	 */
	private void uncheckCategoryTree(ThirdCategoryBean thirdCategoryBean)
	{
		if (thirdCategoryBean != null)
		{
			String levelOneKey = thirdCategoryBean.getPrefixFirst();
			for (ThirdCategoryLevelOne thirdCategoryLevelOne : levelOneList)
			{
				if (thirdCategoryLevelOne.getName().equalsIgnoreCase(levelOneKey))
				{
					removeThirdCategory(thirdCategoryLevelOne.getSelectedAllItem());

					for (ThirdCategoryLevelTwo thirdCategoryLevelTwo : thirdCategoryLevelOne.getThirdCategoryLevelTwoList())
					{
						thirdCategoryLevelTwo.getSelectedAllItem().setChecked(false);
						removeThirdCategory(thirdCategoryLevelTwo.getSelectedAllItem());

						for (ThirdCategoryBean categoryBean : thirdCategoryLevelTwo.getThirdCategoryBeanList())
						{
							categoryBean.setChecked(false);
							removeThirdCategory(categoryBean);
						}
					}
					break;
				}
			}

			removeThirdCategory(thirdCategoryBean);
		}
	}

	/**
	 * Every button needs the network; when offline, even the left back layout opens the network
	 * page and the screen stays open.
	 */
	@Override
	public void onClick(View v)
	{
		if (!NetworkUtil2.isNetworkAvailable(getActivity()))
		{
			ActivityRouter.openNetworkPage(getActivity());
			return;
		}

		int id = v.getId();
		if (id == R.id.ll_left_layout)
		{
			resetFilters();
		} else if (id == R.id.rlayout_category_clean)
		{
			// Clean resets the counts, chips and selection, then unchecks every flag in the tree
			// so the rows and chips agree.
			sizeSelectedText.setText("");
			thirdCategoryContainer.setVisibility(View.GONE);
			sizeSelectedCount.set(0);
			SelectionLimitUtil.getCodeCount().set(0);
			thirdCategorySource.clear();
			selectedThirdCategories.clear();
			refreshThirdCategoryAdapter();

			for (ThirdCategoryLevelOne thirdCategoryLevelOne : levelOneList)
			{
				thirdCategoryLevelOne.getSelectedAllItem().setChecked(false);
				for (ThirdCategoryLevelTwo thirdCategoryLevelTwo : thirdCategoryLevelOne.getThirdCategoryLevelTwoList())
				{
					thirdCategoryLevelTwo.getSelectedAllItem().setChecked(false);
					for (ThirdCategoryBean thirdCategoryBean : thirdCategoryLevelTwo.getThirdCategoryBeanList())
					{
						thirdCategoryBean.setChecked(false);
					}
				}
			}
			onFilterCleared();
		} else if (id == R.id.rlayout_category_ok)
		{
			// Confirm expands the picks into leaves. A checked level-one select-all adds every
			// leaf of all its level-two groups; otherwise a checked level-two select-all adds its
			// group's leaves; otherwise only checked leaves are added. Example: group A's
			// select-all is checked and A has level-two groups of 2 and 3 leaves, giving 5
			// candidates.
			thirdCategoryCandidates.clear();
			for (ThirdCategoryLevelOne thirdCategoryLevelOne : levelOneList)
			{
				if (thirdCategoryLevelOne.getSelectedAllItem().isChecked())
				{
					for (ThirdCategoryLevelTwo thirdCategoryLevelTwo : thirdCategoryLevelOne.getThirdCategoryLevelTwoList())
					{
						thirdCategoryCandidates.addAll(thirdCategoryLevelTwo.getThirdCategoryBeanList());
					}
				} else
				{
					for (ThirdCategoryLevelTwo thirdCategoryLevelTwo : thirdCategoryLevelOne.getThirdCategoryLevelTwoList())
					{
						if (thirdCategoryLevelTwo.getSelectedAllItem().isChecked())
						{
							thirdCategoryCandidates.addAll(thirdCategoryLevelTwo.getThirdCategoryBeanList());
						} else
						{
							for (ThirdCategoryBean thirdCategoryBean : thirdCategoryLevelTwo.getThirdCategoryBeanList())
							{
								if (thirdCategoryBean.isChecked())
								{
									thirdCategoryCandidates.add(thirdCategoryBean);
								}
							}
						}
					}
				}
			}

			SelectionLimitUtil.getCodeCount().set(sizeSelectedCount.get());
			Intent data = new Intent();
			data.putExtra("intent_extra_silo_id", siloId);
			data.putExtra("intent_extra_category_id", categoryId);
			data.putExtra("intent_extra_event_id", eventId);
			data.putExtra("intent_extra_change_from", "filter_3rd_category");
			// The chips go back as the UI list and the expanded leaves go back as the bean list.
			data.putExtra("intent_extra_third_category_bean_ui_list", (Serializable) thirdCategorySource);
			data.putExtra("intent_extra_third_category_bean_list", (Serializable) thirdCategoryCandidates);
			setResult(ResultCode.RESULT_CODE_FILTER, data);
			finish();
		}
	}

	/**
	 * Shows the no-product tip when the list has no rows, hides it otherwise, and redraws the
	 * list.
	 */
	@Override
	public void onFilterCleared()
	{
		if (categoryItems == null || categoryItems.isEmpty())
		{
			priceContainer.setVisibility(View.VISIBLE);
		} else
		{
			priceContainer.setVisibility(View.GONE);
		}

		sizeAdapter.notifyDataSetChanged();
	}

	/**
	 * Parses the tree and appends its rows to categoryItems. An errorNum of "0" marks success; any
	 * other value leaves the rows as they were.
	 */
	@Override
	public void onThirdCategoryLoaded(String response)
	{
		if (response == null)
		{
			return;
		}

		try
		{
			// If parsing fails, the stack trace is printed and the screen is closed.
			JSONObject jsonObject = new JSONObject(response);
			EventBrandResultBean resultBean = EventBrandResultBean.getEventBrandResultBeanFromJsonObj(jsonObject);
			if (resultBean.getErrorNum().equals("0"))
			{
				levelOneList = resultBean.getThirdCategory();
				for (ThirdCategoryLevelOne thirdCategoryLevelOne : levelOneList)
				{
					// Header row for the level-one group; it starts expanded when its name matches
					// selectedLevelOne.
					CategoryItem<ThirdCategoryLevelOne> item = new CategoryItem<>(thirdCategoryLevelOne.getName(), "", "", thirdCategoryLevelOne);
					if (selectedLevelOne != null && !TextUtils.isEmpty(selectedLevelOne.getName()) && selectedLevelOne.getName().equalsIgnoreCase(thirdCategoryLevelOne.getName()))
					{
						item.setExpanded(true);
					}
					categoryItems.add(item);

					// The level-one select-all gets the group name as both prefixes and
					// typeFunction 2, which the click listener and the first-level key helpers
					// depend on.
					ThirdCategoryBean levelOneAllItem = thirdCategoryLevelOne.getSelectedAllItem();
					levelOneAllItem.setPrefixFirst(thirdCategoryLevelOne.getName());
					levelOneAllItem.setPrefixSecond(thirdCategoryLevelOne.getName());
					levelOneAllItem.setTypeFunction(2);
					levelOneAllItem.setName(getString(R.string.filter_category_all, thirdCategoryLevelOne.getName()));
					levelOneAllItem.setCategoryId(thirdCategoryLevelOne.getCategoryId());
					// Restores earlier picks: an entry is checked when its NameInParam is in
					// thirdCategoryMap.
					if (thirdCategoryMap.get(levelOneAllItem.getNameInParam()) != null)
					{
						levelOneAllItem.setChecked(true);
					}

					levelOneMap.put(levelOneAllItem.getNameInParam(), levelOneAllItem);
					// The select-all row's id is the group name plus "-all", and the group name is
					// given as its parent.
					categoryItems.add(new CategoryItem<ThirdCategoryBean>(thirdCategoryLevelOne.getName() + "-" + "all", thirdCategoryLevelOne.getName(), "", levelOneAllItem));

					for (ThirdCategoryLevelTwo thirdCategoryLevelTwo : thirdCategoryLevelOne.getThirdCategoryLevelTwoList())
					{
						for (ThirdCategoryBean thirdCategoryBean : thirdCategoryLevelTwo.getThirdCategoryBeanList())
						{
							// Leaves get their group names as prefixes, which getCategoryBeansOf
							// and uncheckCategoryTree use to find their group.
							thirdCategoryBean.setPrefixFirst(thirdCategoryLevelOne.getName());
							thirdCategoryBean.setPrefixSecond(thirdCategoryLevelTwo.getName());
							if (thirdCategoryMap.get(thirdCategoryBean.getNameInParam()) != null)
							{
								thirdCategoryBean.setChecked(true);
							}
						}

						ThirdCategoryBean levelTwoAllItem = thirdCategoryLevelTwo.getSelectedAllItem();
						levelTwoAllItem.setPrefixFirst(thirdCategoryLevelOne.getName());
						levelTwoAllItem.setPrefixSecond(thirdCategoryLevelTwo.getName());
						levelTwoAllItem.setTypeFunction(1);
						levelTwoAllItem.setName(getString(R.string.filter_category_all, thirdCategoryLevelTwo.getName()));
						levelTwoAllItem.setCategoryId(thirdCategoryLevelTwo.getCategoryId());

						if (thirdCategoryMap.get(levelTwoAllItem.getNameInParam()) != null)
						{
							levelTwoAllItem.setChecked(true);
						}

						levelOneMap.put(levelTwoAllItem.getNameInParam(), levelTwoAllItem);

						// The level-two select-all is inserted at index 0 of the list returned by
						// deepCopy, and that copy is what the row displays; the click and confirm
						// code walk the groups held in levelOneList.
						ThirdCategoryLevelTwo copiedThirdCategoryLevelTwo = thirdCategoryLevelTwo.deepCopy();
						copiedThirdCategoryLevelTwo.getThirdCategoryBeanList().add(0, levelTwoAllItem);

						categoryItems.add(new CategoryItem<ThirdCategoryLevelTwo>(thirdCategoryLevelOne.getName() + "-" + copiedThirdCategoryLevelTwo.getName(), thirdCategoryLevelOne.getName(), "", copiedThirdCategoryLevelTwo));
						sizeAdapter.setData(categoryItems, 0);
					}
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			close();
		}
		// Runs after success, after a non-zero errorNum, and after a parse error, so the empty tip
		// always reflects the final row count.
		onFilterCleared();
	}

	/**
	 * Sends a GET for the given filter key with the search context, and passes the response string
	 * to the loader for that key; other keys are ignored. In this class only filter_3rd_category
	 * is requested.
	 */
	@Override
	protected void requestEventFilter(final String filterKey, String filterOne, String filterTwo, String filterThree)
	{
		RequestParams2 requestUrl = SearchApiActions.ApiApp_SearchBrandAndChs(searchKey, filterKey, filterOne, filterTwo, filterThree, searchBean);
		RequestDispatcher.sendGet(requestUrl, new ResponseListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				super.onErrorResponse(error);
			}

			@Override
			public void onResponse(String response)
			{
				super.onResponse(response);
				if ("filter_brand".equals(filterKey))
				{
					onBrandFilterLoaded(response);
				} else if ("filter_size".equals(filterKey))
				{
					onSizeFilterLoaded(response);
				} else if ("filter_3rd_category".equals(filterKey))
				{
					onThirdCategoryLoaded(response);
				} else if ("filter_all".equals(filterKey))
				{
					onAllFilterLoaded(response);
				}
			}

			@Override
			public void onJsonResponse(JSONObject response)
			{
				super.onJsonResponse(response);
			}

			@Override
			public void onErrorCode(int errorCode, String errorMessage)
			{
				super.onErrorCode(errorCode, errorMessage);
			}
		});
	}
}
