/*
 * An adapter for a grid of car configuration icons. Each entry in the list is a string that is
 * parsed into an index into the CarConfigRes tables. That index picks the icon from row 1 of
 * imgResId and the label from txtResId. An index at or past the end of the text table is logged as
 * an error, and that cell is left as it was.
 */
package com.seltevan.hcb.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.biz.Safer;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CarConfigGridAdapter extends BaseAdapter {

    /**
     * The logger is named by the class's simple name rather than its full name.
     */
    private final static Logger       LOG = LoggerFactory.getLogger(CarConfigGridAdapter.class.getSimpleName());

    private final List<String>        configs;

    public CarConfigGridAdapter(List<String> configs) {
        this.configs = configs;
    }

    @Override
    public int getCount() {
        return configs != null ? configs.size() : 0;
    }

    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) convertView = View.inflate(parent.getContext(), R.layout.cell_carconfig_small, null);
        bandData(position, convertView);
        return convertView;
    }

    protected void bandData(int position, View view){
        int pos = translatePos(position);
        // When the bound is exceeded the method returns before setting anything, so a recycled
        // view keeps the icon and label it showed before.
        if(pos >= CarConfigRes.txtResId.length){
            LOG.error("Unsupported Config: {}", pos);
            return;
        }
        ((ImageView) view.findViewById(R.id.carconfig_img)).setImageResource(CarConfigRes.imgResId[1][pos]);
        ((TextView) view.findViewById(R.id.carconfig_txt)).setText(CarConfigRes.txtResId[pos]);
    }
    
    protected int translatePos(int position){
        // An entry is read as a number, and that number is the table index. For example, the entry
        // "3" selects txtResId[3] and imgResId[1][3].
        return Safer.parseInt(configs.get(position));
    }
    
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
