/*
 * Shows the discovery page and opens one of two full-screen pages from its entries: the news list
 * or the owner confirmation page. Each is started through ActivitySwitcher with the class of the
 * fragment to show.
 */
package com.seltevan.hcb.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltevan.hcb.R;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.frg.title.NewsList;
import com.seltevan.hcb.frg.title.OwnerConfirm;
import com.seltevan.hcb.utils.UiTool;

public class DiscoveryFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frg_discovery, container, false);
		// Both entries route to this fragment's onClick, where the view id decides which page
		// opens.
		UiTool.listenClick(this, v.findViewById(R.id.disc_news), v.findViewById(R.id.disc_auth));
		return v;
	}

	@Override
	public void onClick(View v) {
		// Views with any other id are ignored.
		switch(v.getId()){
		case R.id.disc_news:
			ActivitySwitcher.startFragment(getActivity(), NewsList.class);
			break;
		case R.id.disc_auth:
			ActivitySwitcher.startFragment(getActivity(), OwnerConfirm.class);
			break;
		}
	}

}
