// Stand-in for the Triver city picker's city (name, its pinyin and its area code).
package com.alibaba.triver.basic.city.model;

public class TRCity {
    private final String name;
    private final String province;
    private final String pinyin;
    private final String code;

    public TRCity(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
