/*
 * Keeps the list in two parts: an ordered key list and a key-to-item map that can be filled later.
 * Keys and items are added and removed separately, so a key may exist without an item. In that
 * case getItem returns an empty HomeBaseItem while getItems returns null. Both getters hand out
 * the live collections, so outside changes go straight into this provider.
 */
package com.lanvevio.android.Interface;

import com.lanvevio.android.entity.HomeBaseItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页 / 频道列表的数据：按 key 的顺序排列，每个 key 对应一项；位置 i 上的是第 i 个 key 的项。
 */
public class CMSDataProvider {

    /**
     * The list order is the display order. Duplicate keys are allowed, and all copies of one key
     * share the same map entry.
     */
    private final List<String> keyList = new ArrayList<>();
    private final Map<String, HomeBaseItem> dataMap = new HashMap<>();

    public List<String> getKeyList() {
        return keyList;
    }

    public Map<String, HomeBaseItem> getDataMap() {
        return dataMap;
    }

    /** 按顺序排列的各项 */
    public List<HomeBaseItem> getItems() {
        // A slot whose key has no item yet comes out as null here, unlike in getItem.
        List<HomeBaseItem> items = new ArrayList<>(keyList.size());
        for (String key : keyList) {
            items.add(dataMap.get(key));
        }
        return items;
    }

    public HomeBaseItem getItem(int position) {
        // An out-of-range position gives null rather than an exception.
        if (position < 0 || position >= keyList.size()) {
            return null;
        }
        HomeBaseItem item = dataMap.get(keyList.get(position));
        // a floor's key is placed before its detail arrives: until then its slot is an empty item
        return item != null ? item : new HomeBaseItem();
    }

    public void putData(String key, HomeBaseItem item) {
        // Putting an item under an existing key replaces it for every slot that holds that key.
        dataMap.put(key, item);
    }

    public void putItem(String key, HomeBaseItem item) {
        putData(key, item);
    }

    public void addKey(String key) {
        keyList.add(key);
    }

    public void addKeys(int index, List<String> keys) {
        keyList.addAll(index, keys);
    }

    /** 去掉 key 和它的项 */
    public void removeItem(String key) {
        // List.remove(Object) drops only the first copy of a duplicated key, while the map entry
        // disappears for all copies.
        keyList.remove(key);
        dataMap.remove(key);
    }

    /** 去掉该位置 key 的项（key 仍在） */
    public void removeDataAt(int position) {
        // Unlike getItem, a bad position here throws IndexOutOfBoundsException from the list.
        dataMap.remove(keyList.get(position));
    }

    public void removeKeyAt(int position) {
        // Only the key goes; its item stays in the map and shows again if the same key is added
        // later.
        keyList.remove(position);
    }
}
