/*
 * A city name paired with the pinyin key it sorts by.
 */
package com.melmera.reward.view;

/**
 * 城市列表项：城市名和拼音（首字母），按拼音排序
 */
public class CityIndexItem implements Comparable<CityIndexItem> {
    public String name;
    public String pinyin;

    public CityIndexItem(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    @Override
    public int compareTo(CityIndexItem another) {
        // Plain String order by UTF-16 units, so uppercase comes before lowercase: "Z" sorts
        // before "a".
        return pinyin.compareTo(another.pinyin);
    }
}
