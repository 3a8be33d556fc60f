/*
 * Lists brands grouped under the first letter of their names, with sticky headers and a section
 * index for a fast-scroll bar. setItems rebuilds all section state: it stores the list, indexes
 * every BrandLogo into a two-way map between letter and position, then derives the sorted section
 * array. getHeaderId and getHeaderView read a row's letter from that map, and
 * getPositionForSection turns a section index into the lowest position under that letter. Items
 * are never reordered here; the index only records positions.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvevio.android.category.R;
import com.lanvevio.android.entity.BrandLogo;
import com.lanvevio.android.entity.MainFollowedBrand;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.stickylistview.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * @ClassName: BrandSectionAdapter
 * @Description: 品牌适配器，按首字母分段
 */
public class BrandSectionAdapter extends GenericAdapter implements SectionAdapter, StickyHeaderAdapter {

    protected OnBrandItemClickListener listener;

    /**
     * Section letters in display order, or null when nothing was indexed. Rebuilt on each setItems
     * call.
     */
    private String[] sections;

    /**
     * Maps each letter to its lowest position and each indexed position to its letter; filled by
     * indexBrands.
     */
    private SectionIndexMap<String, Integer> sectionIndex = new SectionIndexMap<String, Integer>();

    public BrandSectionAdapter(Context context) {
        super(context);
    }

    public void setListener(OnBrandItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setItems(List items) {
        // The list is stored first. The index must then be rebuilt before the sections, because
        // toSectionArray reads its key map.
        super.setItems(items);
        // 设置品牌列表索引和段落数据
        indexBrands(items);
        sections = toSectionArray(sectionIndex.getKeyToValueMap());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandLogo item = (BrandLogo) items.get(position);

        BrandLogoViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sort_page_brand2, null);
            holder = new BrandLogoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BrandLogoViewHolder) convertView.getTag();
        }
        bindBrand(holder, item, position);

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        BrandLogo item = (BrandLogo) items.get(position);

        SectionHeaderViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sort_page_brand_section_header, parent, false);
            holder = new SectionHeaderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SectionHeaderViewHolder) convertView.getTag();
        }

        // Reads the letter for this row's position. Rows whose brand name is blank have no entry,
        // so their title gets null.
        String section = sectionIndex.getKey(position);
        holder.sectionTitle.setText(section);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        String section = sectionIndex.getKey(position);
        // Rows sharing a letter share an id, which groups them under one header: "A" gives 65 and
        // "#" gives 35, while rows with no letter all get 32.
        if (section == null || section.length() == 0) {
            return 32;
        }

        return section.charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // With no sections indexed, every section maps to position 0.
        if (sections == null || sections.length == 0) {
            return 0;
        }

        // Returns the lowest position indexed under that letter, e.g. sections A and B with Acer
        // at 0 and Bose at 2 give 2 for section 1.
        Integer value = sectionIndex.getValue(sections[section]);
        return value != null ? value : 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    /**
     * 绑定品牌数据到对应的控件
     */
    private void bindBrand(BrandLogoViewHolder holder, final BrandLogo brand, final int position) {
        if (holder == null || brand == null) {
            return;
        }

        holder.nameText.setText(brand.getBrandName());

        holder.brandNameText.setText(brand.getBrandName());
        // With no logo URL, both image views are hidden and the name is shown as text. Otherwise
        // the logo is loaded and the text hidden.
        if (TextUtils.isEmpty(brand.getLogoUrl())) {
            holder.image.setVisibility(View.GONE);
            holder.background.setVisibility(View.GONE);
            holder.brandNameText.setVisibility(View.VISIBLE);
        } else {
            holder.brandNameText.setVisibility(View.GONE);
            ImageLoader2.loadImage(brand.getLogoUrl(), holder.image);
            holder.image.setVisibility(View.VISIBLE);
            holder.background.setVisibility(View.VISIBLE);
        }

        Logger.getInstance().debug("111", brand.getBrandName() + "----->" + brand.getLogoUrl());

        // Re-created on each bind so it carries this row's brand and position. The listener field
        // is read at click time, so a later setListener still takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBrandClick(v, brand, position);
                }
            }
        });
    }

    /*
     * Indexes a list of brands by the first letter of each name; names that
     * do not start with a letter go under "#".
     */
    private void indexBrands(List items) {
        sectionIndex.clear();
        Object item = null;
        if (items != null) {
            // Walking from the end makes each later put for a letter overwrite the earlier one, so
            // a letter ends mapped to its lowest position: Apple, Acer, Bose at 0, 1, 2 give A to
            // 0 and B to 2. The position-to-letter side keeps an entry for every indexed position,
            // because positions are unique.
            for (int i = items.size() - 1; i >= 0; i--) {
                item = items.get(i);
                // Items of any other type are skipped and get no section.
                if (!(item instanceof BrandLogo)) {
                    continue;
                }

                String brandName = ((BrandLogo) item).getBrandName().trim();
                if (!TextUtils.isEmpty(brandName)) {
                    String index = brandName.substring(0, 1);
                    // The first character becomes the key in upper case when it passes the letter
                    // test, e.g. "apple" files under "A"; otherwise it goes under "#". Blank names
                    // are not indexed.
                    if (StringUtils2.isLetters(index)) {
                        sectionIndex.put(index.toUpperCase(), i);
                    } else {
                        sectionIndex.put("#", i);
                    }
                }
            }
        }
    }

    /** Builds a sorted list of section keys, with "#" last */
    private List<String> buildSectionList(HashMap<String, Integer> keyToValueMap) {
        List<String> sectionList = new ArrayList<String>();
        if (keyToValueMap != null) {
            Set<String> keys = keyToValueMap.keySet();
            sectionList.addAll(keys);
            // Sorts letters in plain String order and forces "#" after every letter, e.g. #, B, A
            // become A, B, #.
            Collections.sort(sectionList, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareKeys((String) lhs, (String) rhs);
                }

                public int compareKeys(String key1, String key2) {
                    if ("#".equals(key1)) {
                        return 1;
                    } else if ("#".equals(key2)) {
                        return -1;
                    }
                    return key1.compareTo(key2);
                }
            });
        }
        return sectionList;
    }

    private String[] toSectionArray(HashMap<String, Integer> keyToValueMap) {
        String[] sections;
        List<String> sectionList = buildSectionList(keyToValueMap);
        // An empty index yields null rather than an empty array, and getSections returns that null
        // unchanged.
        if (sectionList.isEmpty()) {
            sections = null;
        } else {
            sections = new String[sectionList.size()];
            for (int i = 0; i < sectionList.size(); i++) {
                sections[i] = sectionList.get(i);
            }
        }
        return sections;
    }

    public interface OnBrandItemClickListener {
        void onBrandClick(View v, BrandLogo item, int position);

        void onFollowedBrandClick(View v, MainFollowedBrand item);
    }

    class SectionHeaderViewHolder {
        TextView sectionTitle;

        public SectionHeaderViewHolder(View itemView) {
            this.sectionTitle = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    class BrandLogoViewHolder {
        View itemView;

        ImageView background;
        EnhancedImageView image;
        TextView brandNameText;
        TextView nameText;

        public BrandLogoViewHolder(View itemView) {
            this.itemView = itemView;

            this.background = (ImageView) itemView.findViewById(R.id.iv_bg);
            this.image = (EnhancedImageView) itemView.findViewById(R.id.iv_image);
            this.brandNameText = (TextView) itemView.findViewById(R.id.tv_brand_name_instead_of_image);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }

    }

    /**
     * put always writes both sides. The key-to-value side keeps only the last value put for a key,
     * while the value-to-key side keeps every value, so clear must reset both together.
     */
    public class SectionIndexMap<TKey, TValue> {
        HashMap<TKey, TValue> keyToValue = new HashMap<TKey, TValue>();

        HashMap<TValue, TKey> valueToKey = new HashMap<TValue, TKey>();

        public void put(TKey key, TValue value) {
            keyToValue.put(key, value);
            valueToKey.put(value, key);
        }

        public TKey getKey(TValue value) {
            return valueToKey.get(value);
        }

        public HashMap<TKey, TValue> getKeyToValueMap() {
            return keyToValue;
        }

        public TValue getValue(TKey key) {
            return keyToValue.get(key);
        }

        public void clear() {
            keyToValue.clear();
            valueToKey.clear();
        }
    }
}
