/*
 * Binds one notice to a list item's title area. setGroup looks up the views and must run before
 * setNotice, which fills them with the car's series, age, mileage, city, prices and brand logo.
 * When constructed with clusterJump, the logo and the four label views listen for clicks. onClick
 * then opens a NoticeCluster page filtered by the clicked attribute of the notice last set.
 */
package com.seltevan.hcb.biz;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.frg.title.NoticeCluster;
import com.seltevan.hcb.loader.AbsImgLoader;
import com.seltevan.hcb.model.bean.ClusterParam;
import com.seltevan.hcb.model.bean.Notice;
import com.seltevan.hcb.utils.UiTool;

public class MixTitleRender implements View.OnClickListener{
    TextView contentTxt;
    TextView carAge;
    TextView carBrand;
    TextView carCity;
    TextView carMile;
    ImageView carLogo;
    TextView oldPriceTxt;
    TextView marketPriceTxt;

    private final Activity act;
    private final AbsImgLoader imgLoader;
    private final boolean clusterJump;
    private Notice notice;
    public MixTitleRender(Activity act, AbsImgLoader imgLoader, boolean clusterJump) {
        this.act = act;
        this.imgLoader = imgLoader;
        this.clusterJump = clusterJump;
    }

    public void setGroup(View view) {
        contentTxt  = (TextView) view.findViewById(R.id.notice_content);
        carAge      = (TextView) view.findViewById(R.id.notice_list_car_age);
        carBrand    = (TextView) view.findViewById(R.id.notice_list_car_brand);
        carCity     = (TextView) view.findViewById(R.id.notice_list_car_city);
        carMile     = (TextView) view.findViewById(R.id.notice_list_car_mile);
        carLogo     = (ImageView) view.findViewById(R.id.car_logo);
        oldPriceTxt = (TextView) view.findViewById(R.id.old_price);
        oldPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 原价，加删除线
        marketPriceTxt = (TextView) view.findViewById(R.id.market_price);
        if (clusterJump){
            UiTool.listenClick(this, carLogo, carAge, carBrand, carCity, carMile);
        }
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
        setBrandLogo(notice.getCarBrandLogo(), carLogo);
        contentTxt.setText(genSpace(notice) + notice.getTitle());
        carAge.setText(notice.getCarAge() + "年");
        carMile.setText(notice.getMileage() + "万公里");
        Safer.text(carBrand, notice.getSeriesName());
        Safer.text(carCity, notice.getCarLocation());
        // The market_price view gets the notice's price, and the struck-through old_price view
        // gets its market price.
        marketPriceTxt.setText("￥" + notice.getPrice());
        oldPriceTxt.setText("￥" + notice.getMarketPrice());
    }

    private void setBrandLogo(final String url, final ImageView carLogo) {
        // The URL string itself is stored as the tag, and the callback compares by reference, so a
        // recycled view whose tag was since set to another URL ignores the late bitmap.
        carLogo.setTag(url);
        imgLoader.load(url, new AbsImgLoader.BitmapReactor() {
            @Override
            public void onResult(Bitmap bitmap) throws Exception {
                if (url == carLogo.getTag())
                    carLogo.setImageBitmap(bitmap);
            }
        });
    }

    private String genSpace(Notice notice) {
        // Repeats the label text (series, age with 年, mileage with 万公里, city) and appends a fixed
        // filler plus five spaces; e.g. series "A", age 3, mileage 5, city "B" gives "A3年5万公里B补空白
        // " ahead of the title.
        StringBuilder sb = new StringBuilder();
        sb.append(notice.getSeriesName()).append(notice.getCarAge())
                .append("年").append(notice.getMileage()).append("万公里")
                .append(notice.getCarLocation());
        sb.append("补空白").append("     ");
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        // Reads the notice from the latest setNotice call, since the same views are reused across
        // items.
        Notice ntc = notice;
        ClusterParam param = new ClusterParam();
        switch (v.getId()) {
            case R.id.car_logo:
                // The logo listens for clicks but returns without opening anything.
                return;

            case R.id.notice_list_car_age:// 按车况年龄聚类
                param.setType(ClusterParam.FilterType.CAR_AGE)
                        .setAge(ntc.getCarAge());
                break;

            case R.id.notice_list_car_brand:// 按车型聚类
                param.setType(ClusterParam.FilterType.CAR_SERIES)
                        .setSeriesId(ntc.getCarSeriesId()).setSeriesName(ntc.getSeriesName());
                break;

            case R.id.notice_list_car_city:// 按城市聚类
                param.setType(ClusterParam.FilterType.CAR_CITY)
                        .setCity(ntc.getCarLocation());
                break;

            case R.id.notice_list_car_mile:// 按里程聚类
                param.setType(ClusterParam.FilterType.CAR_MILE).setMile(ntc.getMileage());
                break;
        }
        Bundle bundle = new Bundle();
        // The filter goes to the NoticeCluster page as JSON under "key_cluster".
        bundle.putString("key_cluster", param.jsonStr());
        ActivitySwitcher.startFragment(act, NoticeCluster.class,bundle);
    }
}
