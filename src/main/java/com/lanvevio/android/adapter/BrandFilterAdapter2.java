/*
 * Shows a brand filter list with alphabetical sticky headers and a section index. setItems
 * rebuilds a letter-to-first-position index from the brand names and then derives the sorted
 * section array from it; getHeaderId, getHeaderView and getPositionForSection all read that index,
 * so they match only the list last passed to setItems. Rows mark whether a brand is checked with a
 * flag and a background colour.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.stickylistview.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class BrandFilterAdapter2 extends BaseListAdapter implements SectionAdapter, StickyHeaderAdapter {
    /**
     * Two-way map: each section key to the first item position of that section, and every indexed
     * position back to its section key.
     */
    private IndexedSectionMap<String, Integer> sectionMap = new IndexedSectionMap<String, Integer>();
    /**
     * Sorted section keys, letters first and '#' last; null when no item had a usable name.
     */
    private String[] sections;

    public BrandFilterAdapter2(Context context) {
        super(context);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void setItems(List items) {
        super.setItems(items);
        // Order matters: the index must be built before the section array, which is read from it.
        buildIndex(items);
        sections = toSectionArray(sectionMap.getMap());
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandFilterEntity entity = (BrandFilterEntity) getItem(position);
        BrandFilterHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_brand_filter, null);
            holder = new BrandFilterHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BrandFilterHolder) convertView.getTag();
        }
        bindFilter(holder, entity);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        BrandFilterEntity entity = (BrandFilterEntity) getItem(position);
        BrandFilterHeaderHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_brand_filter_header, parent, false);
            holder = new BrandFilterHeaderHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BrandFilterHeaderHolder) convertView.getTag();
        }
        // Positions whose brand name was empty after trimming were never indexed, so the header
        // text is null for them.
        String section = sectionMap.getKey(position);
        holder.headerText.setText(section);
        return convertView;
    }

    /**
     * 以该位置所属分组首字母的字符作为id
     */
    @Override
    public long getHeaderId(int position) {
        String section = sectionMap.getKey(position);
        if (section != null && section.length() != 0) {
            // The id is the character code of the section's first character, so section A gives 65
            // and every row in one section shares the same id; unindexed rows fall back to 32, the
            // code of a space.
            return section.charAt(0);
        } else {
            return 32;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * 根据section取到相应sectionMap的下标
     */
    @Override
    public int getPositionForSection(int section) {
        // Returns 0 when there are no sections; otherwise section must lie in 0..sections.length-1
        // or the array lookup throws.
        if (sections == null || sections.length == 0) {
            return 0;
        }
        // With sections [A, C, #] and the index A→0, C→2, #→3, section 1 looks up C and returns 2.
        Integer position = sectionMap.getValue(sections[section]);
        return position != null ? position : 0;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    private void bindFilter(BrandFilterHolder holder, BrandFilterEntity entity) {
        if (holder != null && entity != null) {
            holder.nameText.setText(entity.getBrandName());
            // Both branches set visibility and background because the row may be recycled from one
            // in the other state.
            if (entity.isChecked()) {
                holder.selectFlay.setVisibility(View.VISIBLE);
                holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.primary_grey_bg));
            } else {
                holder.selectFlay.setVisibility(View.GONE);
                holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * 建立索引
     *
     * @param list
     */
    private void buildIndex(List list) {
        sectionMap.clear();
        if (list != null) {
            String letter, name;
            // Walking from the last item to the first makes each put for a repeated letter
            // overwrite keyToValue with a smaller position, so every section ends up pointing at
            // its first item. For names Avon, apple, Chanel the loop puts C→2, then A→1, then A→0,
            // leaving A→0 and C→2.
            for (int i = list.size() - 1; i >= 0; i--) {
                Object entry = list.get(i);
                if (entry instanceof BrandFilterEntity) {
                    // Brand names must be non-null; trimming means a name of only spaces is
                    // skipped like an empty one.
                    name = ((BrandFilterEntity) entry).getBrandName().trim();
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }
                    letter = name.substring(0, 1);
                    if (StringUtils2.isLetters(letter)) {
                        // Upper-casing puts a and A into one section; any first character that
                        // isLetters rejects goes under '#'.
                        sectionMap.put(letter.toUpperCase(), i);
                    } else {
                        sectionMap.put("#", i);
                    }
                }
            }
        }
    }

    private List<String> sortedKeys(HashMap<String, Integer> sections) {
        List<String> sortedList = new ArrayList<String>();
        if (sections != null) {
            Set<String> keySet = sections.keySet();
            sortedList.addAll(keySet);
            Collections.sort(sortedList, new Comparator() {

                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareKeys((String) lhs, (String) rhs);
                }

                public int compareKeys(String lhs, String rhs) {
                    // '#' sorts after every letter; two '#' keys never meet because the keys come
                    // from a set.
                    if ("#".equals(lhs)) {
                        return 1;
                    }
                    if ("#".equals(rhs)) {
                        return -1;
                    }
                    // Letters compare in natural String order, so A comes before B.
                    return lhs.compareTo(rhs);
                }
            });
        }
        return sortedList;
    }

    private String[] toSectionArray(HashMap<String, Integer> sections) {
        List<String> list = sortedKeys(sections);
        String[] sectionArray = null;
        // An empty key set yields null rather than an empty array.
        if (!list.isEmpty()) {
            sectionArray = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                sectionArray[i] = list.get(i);
            }
        }
        return sectionArray;
    }

    class BrandFilterHolder {
        View itemView = null;
        RelativeLayout contentLayout;
        TextView nameText;
        ImageView selectFlay;

        public BrandFilterHolder(View view) {
            itemView = view;
            contentLayout = (RelativeLayout) view.findViewById(R.id.rl_main_content);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            selectFlay = (ImageView) view.findViewById(R.id.iv_select_flag);
        }
    }

    class BrandFilterHeaderHolder {
        View itemView = null;
        TextView headerText;

        public BrandFilterHeaderHolder(View view) {
            itemView = view;
            headerText = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    public class IndexedSectionMap<TKey, TValue> {
        HashMap<TKey, TValue> keyToValue = new HashMap<TKey, TValue>();
        HashMap<TValue, TKey> valueToKey = new HashMap<TValue, TKey>();

        /**
         * Re-putting an existing key replaces its value in keyToValue but leaves the old value's
         * reverse entry in valueToKey, which is what lets getKey resolve every indexed position
         * and not only the first of each section.
         */
        public void put(TKey key, TValue value) {
            keyToValue.put(key, value);
            valueToKey.put(value, key);
        }

        public TKey getKey(TValue value) {
            return valueToKey.get(value);
        }

        public HashMap<TKey, TValue> getMap() {
            return this.keyToValue;
        }

        public TValue getValue(TKey key) {
            return keyToValue.get(key);
        }

        public void clear() {
            this.keyToValue.clear();
            this.valueToKey.clear();
        }
    }
}
