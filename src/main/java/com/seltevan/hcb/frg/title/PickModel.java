/*
 * Shows the car models of one series, passed in as the "seriesId" and "seriesName" arguments,
 * under a header row that shows the series name, and returns the tapped model to the calling
 * activity. onCreate reads the arguments and creates the empty list and the loader. onCreateView
 * builds the list and asks the loader for models, and onDataLoad appends them to the shared
 * modelList that backs the adapter. A tap on a model row sets RESULT_OK with "car_model" and
 * "model_id" extras and finishes the activity.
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
import com.seltevan.hcb.adapter.PickModelAdapter;
import com.seltevan.hcb.loader.CarModelLoader;
import com.seltevan.hcb.model.bean.ModelDetail;
import com.seltevan.hcb.utils.ListUtil;
import com.seltevan.hcb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型选择页
 */
public class PickModel extends TitleFragment{
    /**
     * Backs the adapter and is filled only by onDataLoad, so it stays empty until the loader calls
     * back.
     */
    private ArrayList<ModelDetail> modelList;
    private String seriesId;
    private String seriesName;
    private PickModelAdapter adapter;
    private ListView listView;
    private CarModelLoader loader;

    @Override
    public int getTitleId() {
        return R.string.pick_model;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readDataFromBundle(getArguments());
        modelList = new ArrayList<>();
        loader = new CarModelLoader();
    }

    private void readDataFromBundle(Bundle arguments) {
        seriesId = arguments.getString("seriesId");
        seriesName = arguments.getString("seriesName");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.car_model_list, container, false);
        rootView = listView;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 表头不对应任何车型
                if (position < 1) {
                    return;
                }
                Intent intent = new Intent();
                // The header sits at position 0, so rows are shifted by one: a tap on position 3
                // reads modelList.get(2).
                intent.putExtra("car_model", modelList.get(position - 1).getModelName());
                intent.putExtra("model_id", modelList.get(position - 1).getModelId());
                act.setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        prepareList();

        return rootView;
    }

    private void prepareList() {
        adapter = new PickModelAdapter(act, modelList);
        // The header is added before setAdapter, which ListView requires on platform versions
        // before API 19, and it is what makes the position - 1 offset above hold.
        listView.addHeaderView(makeHeader());
        listView.setAdapter(adapter);
        // Runs last so that the adapter onDataLoad notifies already exists.
        loadData();
    }

    private View makeHeader() {
        View view = View.inflate(act, R.layout.car_series_header, null);

        TextView headerTxt = (TextView) view.findViewById(R.id.car_series_header);
        headerTxt.setText(seriesName);

        return view;
    }

    private void loadData() {

        loader.load(seriesId, new CarModelLoader.LoadReactor() {
            @Override
            public void onLoaded(List<ModelDetail> modelDetailList) {
                    onDataLoad(modelDetailList);
            }
        });

    }

    protected void onDataLoad(List<ModelDetail> modelDetailList) {
        // Results are appended rather than replacing the list; a reply that ListUtil.isEmpty
        // rejects leaves the list as it was and only shows a toast.
        if (!ListUtil.isEmpty(modelDetailList)) {
            modelList.addAll(modelDetailList);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtil.show("error");
        }

    }

}
