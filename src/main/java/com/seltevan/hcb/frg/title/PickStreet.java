/*
 * Picks a street address and returns it as the "street" extra. When the view is created it asks
 * Locator for the device location. A fix puts the street in the edit box hint, stores the city
 * code and starts a nearby search on that street. Each non-empty edit of the text also runs a
 * search, and every search result replaces the contents of nearbyList, the list behind the
 * adapter. The user finishes by tapping a suggestion or the manual button, which submits the typed
 * text or, when the box is empty, the hint.
 */
package com.seltevan.hcb.frg.title;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.seltevan.hcb.R;
import com.seltevan.hcb.biz.Locator;
import com.seltevan.hcb.utils.StringUtil;
import com.seltevan.hcb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址.使用地图定位。
 */
public class PickStreet extends TitleFragment {
    protected EditText locationEditText;
    protected ListView nearbyListView;
    protected Button manualInfoSubmit;
    protected Button locatorInfoSubmit;
    /**
     * Street from the last location fix, also shown as the hint.
     */
    private String locationInfo;
    /**
     * Set only by the location callback and passed to every nearby search.
     */
    private String cityCode;
    private Locator cityLocator;
    private ArrayAdapter<String> adapter;
    private List<String> nearbyList = new ArrayList<String>();
    private String pickedStreet;

    @Override
    public int getTitleId() {
        return R.string.pick_city;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that it exists before onCreateView requests the location.
        cityLocator = new Locator(act);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pick_street, container, false);

        locationEditText = (EditText) rootView.findViewById(R.id.pick_street_editText);
        nearbyListView = (ListView) rootView.findViewById(R.id.nearby_listView);
        manualInfoSubmit = (Button) rootView.findViewById(R.id.use_manual_info_button);

        // Until this callback runs, cityCode is null, so a search started earlier by typing runs
        // without a city code.
        cityLocator.getLocation(new Locator.LocatorListener() {
            @Override
            public void onLocation(AMapLocation location) {
                if(location!=null){
                    locationInfo = location.getStreet();
                    locationEditText.setHint(locationInfo);
                    cityCode =location.getCityCode();
                    searchNearby(locationInfo);
                }else {
                    ToastUtil.show("定位失败");
                }
            }
        });

        locationEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            //查询附近地址
            @Override
            public void afterTextChanged(android.text.Editable s) {
                    if(! s.toString().isEmpty()){
                        // Runs on each change, so typing "abc" starts three searches, and
                        // whichever result arrives last decides what the list shows.
                        searchNearby(s.toString());
                    }
            }
        });

        // Builds the adapter that the callback in searchNearby notifies.
        prepareList();
        manualInfoSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box falls back to the hint, which after a location fix holds the
                // located street.
                if(StringUtil.isEmpty(locationEditText.getText().toString())){
                    submitInfo(locationEditText.getHint().toString());
                }else{
                    submitInfo(locationEditText.getText().toString());
                }
            }
        });

        return rootView;
    }

    private void prepareList() {
        adapter = new ArrayAdapter<String>(act, R.layout.pick_street_item,nearbyList);
        nearbyListView.setAdapter(adapter);
        nearbyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so position indexes nearbyList directly.
                pickedStreet = adapter.getItem(position).toString();
                submitInfo(pickedStreet);
            }
        });
    }



    private void submitInfo(String submitInfo) {
        Intent intent = new Intent();
        intent.putExtra("street", submitInfo);
        // Ends the screen at once; the caller reads the address from "street".
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void searchNearby(String place) {
        cityLocator.getNearby(place, cityCode, new Locator.SearchListener() {
            @Override
            public void onResult(List<String> list) {
                // Cleared before refilling so that results from different searches never mix; a
                // null list counts as no results.
                nearbyList.clear();
                if(list!=null){
                    nearbyList.addAll(list);
                }
                adapter.notifyDataSetChanged();
                // The toast appears on any empty result, including one from a search started by
                // typing.
                if(nearbyList.isEmpty()){
                    ToastUtil.show("定位失败，请重试");
                }
            }
        });
    }

}
