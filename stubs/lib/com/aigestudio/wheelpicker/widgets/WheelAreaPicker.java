// Stand-in for WheelPicker 1.1.x (com.aigestudio.wheelpicker), which no registry serves: a province
// wheel and a city wheel; getProvince and getCity give the picked pair. The stand-in's region list is
// each provincial-level division with its capital city.
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The library's area picker also has an area wheel, read through getArea, and lists every city of
 * a province. This stub has only the province and city wheels over the fixed table below, with one
 * city for each province.
 */
public class WheelAreaPicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    private static final String[][] REGIONS = {
            {"北京市", "北京市"}, {"天津市", "天津市"}, {"上海市", "上海市"}, {"重庆市", "重庆市"},
            {"河北省", "石家庄市"}, {"山西省", "太原市"}, {"辽宁省", "沈阳市"}, {"吉林省", "长春市"},
            {"黑龙江省", "哈尔滨市"}, {"江苏省", "南京市"}, {"浙江省", "杭州市"}, {"安徽省", "合肥市"},
            {"福建省", "福州市"}, {"江西省", "南昌市"}, {"山东省", "济南市"}, {"河南省", "郑州市"},
            {"湖北省", "武汉市"}, {"湖南省", "长沙市"}, {"广东省", "广州市"}, {"海南省", "海口市"},
            {"四川省", "成都市"}, {"贵州省", "贵阳市"}, {"云南省", "昆明市"}, {"陕西省", "西安市"},
            {"甘肃省", "兰州市"}, {"青海省", "西宁市"}, {"台湾省", "台北市"}, {"内蒙古自治区", "呼和浩特市"},
            {"广西壮族自治区", "南宁市"}, {"西藏自治区", "拉萨市"}, {"宁夏回族自治区", "银川市"},
            {"新疆维吾尔自治区", "乌鲁木齐市"}, {"香港特别行政区", "香港"}, {"澳门特别行政区", "澳门"},
    };

    private final WheelPicker provincePicker;
    private final WheelPicker cityPicker;

    public WheelAreaPicker(Context context) {
        this(context, null);
    }

    public WheelAreaPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        provincePicker = new WheelPicker(context);
        cityPicker = new WheelPicker(context);
        addView(provincePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(cityPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        List<String> provinces = new ArrayList<>();
        for (String[] region : REGIONS) {
            provinces.add(region[0]);
        }
        provincePicker.setData(provinces);
        provincePicker.setOnValueChangedListener(this);
        showCities();
    }

    private void showCities() {
        String[] region = REGIONS[provincePicker.getCurrentItemPosition()];
        List<String> cities = new ArrayList<>();
        Collections.addAll(cities, region);
        cities.remove(0);
        cityPicker.setSelectedItemPosition(0);
        cityPicker.setData(cities);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        showCities();
    }

    public String getProvince() {
        return REGIONS[provincePicker.getCurrentItemPosition()][0];
    }

    public String getCity() {
        return String.valueOf(cityPicker.getData().get(cityPicker.getCurrentItemPosition()));
    }
}
