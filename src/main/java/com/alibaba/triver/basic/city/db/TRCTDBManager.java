/*
 * Loads the bundled city table from the tr_china_cities.json asset into a shared static list and
 * searches it by substring. Each entry's key becomes the city's adcode, and searchCity only sees
 * whatever list the latest getAllCities call built.
 */
package com.alibaba.triver.basic.city.db;

import android.content.res.Resources;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.basic.city.model.TRCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class TRCTDBManager {

    private static List<TRCity> cities;

    public static List<TRCity> getAllCities() {
        // The list is replaced on every call, so each call rereads and reparses the asset.
        cities = new ArrayList<>();
        if (cities.isEmpty()) {
            Resources resources = RVProxy.get(RVEnvironmentService.class).getResources(null);
            String cityData = IOUtils.readAsset(resources, "tr_china_cities.json");
            JSONObject citysObj = JSON.parseObject(cityData);
            for (Map.Entry<String, Object> city : citysObj.entrySet()) {
                String adcode = city.getKey().toString();
                JSONObject cityObj = citysObj.getJSONObject(adcode);
                String name = cityObj.getString("name");
                String spell = cityObj.getString("spell");
                TRCity cityModel = new TRCity(name, "", spell, adcode);
                cities.add(cityModel);
            }
            // Orders by the first pinyin character only; the sort is stable, so cities sharing
            // that letter keep their JSON order, and an empty pinyin makes charAt(0) throw.
            Collections.sort(cities, new Comparator<TRCity>() {
                public int compare(TRCity o1, TRCity o2) {
                    return o1.getPinyin().charAt(0) - o2.getPinyin().charAt(0);
                }
            });
            return cities;
        } else {
            return cities;
        }
    }

    public static List<TRCity> searchCity(String keyword) {
        List<TRCity> citys = new ArrayList<>();
        // Before any getAllCities call the list is null and the result is empty; an empty keyword
        // matches every city.
        if (cities != null) {
            for (TRCity city : cities) {
                if (city.getName().indexOf(keyword) >= 0) {
                    citys.add(city);
                }
                if (city.getPinyin().indexOf(keyword) >= 0) {
                    citys.add(city);
                }
            }
        }
        return citys;
    }
}
