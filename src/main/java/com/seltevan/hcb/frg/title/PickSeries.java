/*
 * Shows the series of one brand and returns a pick in one of two modes, chosen by the "listType"
 * argument. In "multitype" mode an extra first row, "不限车系", lets the caller take no series, and a
 * tap on a series returns its "seriesName" and "seriesId" at once. In any other mode a tap opens
 * PickModel in NaviActivity for that series. onActivityResult then passes the chosen "car_model"
 * and "model_id" back as this screen's result, so the caller gets a model rather than a series.
 * Series come synchronously from CarSeriesLoader, keyed by the "brandInfo" argument.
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
import com.seltevan.hcb.adapter.PickSeriesAdapter;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.model.bean.SeriesDetail;
import com.seltevan.hcb.utils.FormatUtil;
import com.seltevan.hcb.utils.car.CarSeriesLoader;

import java.util.ArrayList;

/**
 * 车系选择页
 */
public class PickSeries extends TitleFragment {
    /**
     * Request code that ties the PickModel launch to the result handled in onActivityResult.
     */
    private static final int PICK_MODEL =2;
    private String brandId;
    private String brandName;
    private final String type = "seriesId";
    private ListView listView;
    PickSeriesAdapter adapter;
    private ArrayList<SeriesDetail> seriesList = new ArrayList<>();
    private CarSeriesLoader seriesLoader;
    /**
     * Compared with equals on every use, so the "listType" argument must be present or prepareList
     * throws.
     */
    private String listType;
    /**
     * Together with choseId, holds the last tapped series; both stay null until a series row is
     * tapped.
     */
    private String choseName;
    private String choseId;

    @Override
    public int getTitleId() {
        return R.string.pick_series;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readDataFromBundle(getArguments());
    }

    private void readDataFromBundle(Bundle arguments) {
        brandId = arguments.getString("brandInfo");
        brandName = arguments.getString("brandName");
        listType = arguments.getString("listType");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             android.os.Bundle savedInstanceState) {

        listView = (ListView) inflater.inflate(R.layout.car_model_list,
                container, false);
        rootView = listView;

        prepareList();
        return rootView;
    }

    private void prepareList() {
        adapter = new PickSeriesAdapter(act, seriesList);
        // Added first, the multitype header takes position 0, which pushes the brand header to 1
        // and the first series to 2.
        if(listType.equals("multitype")){
            listView.addHeaderView(makeMultiHeader());
        }
        listView.addHeaderView(makeHeader());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(listType.equals("multitype")){
                    // Shifts positions so that both modes share one mapping: in multitype, a tap
                    // on position 2 becomes 1 and reads seriesList.get(0).
                    position--;
                }

                // The brand header row (0) is no series, so its tap picks nothing. Multitype's
                // "不限车系" row (-1) answers with no series, as its text does.
                if (position >= 1) {
                    choseId = seriesList.get(position - 1).getSeriesId();
                    choseName = seriesList.get(position - 1).getSeriseName();
                } else if (position == 0) {
                    return;
                }
                if(listType.equals("multitype")){
                    Intent intentForMulti = new Intent();
                    intentForMulti.putExtra("seriesName", choseName);
                    intentForMulti.putExtra("seriesId", choseId);
                    act.setResult(Activity.RESULT_OK, intentForMulti);
                    getActivity().finish();

                } else{
                Intent intent = new Intent(act, NaviActivity.class);
                intent.putExtra("fragment_name", PickModel.class.getName());
                intent.putExtra("seriesName", choseName);
                intent.putExtra("seriesId", choseId);
                // The model picked there comes back through onActivityResult with request code
                // PICK_MODEL.
                ActivitySwitcher.startForResult(act, intent, PICK_MODEL);
            }}
        });
        loadData();
    }

    private View makeMultiHeader() {
        View view = View.inflate(act, R.layout.cell_car_config, null);
        TextView multiType = (TextView) view.findViewById(R.id.car_config);
        multiType.setPadding(0, FormatUtil.pixOfDip(9), 0, FormatUtil.pixOfDip(9));
        multiType.setTextSize(FormatUtil.pixOfSp(5));
        multiType.setText("不限车系");
        // 不限车系：返回不带车系的结果
        multiType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty Intent carries no series extras, and the caller reads that as any
                // series.
                Intent intent = new Intent();
                act.setResult(Activity.RESULT_OK, intent);
                act.finish();
        }});

        return view;
    }

    private View makeHeader() {
        View view = View.inflate(act, R.layout.car_series_header, null);

        TextView headerTxt = (TextView) view.findViewById(R.id.car_series_header);
        headerTxt.setText(brandName);

        return view;
    }

    private void loadData() {
        seriesLoader = new CarSeriesLoader(brandId);
        // load is called here on the main thread and its list is used directly; prepareList
        // created the adapter before this runs.
        seriesList.addAll(seriesLoader.load(getActivity()));
        adapter.notifyDataSetChanged();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards any non-null reply from the model picker, copying only the two model extras
        // into a new Intent for this screen's caller.
        if (requestCode == PICK_MODEL && data != null) {

            Intent intent = new Intent();
            intent.putExtra("car_model", data.getStringExtra("car_model"));
            intent.putExtra("model_id", data.getStringExtra("model_id"));

            act.setResult(Activity.RESULT_OK, intent);
            act.finish();

        }
    }


}
