/*
 * A generic screen that builds a TitleFragment from its class name and lets the page shape the
 * title bar through the actlink interfaces it implements. onCreate adds or recovers the page,
 * calls its beforeContentView, inflates the layout, wires the bar in initNavi, and only then calls
 * afterContentView, so page hooks can rely on that order. Bar clicks and the back key are routed
 * back to the page's interfaces, and activity results are forwarded to it.
 */
package com.seltevan.hcb.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.actlink.ActDecorator;
import com.seltevan.hcb.actlink.ActionNaviRigtListener;
import com.seltevan.hcb.actlink.NaviLeftListener;
import com.seltevan.hcb.actlink.NaviLeftText;
import com.seltevan.hcb.actlink.NaviRightDecorator;
import com.seltevan.hcb.actlink.NaviRightListener;
import com.seltevan.hcb.actlink.NaviTitleDecorator;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.frg.title.TitleFragment;
import com.seltevan.hcb.utils.UiTool;

/**
 * Hosts one TitleFragment page, named by the extra "fragment_name", under a title bar drawn here:
 * back on the left, the title, and on the right a button or, for an ActionNaviRigtListener page, a
 * search box with its button. The page gets the intent's extras as its arguments and the results
 * of the activities it starts through this activity.
 */
public class NaviActivity extends BaseFragAct implements View.OnClickListener {

	/**
	 * Key of the extra that holds the page's fully qualified class name, which is passed to
	 * Fragment.instantiate.
	 */
	private static final String EXT_FRAGMENT = "fragment_name";

	/**
	 * Set in onCreate, either to a new instance or to the restored fragment; every other method
	 * assumes it is non-null.
	 */
	private TitleFragment page;

	private TextView tvLeft;

	private TextView tvTitle;

	private TextView tvRight;

	private AutoCompleteTextView edtSearch;

	/**
	 * Title set by the page before the bar existed (in its onCreate); the bar shows it when made.
	 */
	private String naviTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentManager fm = getSupportFragmentManager();
		// Only a fresh start makes the page. After a restore the FragmentManager has already
		// re-added it, and adding it again would leave two pages.
		if (savedInstanceState == null) {
			// The cast throws ClassCastException if the named class is not a TitleFragment.
			page = (TitleFragment) Fragment.instantiate(this,
					getIntent().getStringExtra(EXT_FRAGMENT), getIntent().getExtras());
			fm.beginTransaction().add(R.id.navi_content, page).commit();
			// Runs the page's onAttach and onCreate now, so the page has its act in
			// beforeContentView. Its view is made later, once the content view is there.
			fm.executePendingTransactions();
		} else {
			// The page was restored with the activity.
			page = (TitleFragment) fm.findFragmentById(R.id.navi_content);
		}

		// beforeContentView and afterContentView bracket both setContentView and initNavi, so by
		// the time afterContentView runs, the bar's views are already set up.
		if (page instanceof ActDecorator) {
			((ActDecorator) page).beforeContentView();
		}
		setContentView(R.layout.act_navi);
		initNavi();
		if (page instanceof ActDecorator) {
			((ActDecorator) page).afterContentView();
		}
	}

	private void initNavi() {
		tvLeft = (TextView) findViewById(R.id.navi_left);
		tvTitle = (TextView) findViewById(R.id.navi_title);
		tvRight = (TextView) findViewById(R.id.navi_right);
		edtSearch = (AutoCompleteTextView) findViewById(R.id.navi_search);
		UiTool.listenClick(this, tvLeft, tvRight);

		// A title resource wins. Zero means the page has none, and then the text stored by
		// setNaviTitle is shown, which is null if the page set none.
		if (page.getTitleId() != 0) {
			tvTitle.setText(page.getTitleId());
		} else {
			tvTitle.setText(naviTitle);
		}
		if (page instanceof NaviLeftText) {
			tvLeft.setText(((NaviLeftText) page).leftText());
		}
		if (page instanceof NaviTitleDecorator) {
			((NaviTitleDecorator) page).decorTitle(tvTitle);
		}
		// The right button is made visible only in these branches and in initSearchBox.
		if (page instanceof NaviRightListener) {
			tvRight.setText(((NaviRightListener) page).rightText());
			tvRight.setVisibility(View.VISIBLE);
		}
		if (page instanceof NaviRightDecorator) {
			// The page sets the text and may set its own click listener.
			tvRight.setVisibility(View.VISIBLE);
			((NaviRightDecorator) page).decorRightBtn(tvRight);
		}
		// Runs last, so for a page that is also a NaviRightListener, this listener's rightText
		// replaces the text set above.
		if (page instanceof ActionNaviRigtListener) {
			initSearchBox((ActionNaviRigtListener) page);
		}
	}

	/**
	 * The search box takes the title's place. The right button passes finished=false; the
	 * keyboard's search key, which ends the typing, passes finished=true.
	 */
	private void initSearchBox(final ActionNaviRigtListener listener) {
		tvTitle.setVisibility(View.GONE);
		edtSearch.setVisibility(View.VISIBLE);
		tvRight.setText(listener.rightText());
		tvRight.setVisibility(View.VISIBLE);
		// Neither actionId nor event is checked, so every editor action from the box is reported
		// as finished; returning true tells the box the action was handled.
		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				listener.onRightClicked(tvRight, edtSearch, true);
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_left: {
			onBackPressed();
			break;
		}
		case R.id.navi_right: {
			// NaviRightListener is checked first, so a page that implements both interfaces gets
			// only the plain click.
			if (page instanceof NaviRightListener) {
				((NaviRightListener) page).onRightClicked(v);
			} else if (page instanceof ActionNaviRigtListener) {
				((ActionNaviRigtListener) page).onRightClicked(v, edtSearch, false);
			}
			break;
		}
		}
	}

	/**
	 * The back key and the left button both close the page, unless a NaviLeftListener page
	 * consumes them (for example to ask before discarding an edit).
	 */
	@Override
	public void onBackPressed() {
		// The && short-circuits, so onLeftClicked is asked only of NaviLeftListener pages; if it
		// returns true, the activity stays open.
		if (page instanceof NaviLeftListener && ((NaviLeftListener) page).onLeftClicked()) {
			return;
		}
		finishSelf();
	}

	/**
	 * Finishes with the slide-out-to-the-right animation.
	 */
	public void finishSelf() {
		ActivitySwitcher.finish(this);
	}

	public void setNaviTitle(String title) {
		// The title is stored even after the bar exists. tvTitle is null until initNavi runs
		// during onCreate, so an early call only stores it.
		naviTitle = title;
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
	}

	/**
	 * Pages start pickers with this activity's startActivityForResult, so the results arrive here
	 * and are handed on to the page.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handed on after super whatever the request code, so the page must ignore codes it did
		// not use.
		page.onActivityResult(requestCode, resultCode, data);
	}
}
