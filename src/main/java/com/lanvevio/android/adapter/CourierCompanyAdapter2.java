/*
 * Serves a sticky-header, letter-indexed list of courier companies, where each row is either a
 * block of common couriers or a single courier. setItems stores the rows, rebuilds indexMap from
 * them and then derives the sorted sectionTitles from indexMap, so both must be refreshed together
 * on every new list. getHeaderId and bindHeaderText read the letter for a position back out of
 * indexMap, and getPositionForSection maps a section title to its first row. Clicks reach the
 * caller through the shared clickListener, which the common block's header view and each
 * single-courier row use.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.courier.R;
import com.lanvevio.android.entity.CourierBaseModel;
import com.lanvevio.android.entity.CourierWrapperItem;
import com.lanvevio.android.entity.Express;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.SelectCourierCompanyHeaderView;
import com.lanvevio.android.view.stickylistview.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CourierCompanyAdapter2 extends BaseListAdapter implements SectionAdapter, StickyHeaderAdapter {
  public interface OnCourierClickListener {
    void onCourierSelected(View view, Express courier);

    void onCourierDetailClick(View view, Express courier);
  }

  protected OnCourierClickListener clickListener;

  /**
   * Two HashMaps kept side by side for lookup in both directions. put writes each map on its own,
   * so giving an existing key a new value leaves the old value in reverseMap, still pointing at
   * that key. buildIndex depends on this: every indexed position stays in reverseMap, while
   * forwardMap keeps only the last value put for each key.
   */
  public class DualKeyMap<TKey, TValue> {
    HashMap<TKey, TValue> forwardMap = new HashMap<>();
    HashMap<TValue, TKey> reverseMap = new HashMap<>();

    public void put(TKey key, TValue value) {
      forwardMap.put(key, value);
      reverseMap.put(value, key);
    }

    public TKey getKeyByValue(TValue value) {
      return reverseMap.get(value);
    }

    public HashMap<TKey, TValue> getForwardMap() {
      return forwardMap;
    }

    public TValue getValue(TKey key) {
      return forwardMap.get(key);
    }

    public void clear() {
      forwardMap.clear();
      reverseMap.clear();
    }

  }

  /**
   * Maps a section key (" " for the common block, an upper-case letter, or "#") to the first row
   * of that section, and each indexed row back to its key.
   */
  private DualKeyMap<String, Integer> indexMap = new DualKeyMap<>();

  /**
   * 按照字母表排序后的section标题列表
   */
  private String[] sectionTitles;

  public CourierCompanyAdapter2(Context context) {
    super(context);
  }

  public void setOnCourierClickListener(OnCourierClickListener listener) {
    this.clickListener = listener;
  }

  /**
   * The index and titles are rebuilt on each call, so they always describe the list just passed
   * in; an empty or null list leaves sectionTitles null.
   */
  @Override
  public void setItems(List items) {
    super.setItems(items);
    buildIndex(items);
    sectionTitles = toSortedArray(indexMap.getForwardMap());
  }

  @Override
  public int getViewTypeCount() {
    // ListView requires each getItemViewType result to lie between 0 and this count minus one, so
    // the enum's type values must stay inside that range.
    return CourierBaseModel.ViewType.values().length;
  }

  @Override
  public int getItemViewType(int position) {
    if (items == null) {
      return CourierBaseModel.ViewType.VIEW_TYPE_EMPTY.getType();
    }
    CourierWrapperItem item = (CourierWrapperItem) items.get(position);
    return item.getViewType().getType();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    CourierWrapperItem item = (CourierWrapperItem) items.get(position);
    View rootView;

    // A recycled convertView comes from a row of the same view type, so the holder in its tag
    // already has the matching views.
    CourierSubViewHolder holder;
    if (convertView == null) {
      holder = new CourierSubViewHolder();

      rootView = holder.inflateForType(item.getViewType());
      rootView.setTag(holder);
    } else {
      rootView = convertView;
      holder = (CourierSubViewHolder) rootView.getTag();
    }
    bindSubView(holder, item);
    return rootView;
  }

  @Override
  public View getHeaderView(int position, View convertView, ViewGroup parent) {
    CourierWrapperItem item = (CourierWrapperItem) items.get(position);
    View rootView;
    CourierHeaderViewHolder holder;
    if (convertView == null) {
      rootView = inflater.inflate(R.layout.item_select_courier_company_header, parent, false);
      holder = new CourierHeaderViewHolder(rootView);
      rootView.setTag(holder);
    } else {
      rootView = convertView;
      holder = (CourierHeaderViewHolder) rootView.getTag();
    }
    bindHeaderText(holder, item, position);
    return rootView;
  }

  @Override
  public long getHeaderId(int position) {
    // reverseMap holds every indexed row, not only the first of each section, so all rows that
    // share a letter get the same id and sit under one sticky header. Rows with no key, such as a
    // courier with empty pinyin, all fall back to 32.
    String title = indexMap.getKeyByValue(position);
    if (title == null || title.length() == 0) {
      return 32;
    } else {
      return title.charAt(0);
    }
  }

  @Override
  public int getPositionForSection(int section) {
    if (sectionTitles == null || sectionTitles.length == 0) {
      return 0;
    }
    // Example: rows 0 common, 1 and 2 starting with "a", 3 with "b" give titles [" ", "A", "B"];
    // section 1 looks up "A" and returns row 1.
    Integer idx = indexMap.getValue(sectionTitles[section]);
    return idx != null ? idx : 0;
  }

  @Override
  public int getSectionForPosition(int position) {
    return 0;
  }

  @Override
  public Object[] getSections() {
    return sectionTitles;
  }



  private void bindSubView(CourierSubViewHolder holder, CourierWrapperItem item) {
    if (holder == null || item == null) {
      return;
    }

    switch (item.getViewType()) {
      case VIEW_TYPE_COURIER_COMMON:
        bindCommonView(holder, item);
        break;
      case VIEW_TYPE_COURIER_SINGLE:
        bindSingleView(holder, item);
        break;
      default:
    }
  }

  private void bindCommonView(CourierSubViewHolder holder, CourierWrapperItem item) {
    // The common block shows its own list of couriers inside the header view, which reports clicks
    // through the same listener.
    holder.headerView.setItemData(item);
    holder.headerView.setOnItemClickListener(clickListener);
  }

  private void bindSingleView(CourierSubViewHolder holder, CourierWrapperItem item) {
    CourierBaseModel innerModel = item.getInnerModel();
    if (innerModel instanceof Express) {
      final Express courier = (Express) innerModel;
      holder.nameText.setText(courier.getExpressName());
      // Both branches set visibility and background because recycled rows keep the previous
      // courier's state.
      if(courier.isSelected()){
        holder.selectIcon.setVisibility(View.VISIBLE);
        holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.primary_grey_bg));
      }else{
        holder.selectIcon.setVisibility(View.GONE);
        holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
      }
      // A new listener is set on every bind so the click reports the courier now shown rather than
      // the one this view held before.
      holder.rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (clickListener != null) {
            clickListener.onCourierSelected(v,courier);
          }
        }
      });
    }
  }

  private void bindHeaderText(CourierHeaderViewHolder holder, CourierWrapperItem item, int position) {
    if (holder == null || item == null) {
      return;
    }
    switch (item.getViewType()) {
      case VIEW_TYPE_COURIER_COMMON:
        // Common rows show their own title; single rows show the index letter found for their
        // position, which can be null when the courier had no usable pinyin.
        holder.titleText.setText(item.getTitle());
        break;
      case VIEW_TYPE_COURIER_SINGLE:
        String title = indexMap.getKeyByValue(position);
        holder.titleText.setText(title);
        break;
      default:
    }
  }

  private void buildIndex(List<CourierWrapperItem> items) {
    indexMap.clear();
    if (items == null) {
      return;
    }

    // 倒序遍历，使每个key最终对应它第一次出现的位置
    for (int i = items.size() - 1; i >= 0; i -= 1) {
      CourierWrapperItem item = items.get(i);
      switch (item.getViewType()) {
        case VIEW_TYPE_COURIER_COMMON:
          indexMap.put(" ", i);
          break;
        case VIEW_TYPE_COURIER_SINGLE:
          CourierBaseModel model = item.getInnerModel();
          if (model instanceof Express) {
            String pinyin = ((Express) model).getPinYinName();
            if (!TextUtils.isEmpty(pinyin)) {
              // The first pinyin character picks the section; anything that is not a letter goes
              // into "#".
              String letter = pinyin.substring(0, 1);
              if (StringUtils2.isLetters(letter)) {
                indexMap.put(letter.toUpperCase(), i);
              } else {
                indexMap.put("#", i);
              }
            }
          }
          break;
        default:
      }
    }
  }

  /**
   * 按照自己定义的规则对索引按字典序排序
   */
  private List<String> sortedKeys(HashMap<String, Integer> forwardMap) {
    List<String> list = new ArrayList<>();
    if (forwardMap != null) {
      list.addAll(forwardMap.keySet());
    } else {
      return list;
    }
    // 对key进行排序
    Collections.sort(list, new Comparator() {
      @Override
      public int compare(Object lhs, Object rhs) {
        return compareKeys((String) lhs, (String) rhs);
      }

      // "#" is forced to the end, and every other key uses String order, so " " comes before the
      // letters. The keys come from a set, so two "#" keys never meet.
      public int compareKeys(String key1, String key2) {
        if ("#".equals(key1)) {
          return 1;
        } else if ("#".equals(key2)) {
          return -1;
        } else {
          return key1.compareTo(key2);
        }
      }
    });
    return list;
  }

  private String[] toSortedArray(HashMap<String, Integer> forwardMap) {
    List<String> sortedlist = sortedKeys(forwardMap);
    String[] sections;
    // An empty index yields null rather than an empty array, which getSections then returns as is.
    if (sortedlist.isEmpty()) {
      sections = null;
    } else {
      sections = new String[sortedlist.size()];
      for (int i = 0; i < sortedlist.size(); i += 1) {
        String key = sortedlist.get(i);
        sections[i] = key;
      }
    }
    return sections;
  }

  class CourierHeaderViewHolder {
    TextView titleText;

    public CourierHeaderViewHolder(View rootView) {
      titleText = (TextView) rootView.findViewById(R.id.tv_name);
    }
  }

  class CourierSubViewHolder {
    SelectCourierCompanyHeaderView headerView;

    ImageView selectIcon;
    RelativeLayout contentLayout;
    TextView nameText;
    View rootView = null;

    /**
     * Only the fields for the given type are filled; the others stay null, which is why binding
     * switches on the same view type.
     */
    public View inflateForType(CourierBaseModel.ViewType viewType) {
      switch (viewType) {
        case VIEW_TYPE_COURIER_COMMON:
          rootView = inflater.inflate(R.layout.item_select_courier_company_sub_part_common, null);
          headerView = (SelectCourierCompanyHeaderView) rootView.findViewById(R.id.scchv);
          break;
        case VIEW_TYPE_COURIER_SINGLE:
          rootView = inflater.inflate(R.layout.item_select_courier_company_sub_part_single, null);
          contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_main_content);
          nameText = (TextView) rootView.findViewById(R.id.tv_name);
          selectIcon = (ImageView) rootView.findViewById(R.id.iv_select_courier);
          break;
        default:
      }
      return rootView;
    }
  }

}
