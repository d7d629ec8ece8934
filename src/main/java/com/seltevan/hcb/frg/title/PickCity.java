/*
 * Lets the user choose a province and a city from data loaded by CityLoader, and returns the city
 * name and its code to the caller. The Country is loaded once in onCreate and handed to CityPicker
 * when the view is built. The complete button reads the picker's selection, looks up the matching
 * CityInfo and finishes the activity with the result.
 */
package com.seltevan.hcb.frg.title;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.seltevan.hcb.R;
import com.seltevan.hcb.utils.city.CityInfo;
import com.seltevan.hcb.utils.city.CityLoader;
import com.seltevan.hcb.utils.city.Country;
import com.seltevan.hcb.view.CityPicker;

public class PickCity extends TitleFragment {

    private CityPicker cityPicker;
    private Country country;
    private String city;
    private int provinceId, cityId;
    private Button btnComplete;

    @Override
    public int getTitleId() {
        return R.string.pick_city;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If loading gives null, the picker is left uninitialised and the complete button does
        // nothing.
        country = CityLoader.load(app);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.city_pick_main, container, false);
        cityPicker = (CityPicker) rootView.findViewById(R.id.citypicker);
        if (country != null) {
            cityPicker.setProvinces(country.getProvinces())
                    .setCitys(country.getCitys()).initView();
        }
        btnComplete = (Button) rootView.findViewById(R.id.city_complete);
        btnComplete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no city data there is nothing to pick.
                if (country == null) {
                    return;
                }
                // provinceId and cityId are not codes here. They are used to pick entries out of
                // the country's province and city collections in the lookup below.
                city = cityPicker.getCity_string();
                provinceId = cityPicker.getProvince_id();
                cityId = cityPicker.getCity_id();
                // cities are grouped by the code of their province
                CityInfo info = country.getCitys()
                        .get(country.getProvinces().get(provinceId).getCode())
                        .get(cityId);
                // The returned city_id is the city's code as text, not the picker's position.
                String cityCode = info.getCode().toString();
                Intent intent = new Intent();
                intent.putExtra("city", city);
                intent.putExtra("city_id", cityCode);
                // The result goes out under the keys city and city_id.
                PickCity.this.getActivity().setResult(Activity.RESULT_OK, intent);
                PickCity.this.getActivity().finish();

            }
        });

        return rootView;
    }


}
