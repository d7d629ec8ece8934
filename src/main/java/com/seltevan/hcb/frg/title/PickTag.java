/*
 * Lets the user pick tags from the app's tag manager, filter them by typing, and return the choice
 * as a JSON array string in the "tag" extra. onCreate copies the known tags and their names. The
 * name list backs the adapter, and the search bar rewrites it, while the full tag list stays
 * untouched as the source for filtering. A tap on a name or on the right-hand "complete" button
 * calls submitInfo, which adds any typed text as one more tag before returning.
 */
package com.seltevan.hcb.frg.title;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.R;
import com.seltevan.hcb.actlink.NaviRightListener;
import com.seltevan.hcb.model.bean.Tag;
import com.seltevan.hcb.utils.ListUtil;
import com.seltevan.hcb.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PickTag extends TitleFragment implements NaviRightListener {
    private EditText editBox;
    private ListView listResult;
    private TextView vEmpty;
    private ArrayAdapter<String> adapter;
    /**
     * Unfiltered source of tags; the filter reads it on every text change.
     */
    private List<Tag> tagList;
    /**
     * Backing list of the adapter; ArrayAdapter's clear and addAll change this list in place, so
     * after filtering it holds only the matches.
     */
    private ArrayList<String> tagNameList;
    private ArrayList<String> tagSelected;

    @Override
    public int getTitleId() {
        return R.string.pick_tag;
    }

    @Override
    public int rightText() {
        return R.string.complete;
    }

    @Override
    public void onRightClicked(View v) {
        // tagSelected is created in onCreate, so from then on this always submits, and with
        // nothing tapped the result depends on the typed text alone.
        if (tagSelected != null)
            submitInfo(tagSelected);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The lists are built before super.onCreate runs, from the tag manager of app; a null tag
        // list leaves them empty.
        tagList = new ArrayList<Tag>();
        tagNameList = new ArrayList<String>();
        tagSelected = new ArrayList<String>();
        if (app.getTagManager().getTagList() != null)
            tagList.addAll(app.getTagManager().getTagList());
        for (int i = 0; i < tagList.size(); i++) {
            tagNameList.add(tagList.get(i).getTagName());
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_pick_tag, container, false);
        editBox = (EditText) rootView.findViewById(R.id.pick_tag_search_edit);

        findResultViews();
        prepareList();
        initSearchBar();


        return rootView;
    }

    private void findResultViews() {

        vEmpty = (TextView) rootView.findViewById(R.id.pick_tag_empty);
        listResult = (ListView) rootView.findViewById(R.id.pick_tag_list);

        vEmpty.setVisibility(View.GONE);
    }


    private void prepareList() {
        adapter = new ArrayAdapter<String>(act, R.layout.cell_pick_tag, tagNameList);
        listResult.setAdapter(adapter);

        listResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A single tap both records the tag and submits, so each visit returns one tapped
                // tag plus any typed text.
                tagSelected.add(adapter.getItem(position).toString());
                submitInfo(tagSelected);
            }
        });

    }

    protected void submitInfo(ArrayList<String> tagSelected) {
        // With no tag selected and an empty box there is nothing to return, and the screen stays
        // open.
        if (ListUtil.isEmpty(tagSelected) && TextUtils.isEmpty(editBox.getText())) {
            ToastUtil.show("没有选择任何内容");
        } else {
            if (!TextUtils.isEmpty(editBox.getText()))
                tagSelected.add(editBox.getText().toString());

            Intent intent = new Intent();
            // fastjson serialises the list as a JSON string array.
            intent.putExtra("tag", JSONObject.toJSONString(tagSelected));
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    private void initSearchBar() {
        editBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

        @Override
        public void afterTextChanged(Editable s) {
//			按输入内容筛选标签
            ArrayList<String> matchingTags = new ArrayList<String>();
            for (int i = 0; i < tagList.size(); i++) {
                // Case-sensitive substring match; empty text matches every name because
                // indexOf("") is 0, so clearing the box restores the full list.
                if (tagList.get(i).getTagName().indexOf(s.toString()) != -1) {
                    matchingTags.add(tagList.get(i).getTagName());
                }
            }

            adapter.clear();
            adapter.addAll(matchingTags);
            adapter.notifyDataSetChanged();
        }
    });
    }

}
