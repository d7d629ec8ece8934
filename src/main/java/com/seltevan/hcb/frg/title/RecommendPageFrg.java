/*
 * Builds a wish-list settings page: three range filters (price, age, mileage) shown one at a time
 * as child FilterFrg sliders, a grid of car types, and a row of picked brands or series. Saved
 * choices are read back from HcbApp as strings when the view is built, and each change is written
 * back there. Slider callbacks turn pixel offsets into values on a 0–1000 or 0–12 scale and back,
 * using TOTAL_LENGTH. When sliding stops or a type or brand changes, setWishList sends every
 * current choice to a loader and shows the match count it returns. initView must run before
 * initOptionData, because the latter writes into the views and the adapter it creates.
 */
package com.seltevan.hcb.frg.title;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.Preferences;
import com.seltevan.hcb.R;
import com.seltevan.hcb.adapter.CarTypeAdapter;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.frg.FilterFrg;
import com.seltevan.hcb.loader.AbsImgLoader;
import com.seltevan.hcb.loader.AssetImageLoader;
import com.seltevan.hcb.loader.setWishListLoader;
import com.seltevan.hcb.model.bean.BrandInfo;
import com.seltevan.hcb.utils.FormatUtil;
import com.seltevan.hcb.utils.LoggerUtil;
import com.seltevan.hcb.utils.UiTool;
import com.seltevan.hcb.view.InsideGridView;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Receives the slider move, stop and ready callbacks of every FilterFrg it creates, plus car-type
 * choices from the grid adapter.
 */
public class RecommendPageFrg extends Fragment implements View.OnClickListener, CarTypeAdapter.TypeChoiceListener,
        FilterFrg.LeftSilderMoveListener, FilterFrg.RightSilderMoveListener
        , FilterFrg.StopMoveListener, FilterFrg.ViewInitListener {

    /**
     * The three type keys are passed to each FilterFrg and compared in every callback. They also
     * decide which filters index a restored slider goes back to.
     */
    public static final String TYPE_PRICE = "price";
    public static final String TYPE_AGE = "age";
    public static final String TYPE_MILEAGE = "mileage";

    private static final Logger LOG = LoggerFactory.getLogger(RecommendPageFrg.class);
    /**
     * Index 0 is price, 1 is age and 2 is mileage. Each entry stays null until setFilter first
     * opens that tab or a restored fragment is taken up.
     */
    private FilterFrg[] filters = new FilterFrg[3];
    /**
     * Track length in pixels, computed once when the class loads. Price maps as
     * value/1000*TOTAL_LENGTH, so if TOTAL_LENGTH were 670, a price of 500 sits at 335 px.
     */
    public static final int TOTAL_LENGTH = FormatUtil.pixOfDip(335);
    private FragmentManager fragmentManager;
    private Activity act;
    private ImageView priceFilter;
    private ImageView mileageFilter;
    private ImageView ageFilter;
    /**
     * The six int fields hold slider values in filter units: 0–1000 for price and 0–12 for age and
     * mileage.
     */
    private int leftDistance;
    private int rightDistance;
    private int ageLeftDistance;
    private int ageRightDistance;
    private int mileLeftDistance;
    private int mileRightDistance;
    /**
     * These floats are the same values as pixel offsets along the track, used to place the
     * sliders.
     */
    private float leftDistanceScreen;
    private float rightDistanceScreen;
    private float ageLeftDistanceScreen;
    private float ageRightDistanceScreen;
    private float mileLeftDistanceScreen;
    private float mileRightDistanceScreen;
    /**
     * The index that makeView last built a cell for; onBrandSelected uses it as the insert
     * position in the container.
     */
    int changePos;
    private TextView priceNum;
    private TextView ageNum;
    private TextView milageNum;
    private TextView priceTxt;
    private TextView ageTxt;
    private TextView mileageTxt;
    private View rootView;
    /**
     * Each region is kept as "left-right", for example "200-600", both for the loader and for
     * saving.
     */
    private String priceRegion;
    private String mileageRegion;
    private String ageRegion;


    private InsideGridView gridView;
    private CarTypeAdapter carTypeAdapter;
    private TextView resultTxt;
    private HcbApp app;
    private TextView addCarBrand;
    /**
     * brandList and seriesList hold only ids, split by kind. logoList, infoList and idList run in
     * parallel, one entry per cell, in container order.
     */
    private ArrayList<String> brandList;
    private ArrayList<String> seriesList;
    private ArrayList<String> logoList;
    private ArrayList<String> infoList;
    private ArrayList<String> idList;
    private ArrayList<String> carTypeList;
    /**
     * Index the next picked brand fills. It equals the count when adding, or a tapped cell's tag
     * when replacing.
     */
    int slot;
    /**
     * One cell per slot, indexed by slot, and sized for TOTAL_PICK_BRAND_NAME entries.
     */
    View[] views = new View[3];
    private LinearLayout carBrandContainer;
    private BrandInfo brandInfo;
    public static final int TOTAL_PICK_BRAND_NAME = 3;
    public static final String MULTITYPE = "multitype";
    private setWishListLoader  setLoader;
    /**
     * Called when the result text is tapped; it must be set before that tap, since onClick calls
     * it without a null check.
     */
    public DataAllSetListener dataAllSetListener;
    public interface  DataAllSetListener{
        void onDataAllSet();
    }


    /**
     * A public no-argument constructor lets the framework recreate the fragment; act is filled in
     * by onCreate in any case.
     */
    public RecommendPageFrg() {
    }

    /**
     * act set here is overwritten in onCreate by getActivity().
     */
    public RecommendPageFrg(FragmentActivity activity) {
        this.act = activity;
    }

    public void setDataAllSetListener(DataAllSetListener dataAllSetListener){
        this.dataAllSetListener = dataAllSetListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        app = HcbApp.getSelf();
        // The child manager hosts the slider fragments inside this fragment's own view.
        fragmentManager = getChildFragmentManager();
        brandInfo = new BrandInfo();
    }

    /**
     * Each saved range must be two integers joined by a single dash. For example "200-600" gives
     * leftDistance 200 and rightDistance 600, then pixel offsets of 0.2 and 0.6 of TOTAL_LENGTH.
     */
    private void initOptionData() {
        if (app.getPriceReg() != null) {
            String[] bounds = app.getPriceReg().split("-");
            leftDistance = Integer.parseInt(bounds[0]);
            rightDistance = Integer.parseInt(bounds[1]);
            priceNum.setText(app.getPriceReg());
            priceRegion = app.getPriceReg();
            // The float cast keeps the fraction; integer division would turn 600/1000 into 0.
            rightDistanceScreen = ((float) rightDistance / 1000) * TOTAL_LENGTH;
            leftDistanceScreen = ((float) leftDistance / 1000) * TOTAL_LENGTH;
        }
        if (app.getAgeReg() != null) {
            ageLeftDistance = Integer.parseInt(app.getAgeReg().split("-")[0]);
            ageRightDistance = Integer.parseInt(app.getAgeReg().split("-")[1]);
            ageNum.setText(app.getAgeReg());
            ageRegion = app.getAgeReg();
            // Age uses a 12-unit scale, so a saved "3-6" puts the sliders at a quarter and a half
            // of the track.
            ageRightDistanceScreen = ((float) ageRightDistance / 12) * TOTAL_LENGTH;
            ageLeftDistanceScreen = ((float) ageLeftDistance / 12) * TOTAL_LENGTH;
        }
        if (app.getMileageReg() != null) {
            mileLeftDistance = Integer.parseInt(app.getMileageReg().split("-")[0]);
            mileRightDistance = Integer.parseInt(app.getMileageReg().split("-")[1]);
            milageNum.setText(app.getMileageReg());
            mileageRegion = app.getMileageReg();
            // Mileage uses the same 12-unit scale as age.
            mileLeftDistanceScreen = ((float) mileLeftDistance / 12) * TOTAL_LENGTH;
            mileRightDistanceScreen = ((float) mileRightDistance / 12) * TOTAL_LENGTH;
        }
        if (app.getCarType() != null) {
            // The saved JSON array holds grid positions as strings, such as ["0","3"], and the
            // adapter marks them as chosen.
            carTypeList = (ArrayList<String>) JSONObject.parseArray(app.getCarType(), String.class);
            carTypeAdapter.setInitState(carTypeList);
            carTypeAdapter.notifyDataSetChanged();
        }
        if (app.getBrandInfo() != null) {
            BrandInfo data = JSONObject.parseObject(app.getBrandInfo(), BrandInfo.class);
            brandList = data.getBrandList();
            seriesList = data.getSeriesList();
            logoList = data.getLogoList();
            infoList = data.getInfoList();
            idList = data.getIdList();
            // makeView still reads and advances slot once per saved entry. infoList and logoList
            // are read at the same index, so they must be the same length.
            for (int i = 0; i < infoList.size(); i++) {
                // Each restored cell goes back to its own slot, so its position matches its tag.
                carBrandContainer.addView(makeView(infoList.get(i), logoList.get(i)), i);
            }
            // Re-saves the restored lists, sends the wish list, and hides the add button if three
            // picks were restored.
            updateBrandInfo();
        }
        LoggerUtil.t(LOG, "get saved graphic info:rightDistanceScreen: "
                + rightDistanceScreen + " leftDistanceScreen: "
                + leftDistanceScreen);
    }

    /**
     * Hides every created slider, then shows or creates the one for tab i, so only one slider is
     * visible at a time. The tab icons and text colours mark the selected tab in orange.
     */
    private void setFilter(int i) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (i) {
            case 0:
                priceFilter.setImageResource(R.drawable.price_filter_pre);
                mileageFilter.setImageResource(R.drawable.mileage_filter);
                ageFilter.setImageResource(R.drawable.age_filter);
                priceTxt.setTextColor(getResources().getColor(R.color.txt_orange));
                ageTxt.setTextColor(getResources().getColor(R.color.txt_third));
                mileageTxt.setTextColor(getResources().getColor(R.color.txt_third));
                priceNum.setTextColor(getResources().getColor(R.color.txt_orange));
                ageNum.setTextColor(getResources().getColor(R.color.txt_third));
                milageNum.setTextColor(getResources().getColor(R.color.txt_third));
                // The first visit creates the slider with the current pixel offsets, truncated to
                // int, and registers this fragment for all four callbacks.
                if (filters[i] == null) {
                    filters[i] = new FilterFrg(act, TYPE_PRICE, (int) leftDistanceScreen, (int) rightDistanceScreen);
                    filters[i].setRightSilderMoveListener(this);
                    filters[i].setLeftSilderMoveListener(this);
                    filters[i].setStopMoveListener(this);
                    filters[i].setViewInitListener(this);
                    transaction.add(R.id.seek_graphic_container, filters[i]);
                } else {
                    transaction.show(filters[i]);
                }
                break;
            case 1:
                priceFilter.setImageResource(R.drawable.price_filter);
                mileageFilter.setImageResource(R.drawable.mileage_filter);
                ageFilter.setImageResource(R.drawable.age_filter_pre);
                priceTxt.setTextColor(getResources().getColor(R.color.txt_third));
                ageTxt.setTextColor(getResources().getColor(R.color.txt_orange));
                mileageTxt.setTextColor(getResources().getColor(R.color.txt_third));
                priceNum.setTextColor(getResources().getColor(R.color.txt_third));
                ageNum.setTextColor(getResources().getColor(R.color.txt_orange));
                milageNum.setTextColor(getResources().getColor(R.color.txt_third));
                if (filters[i] == null) {
                    filters[i] = new FilterFrg(act, TYPE_AGE, (int) ageLeftDistanceScreen, (int) ageRightDistanceScreen);
                    filters[i].setRightSilderMoveListener(this);
                    filters[i].setLeftSilderMoveListener(this);
                    filters[i].setStopMoveListener(this);
                    filters[i].setViewInitListener(this);
                    transaction.add(R.id.seek_graphic_container, filters[i]);
                } else {
                    transaction.show(filters[i]);
                }
                break;
            case 2:
                priceFilter.setImageResource(R.drawable.price_filter);
                mileageFilter.setImageResource(R.drawable.mileage_filter_pre);
                ageFilter.setImageResource(R.drawable.age_filter);
                priceTxt.setTextColor(getResources().getColor(R.color.txt_third));
                ageTxt.setTextColor(getResources().getColor(R.color.txt_third));
                mileageTxt.setTextColor(getResources().getColor(R.color.txt_orange));
                priceNum.setTextColor(getResources().getColor(R.color.txt_third));
                ageNum.setTextColor(getResources().getColor(R.color.txt_third));
                milageNum.setTextColor(getResources().getColor(R.color.txt_orange));
                if (filters[i] == null) {
                    filters[i] = new FilterFrg(act, TYPE_MILEAGE, (int) mileLeftDistanceScreen, (int) mileRightDistanceScreen);
                    filters[i].setRightSilderMoveListener(this);
                    filters[i].setLeftSilderMoveListener(this);
                    filters[i].setStopMoveListener(this);
                    filters[i].setViewInitListener(this);
                    transaction.add(R.id.seek_graphic_container, filters[i]);
                } else {
                    transaction.show(filters[i]);
                }
                break;
        }
        // Hide, show and add happen together in one committed transaction.
        transaction.commit();
    }

    /**
     * Null entries are filters not yet created, so they are skipped.
     */
    private void hideFragments(FragmentTransaction transaction) {
        for (FilterFrg filter : filters) {
            if (filter != null) {
                transaction.hide(filter);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate, find the views, then fill them with saved data; the order matters because
        // initOptionData writes to fields set by initView.
        rootView = inflater.inflate(R.layout.recommend_page, container, false);
        initView();
        initOptionData();
        // Sliders the manager restored with the page are taken up again, so setFilter shows them
        // instead of adding more.
        if (savedInstanceState != null) {
            for (Fragment f : fragmentManager.getFragments()) {
                if (f instanceof FilterFrg) {
                    String type = ((FilterFrg) f).getType();
                    // Any type that is neither price nor age maps to index 2.
                    int k = type.equals(TYPE_PRICE) ? 0 : type.equals(TYPE_AGE) ? 1 : 2;
                    filters[k] = (FilterFrg) f;
                    filters[k].setRightSilderMoveListener(this);
                    filters[k].setLeftSilderMoveListener(this);
                    filters[k].setStopMoveListener(this);
                    filters[k].setViewInitListener(this);
                }
            }
        }
        // The price tab is always the one shown first.
        setFilter(0);
        return rootView;
    }

    private void initView() {
        addCarBrand = (TextView) rootView.findViewById(R.id.add_car_brand);
        gridView = (InsideGridView) rootView.findViewById(R.id.wish_car_type_grid);
        carBrandContainer = (LinearLayout) rootView.findViewById(R.id.car_brand_container);
        priceFilter = (ImageView) rootView.findViewById(R.id.price_filter);
        mileageFilter = (ImageView) rootView.findViewById(R.id.mileage_filter);
        ageFilter = (ImageView) rootView.findViewById(R.id.age_filter);
        priceTxt = (TextView) rootView.findViewById(R.id.price_txt);
        ageTxt = (TextView) rootView.findViewById(R.id.age_txt);
        mileageTxt = (TextView) rootView.findViewById(R.id.mileage_txt);
        priceNum = (TextView) rootView.findViewById(R.id.price_num_max);
        ageNum = (TextView) rootView.findViewById(R.id.age_num);
        milageNum = (TextView) rootView.findViewById(R.id.mileage_num);
        resultTxt = (TextView) rootView.findViewById(R.id.wish_list_result);
        // The prompt in the result text depends on whether login info is stored.
        resultTxt.setText(Preferences.hasLoginInfo(app) ? R.string.no_input : R.string.login_then_use);
        UiTool.listenClick(this, priceFilter, mileageFilter, ageFilter, addCarBrand, resultTxt);
        carTypeAdapter = new CarTypeAdapter(act);
        gridView.setAdapter(carTypeAdapter);
        carTypeAdapter.setChoiceListener(this);
    }

    @Override
    public void onChoice(int pos, boolean addOrMove) {
        if (carTypeList == null) {
            carTypeList = new ArrayList<>();
        }
        if (addOrMove) {
            carTypeList.add("" + pos);
            setWishList();
        } else {
            carTypeList.remove("" + pos);
            setWishList();
        }
        // The whole list is saved as a JSON array each time.
        app.saveCarType(JSONObject.toJSONString(carTypeList));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_car_brand:
                // Setting slot to the current count makes the next pick append. With two picks,
                // slot becomes 2.
                slot = infoList == null ? 0 : infoList.size();
                ActivitySwitcher.pickCar(act, 2, MULTITYPE);
                break;
            case R.id.price_filter:
                setFilter(0);
                break;
            case R.id.age_filter:
                setFilter(1);
                break;
            case R.id.mileage_filter:
                setFilter(2);
                break;
            case R.id.wish_list_result:
                dataAllSetListener.onDataAllSet();
                break;
        }
    }

    /**
     * 品牌+车系是否已达最大选取量
     */
    private boolean reachedBrandLimit() {
        // Brand ids and series ids count together against the limit of three.
        int brandSize = brandList == null ? 0 : brandList.size();
        int serieSize = seriesList == null ? 0 : seriesList.size();
        return brandSize + serieSize >= TOTAL_PICK_BRAND_NAME;
    }

    @Override
    public void rightSilderMoveListener(float distance, String type) {
        if (type.equals(TYPE_PRICE)) {
            rightDistance = (int) (distance / TOTAL_LENGTH * 1000);
            // A left value of 0 shows "right以下"; a right value above 800 shows "left以上"; otherwise
            // the plain range is shown. Only the label changes: the saved region is always
            // "left-right", so left 0 and right 300 shows "300以下" and saves "0-300".
            if (leftDistance == 0) {
                priceNum.setText(rightDistance + "以下");
            } else if (rightDistance > 800) {
                priceNum.setText(leftDistance + "以上");
            } else {
                priceNum.setText(leftDistance + "-" + rightDistance);
            }
            priceRegion = leftDistance + "-" + rightDistance;
            app.savePriceReg(priceRegion);
        }

        if (type.equals(TYPE_AGE)) {
            ageRightDistance = (int) (distance / TOTAL_LENGTH * 12);
            // Age uses 10 as its threshold for the "以上" label, on its 0–12 scale.
            if (ageLeftDistance == 0) {
                ageNum.setText(ageRightDistance + "以下");
            } else if (ageRightDistance > 10) {
                ageNum.setText(ageLeftDistance + "以上");
            } else {
                ageNum.setText(ageLeftDistance + "-" + ageRightDistance);
            }
            ageRegion = ageLeftDistance + "-" + ageRightDistance;
            app.saveAgeReg(ageRegion);
        }

        if (type.equals(TYPE_MILEAGE)) {
            mileRightDistance = (int) (distance / TOTAL_LENGTH * 12);
            // Mileage follows the same rules as age, with the same threshold of 10.
            if (mileLeftDistance == 0) {
                milageNum.setText(mileRightDistance + "以下");
            } else if (mileRightDistance > 10) {
                milageNum.setText(mileLeftDistance + "以上");
            } else {
                milageNum.setText(mileLeftDistance + "-" + mileRightDistance);
            }
            mileageRegion = mileLeftDistance + "-" + mileRightDistance;
            app.saveMileageReg(mileageRegion);
        }

    }

    @Override
    public void leftSilderMoveListener(float distance, String type) {
        if (type.equals(TYPE_PRICE)) {
            leftDistance = (int) (distance / TOTAL_LENGTH * 1000);
            if (rightDistance == 0) {
                priceNum.setText(leftDistance + "以上");
            } else {
                priceNum.setText(leftDistance + "-" + rightDistance);
            }
            priceRegion = leftDistance + "-" + rightDistance;
            app.savePriceReg(priceRegion);
        }

        if (type.equals(TYPE_AGE)) {
            ageLeftDistance = (int) (distance / TOTAL_LENGTH * 12);
            if (ageRightDistance == 0) {
                ageNum.setText(ageLeftDistance + "以上");
            } else {
                ageNum.setText(ageLeftDistance + "-" + ageRightDistance);
            }
            ageRegion = ageLeftDistance + "-" + ageRightDistance;
            app.saveAgeReg(ageRegion);
        }

        if (type.equals(TYPE_MILEAGE)) {
            mileLeftDistance = (int) (distance / TOTAL_LENGTH * 12);
            if (mileRightDistance == 0) {
                milageNum.setText(mileLeftDistance + "以上");
            } else {
                milageNum.setText(mileLeftDistance + "-" + mileRightDistance);
            }
            mileageRegion = mileLeftDistance + "-" + mileRightDistance;
            app.saveMileageReg(mileageRegion);
        }

    }

    @Override
    public void stopMoveListener(String type) {
        setWishList();
    }

    private void setWishList() {
        // Nothing is sent without stored login info.
        if(!Preferences.hasLoginInfo(app) || setLoader != null) return;
        setLoader = new setWishListLoader();
        // The loader gets the current type, brand and series lists and the three region strings.
        // Any of these may still be null if never set.
        setLoader.load(carTypeList, brandList, seriesList, priceRegion, mileageRegion, ageRegion, new setWishListLoader.setWishListReactor() {
            @Override
            public void onLoaded(String noticeNum) {
                // A count of "0" shows a no-match message; any other count is put into the
                // set_wish_list_result format string.
                if(noticeNum.equals("0")){
                    resultTxt.setText("没有发现符合条件的车");
                }else {
                    String format = getResources().getString(R.string.set_wish_list_result);
                    resultTxt.setText(String.format(format, noticeNum));
                }
            }
        });
        setLoader = null;
    }

    @Override
    public void afterViewInit(String type) {
        if (type.equals(TYPE_PRICE)) {
            if (app.getPriceReg() != null) {
                filters[0].setRightSlider(rightDistanceScreen);
                filters[0].setLeftSlider(leftDistanceScreen);
            }
        }
        if (type.equals(TYPE_AGE)) {
            if (app.getAgeReg() != null) {
                filters[1].setRightSlider(ageRightDistanceScreen);
                filters[1].setLeftSlider(ageLeftDistanceScreen);
            }
        }
        if (type.equals(TYPE_MILEAGE)) {
            if (app.getMileageReg() != null) {
                filters[2].setRightSlider(mileRightDistanceScreen);
                filters[2].setLeftSlider(mileLeftDistanceScreen);
            }
        }
    }


    /**
     * The logo, name and id lists hold one entry per slot, while the id also goes to either the
     * series or the brand list. A pick made from a tapped cell (slot below the count) takes the
     * place of that cell's pick.
     */
    public void onBrandSelected(String infoId, String infoName, String infoLogo, boolean isSeries) {
        // Each list is created on first use, so a first pick works with no saved data.
        if (brandList == null) {
            brandList = new ArrayList<>();
        }
        if (seriesList == null) {
            seriesList = new ArrayList<>();
        }
        if (logoList == null) {
            logoList = new ArrayList<>();
        }
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        if (idList == null) {
            idList = new ArrayList<>();
        }
        // Replacing a cell: with three picks, tapping the cell tagged 1 sets slot to 1. This
        // removes the old id from whichever of brandList or seriesList holds it, and drops entry 1
        // from each parallel list and from the container.
        if (slot < infoList.size()) {
            String oldId = idList.remove(slot);
            brandList.remove(oldId);
            seriesList.remove(oldId);
            logoList.remove(slot);
            infoList.remove(slot);
            carBrandContainer.removeViewAt(slot);
        }
        // Inserting at slot keeps the parallel lists aligned with the container's child order.
        logoList.add(slot, infoLogo);
        infoList.add(slot, infoName);
        idList.add(slot, infoId);
        if (isSeries) {
            seriesList.add(infoId);
        } else {
            brandList.add(infoId);
        }
        // makeView sets changePos to the slot it built, so the cell is added at that same index.
        carBrandContainer.addView(makeView(infoName, infoLogo), changePos);
        // Resetting slot to the count makes the next add button tap append rather than replace.
        slot = infoList.size();
        updateBrandInfo();
    }

    /**
     * 更新品牌+车系信息到本地
     */
    private void updateBrandInfo() {
        // The wish list is sent before the lists are saved.
        setWishList();
        brandInfo.setBrandList(brandList)
                .setSeriesList(seriesList)
                .setLogoList(logoList)
                .setIdList(idList)
                .setInfoList(infoList);
        // All five lists are stored as one JSON object, which initOptionData reads back.
        app.saveBrandInfo(JSONObject.toJSONString(brandInfo));
        LoggerUtil.t(LOG, "saved brandInfo: " + JSONObject.toJSONString(JSONObject.toJSONString(brandInfo)));
        // Once the limit is reached the add button is hidden; it is not shown again anywhere in
        // this class.
        if (reachedBrandLimit()) {
            addCarBrand.setVisibility(View.GONE);
        }
    }

    /**
     * slot is the index of the next cell. On the first call the cell is stored in views[0] with
     * tag 0, changePos becomes 0, and slot moves on to 1.
     */
    private View makeView(String infoName, String infoLogo) {
        // The cell is stored at views[slot] and tagged with slot, so a later tap reports which
        // index to replace.
        views[slot] = View.inflate(act, R.layout.cell_wish_list_brand, null);
        views[slot].setTag(slot);
        TextView brandName = (TextView) views[slot].findViewById(R.id.brand_name);
        ImageView brandLogo = (ImageView) views[slot].findViewById(R.id.brand_img);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(FormatUtil.pixOfDip(30), 0, FormatUtil.pixOfDip(30), 0);
        views[slot].setLayoutParams(params);
        if (infoName != null) {
            brandName.setText(infoName);
        }
        fillLocalImage(brandLogo, infoLogo);
        // Tapping a cell opens the picker and sets slot from the cell's tag, so the next
        // onBrandSelected replaces that cell.
        views[slot].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySwitcher.pickCar(act, 2, MULTITYPE);
                // remember which slot to replace with the next picked brand
                slot = (int) v.getTag();
            }
        });
        // changePos keeps the current index before slot is advanced by the post-increment on
        // return.
        changePos = slot;
        return views[slot++];
    }

    private void fillLocalImage(final ImageView imgLogo, final String file) {
        // The old bitmap is cleared first, so a reused view shows nothing until its own image
        // loads.
        imgLogo.setImageBitmap(null);
        if (file != null) {
            // The tag records which file this view expects; a result for any other file is
            // ignored.
            imgLogo.setTag(file);
            AssetImageLoader loader = new AssetImageLoader();
            loader.load(file, new AbsImgLoader.BitmapReactor() {

                @Override
                public void onResult(Bitmap bitmap) throws Exception {
                    if (bitmap == null) {
                        return;
                    }
                    // When the view was given a different file in the meantime, the stale bitmap
                    // is dropped.
                    if (!file.equals(imgLogo.getTag())) {
                        return;
                    }
                    imgLogo.setImageBitmap(bitmap);
                }

            });
        }
    }

}
