/*
 * Reuses CityAdapter's rows and click rules and only changes which activity a province tap opens.
 */
package com.telvonia.management.adapter;

import android.app.Activity;

import com.telvonia.management.activity.BarterCityPickerActivity1;
import com.telvonia.management.bean.CityBean;

import java.util.List;

/**
 * Same rows as CityAdapter; a province opens BarterCityPickerActivity1.
 */
public class CityAdapter1 extends CityAdapter {

    public CityAdapter1(Activity context, List<CityBean> datas, int level, String provinceId, String cityId,
                        String provinceName, String cityName) {
        super(context, datas, level, provinceId, cityId, provinceName, cityName);
        // Set after super returns; the listener reads cityPicker at tap time, so taps use this
        // class.
        cityPicker = BarterCityPickerActivity1.class;
    }
}
