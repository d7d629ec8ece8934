/*
 * Lists car brands from CarBrandLoader, with a letter side bar for jumping, and passes the tapped
 * brand to PickSeries. Whatever PickSeries answers is relayed as this screen's result. The type
 * argument picks the mode: "multitype" starts PickSeries with PICK_SERIES_ONLY, anything else with
 * PICK_SERIES, and onActivityResult builds a different result for each code. The brand's id, name
 * and logo are kept in fields at the tap so they are still available when the series screen
 * returns.
 */
package com.seltevan.hcb.frg.title;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.act.NaviActivity;
import com.seltevan.hcb.adapter.CarBrandAdapter;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.model.bean.BrandDetail;
import com.seltevan.hcb.utils.car.CarBrandLoader;
import com.seltevan.hcb.view.PickCarSideBar;

import java.util.ArrayList;

public class PickCar extends TitleFragment {
	private ListView listView;
	private PickCarSideBar sideBar;
	private TextView letterDialog;
	private CarBrandAdapter brandAdapter;
	private ArrayList<BrandDetail> carBrandList;
	/**
	 * Set when a brand is tapped and read back in onActivityResult; brandLogo is attached to both
	 * kinds of result.
	 */
	private String brandId;
	private String brandName;
	private String brandLogo;
	/**
	 * Mode string from the arguments, forwarded to PickSeries as listType; null when no arguments
	 * were given.
	 */
	private String type;
	public static final String KEY_SERIES_NAME = "series_name"; //车系名称
	public static final String KEY_SERIES_ID = "series_id";     //车系id
	public static final String KEY_BRAND_NAME = "brand_name";   //品牌名称
	public static final String KEY_BRAND_ID = "brand_id";       //品牌id
	public static final String KEY_BRAND_LOGO = "brand_logo";   //品牌logo
	public static final String KEY_TYPE="key_type";             //type
	public static final int  PICK_SERIES = 1;                   //选择车系
	public static final int  PICK_SERIES_ONLY= 2;               //只选择车系
    


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getParamFromBundle(getArguments());
		carBrandList = new ArrayList<BrandDetail>();
	}
	private void getParamFromBundle(Bundle arguments)
	{
		if(arguments!= null)
		{
			type = arguments.getString(KEY_TYPE);
		}
		
	}
	@Override
	public int getTitleId()
	{
		return R.string.pick_cartype;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
	    rootView = inflater.inflate(R.layout.car_brand_list, container, false);
		listView = (ListView) rootView.findViewById(R.id.car_brand);
		sideBar = (PickCarSideBar) rootView.findViewById(R.id.sidrbar);
		letterDialog = (TextView) rootView.findViewById(R.id.dialog);
		sideBar.setTextView(letterDialog);
		sideBar.setOnTouchingLetterChangedListener(new PickCarSideBar.OnTouchingLetterChangedListener() {
            
            @Override
            public void onTouchingLetterChanged(String s) {
                // Jumps to the position the adapter gives for the touched letter. A result of -1
                // is treated as no match and leaves the list where it is.
                int position = brandAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
		prepareList();		

		return rootView;
	}

    private void prepareList()
    {
        // The adapter and the click handler share carBrandList, so a tapped position indexes the
        // same list the adapter was given.
        brandAdapter = new CarBrandAdapter(act, carBrandList);
        listView.setAdapter(brandAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BrandDetail brand = carBrandList.get(position);
                    brandId = brand.getBrandId();
                    brandName = brand.getName();
                    brandLogo = brand.getLocalLogoFile();
                    Intent intent = new Intent(act, NaviActivity.class);
                    intent.putExtra("fragment_name", PickSeries.class
                            .getName());
                    // PickSeries receives the mode and the brand id and name; the logo stays in
                    // this fragment.
                    intent.putExtra("listType", type);
                    intent.putExtra("brandInfo",brandId);
                    intent.putExtra("brandName",brandName);
                    
                    // With type "multitype" the request code is 2 (PICK_SERIES_ONLY); any other
                    // value, null included, gives 1 (PICK_SERIES).
                    if("multitype".equals(type))
                    {
                      ActivitySwitcher.startForResult(act, intent, PICK_SERIES_ONLY); 
                    }
                    else
                    {
                      ActivitySwitcher.startForResult(act, intent, PICK_SERIES);       
                    }
                    
                }
            });
        loadData();
    }
	private void loadData()
	{
		// Brands are appended to the shared list, then the adapter is notified so the list
		// redraws.
		carBrandList.addAll(CarBrandLoader.load(app));
		brandAdapter.notifyDataSetChanged();
	}
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Model mode: the chosen model name and id are passed on together with the tapped brand's
	    // logo, and this screen closes.
	    if(requestCode == PICK_SERIES  && data!=null )
	    {
	        Intent intent = new Intent();
	        intent.putExtra("car_model",data.getStringExtra("car_model"));
	        intent.putExtra("model_id",data.getStringExtra("model_id"));
	        intent.putExtra("brand_logo",brandLogo);
	        act.setResult(Activity.RESULT_OK, intent);
            act.finish();
	    }
	    if(requestCode == PICK_SERIES_ONLY  && data!=null )
        {
            Intent intent = new Intent();
            // In series-only mode a missing seriesId means no series was chosen, so the brand name
            // and id are returned; otherwise the series name and id are. These result keys equal
            // KEY_BRAND_NAME, KEY_BRAND_ID, KEY_SERIES_NAME and KEY_SERIES_ID.
            if(data.getStringExtra("seriesId")==null)
            {
              intent.putExtra("brand_name",brandName);
              intent.putExtra("brand_id",brandId);  
            }
            else
            {
              intent.putExtra("series_name",data.getStringExtra("seriesName"));
              intent.putExtra("series_id",data.getStringExtra("seriesId"));  
            }  
            intent.putExtra("brand_logo",brandLogo);
            act.setResult(Activity.RESULT_OK, intent);
            act.finish();
        }
	    
	}
}
