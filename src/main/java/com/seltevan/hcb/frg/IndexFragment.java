/*
 * Home screen with two tabs that swaps three child pages inside R.id.index_content: the newest
 * notice list, a recommend form and the wish-list results. setTabSelection hides every page it
 * holds and then shows or adds the chosen one, all in one transaction. The recommend tab shows the
 * form until the form's onDataAllSet callback brings up the results page. backToSetPage, called
 * from the results page, returns to the form. Brand picks that arrive through onCarBrandSelected
 * are passed on to the form.
 */
package com.seltevan.hcb.frg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.R;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.frg.title.RecommendPageFrg;
import com.seltevan.hcb.frg.title.RegistFrg;
import com.seltevan.hcb.frg.title.SellCarFirstFrg;
import com.seltevan.hcb.utils.StringUtil;
import com.seltevan.hcb.utils.ToastUtil;
import com.seltevan.hcb.utils.UiTool;

public class IndexFragment extends Fragment implements
		View.OnClickListener, WishListResultfrg.BackToSetPageListener,
		RecommendPageFrg.DataAllSetListener {
	private View rootView;
	private TextView tabNew;
	private TextView tabRecommend;
	private ImageView publish;
	private FragmentManager fragmentManager;
	/**
	 * Each page stays null until it is first shown or restored. A null field means this fragment
	 * has not added that page.
	 */
	private NewestPageFrg newestPage;
	private RecommendPageFrg recommedPage;
	private WishListResultfrg wishListFrg;
	private TextView indexTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first page is queued here, before onCreateView. The child manager attaches it once
		// R.id.index_content exists. A restored fragment gets its pages back from the manager,
		// after this method, and onActivityCreated takes them up.
		fragmentManager = getChildFragmentManager();
		if (savedInstanceState == null)
			setTabSelection(0);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState == null)
			return;
		// The child manager recreated the pages, so they are matched by type to refill the fields.
		// This fragment is also set again as their listener.
		for (Fragment f : fragmentManager.getFragments()) {
			if (f instanceof NewestPageFrg) {
				newestPage = (NewestPageFrg) f;
			} else if (f instanceof RecommendPageFrg) {
				recommedPage = (RecommendPageFrg) f;
				recommedPage.setDataAllSetListener(this);
			} else if (f instanceof WishListResultfrg) {
				wishListFrg = (WishListResultfrg) f;
				wishListFrg.setBackToSetPageListener(this);
			}
		}
		// After a restore the newest tab is shown and every other page is hidden.
		setTabSelection(0);
	}

	/**
	 * Index 0 is the newest list, 1 the recommend form and 2 the results. Any other value only
	 * hides everything.
	 */
	private void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction(); // 开启事务
		hideFragments(transaction); // 隐藏所有的Fragment
		// 选中对应的Fragment
		switch (index) {
		case 0:
			if (newestPage == null) {
				newestPage = new NewestPageFrg();
				transaction.add(R.id.index_content, newestPage);
			} else {
				transaction.show(newestPage);
				// Tells the newest list it is on screen, so its refresh toast can appear again.
				newestPage.setVisible(true);
			}
			break;
		case 1:
			if (recommedPage == null) {
				recommedPage = new RecommendPageFrg(getActivity());
				recommedPage.setDataAllSetListener(this);
				transaction.add(R.id.index_content, recommedPage);
			} else {
				transaction.show(recommedPage);
			}
			break;
		case 2:
			if (wishListFrg == null) {
				wishListFrg = new WishListResultfrg();
				wishListFrg.setBackToSetPageListener(this);
				transaction.add(R.id.index_content, wishListFrg);
			} else {
				transaction.show(wishListFrg);
				wishListFrg.setVisible(true);
			}
		default:
			break;
		}
		transaction.commit(); // 提交事务
	}

	// 将所有的Fragment都置为隐藏状态。
	private void hideFragments(FragmentTransaction transaction) {
		if (newestPage != null) {
			// A hidden newest list still finishes its refresh, but without the toast.
			newestPage.setVisible(false);
			transaction.hide(newestPage);
		}
		if (recommedPage != null) {
			transaction.hide(recommedPage);
		}
		if (wishListFrg != null) {
			wishListFrg.setVisible(false);
			transaction.hide(wishListFrg);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_index, container, false);
		initView();
		return rootView;
	}

	private void initView() {
		indexTitle = (TextView) rootView.findViewById(R.id.textView1);
		tabNew = (TextView) rootView.findViewById(R.id.tab_newest);
		tabRecommend = (TextView) rootView.findViewById(R.id.tab_rec);
		publish = (ImageView) rootView.findViewById(R.id.btn_to_publish);
		UiTool.listenClick(this, tabNew, tabRecommend, publish);
		indexTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.show("首页");
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_newest:
			tabNew.setBackgroundResource(R.drawable.top_left_pre);
			tabRecommend.setBackgroundResource(R.drawable.top_right_rel);
			tabNew.setTextColor(getResources().getColor(R.color.black));
			tabRecommend.setTextColor(getResources().getColor(R.color.white));
			setTabSelection(0);
			break;
		case R.id.tab_rec:
			tabNew.setBackgroundResource(R.drawable.top_left_rel);
			tabRecommend.setBackgroundResource(R.drawable.top_right_pre);
			tabNew.setTextColor(getResources().getColor(R.color.white));
			tabRecommend.setTextColor(getResources().getColor(R.color.black));
			// The recommend tab shows the results page if one exists, and otherwise the form.
			if (wishListFrg == null)
				setTabSelection(1);
			else
				setTabSelection(2);
			break;
		case R.id.btn_to_publish:
			// A user without a uid is sent to registration instead of the sell page.
			if (!StringUtil.hasUid(HcbApp.getSelf().getUid())) {
				ActivitySwitcher.startFragment(getActivity(), RegistFrg.class);
				break;
			}
			ActivitySwitcher
					.startFragment(getActivity(), SellCarFirstFrg.class);
			break;
		default:
			break;
		}

	}

	@Override
	public void onDataAllSet() {
		// Called by the form once all its inputs are set. The first call adds the results page,
		// and later calls show the existing one.
		setTabSelection(2);
	}

	@Override
	public void backToSetPage() {
		// Removing and dropping the results page makes the recommend tab show the form again. A
		// later onDataAllSet builds a fresh results page.
		fragmentManager.beginTransaction().remove(wishListFrg).commit();
		wishListFrg = null;
		setTabSelection(1);
	}

	/**
	 * A series id in the extras marks a series pick; otherwise the brand id and name are read. The
	 * logo is read either way. Nothing is passed on if the recommend page has not been created
	 * yet.
	 */
	public void onCarBrandSelected(Intent data) {
		String infoLogo = data.getStringExtra("brand_logo");
		boolean isSeries = data.getStringExtra("series_id") != null;
		String infoId, infoName;
		if (isSeries) {
			infoId = data.getStringExtra("series_id");
			infoName = data.getStringExtra("series_name");
		} else {
			infoId = data.getStringExtra("brand_id");
			infoName = data.getStringExtra("brand_name");
		}
		if (recommedPage != null) {
			recommedPage.onBrandSelected(infoId, infoName, infoLogo, isSeries);
		}
	}

}
