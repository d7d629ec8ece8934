/*
 * Base for fragment activities that shows a full-screen network-error layer whenever the shared
 * net state reports unavailable. onCreate takes the event center and net state from the
 * application object and subscribes to net-state events, and onDestroy unsubscribes. Both a
 * net-state event and every onResume run onNetState, so the layer also catches up with changes
 * missed while paused.
 */
package com.seltevan.hcb.act;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.R;
import com.seltevan.hcb.biz.EventCenter;
import com.seltevan.hcb.net.INetState;

public class BaseFragAct extends FragmentActivity implements EventCenter.EventListener {

	protected EventCenter eventCenter;

	protected INetState netCenter;

	protected View netView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		changeBgIfNeed();

		eventCenter = HcbApp.getSelf().getEventCenter();

		netCenter = HcbApp.getSelf().getNetState();

		eventCenter.registEvent(this, EventCenter.EventType.EVT_NET_STATE);

	}

	@TargetApi(19)
	private void changeBgIfNeed() {
		// The decor background is changed only on API 19 and later; older versions keep the theme
		// background.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setBackgroundColor(
					getResources().getColor(R.color.maintab_bg));
		}
	}

	@Override
	protected void onDestroy() {
		eventCenter.unregistEvent(this, EventCenter.EventType.EVT_NET_STATE);
		super.onDestroy();
	}

	@Override
	public void onEvent(EventCenter.HcbEvent e) {
		if (EventCenter.EventType.EVT_NET_STATE == e.type) {
			onNetState();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		onNetState();
	}

	protected void onNetState() {
		if (netCenter.isUnavailable()) {
			showNetError();
		} else {
			hideNetError();
		}
	}

	protected void showNetError() {
		// The layer is inflated and added over the content once; later calls only toggle its
		// visibility, so it is never added twice.
		if (netView == null) {
			netView = View.inflate(this, R.layout.global_neterror, null);
			addContentView(netView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
		} else {
			netView.setVisibility(View.VISIBLE);
		}
	}

	protected void hideNetError() {
		if (netView != null) {
			netView.setVisibility(View.GONE);
		}
	}

}
