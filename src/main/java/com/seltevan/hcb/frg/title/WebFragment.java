/*
 * The view and its WebView are built in onCreateView from the arguments and destroyed in
 * onDestroyView, so a re-created view loads the page again from the uri argument.
 */
package com.seltevan.hcb.frg.title;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltevan.hcb.R;

/**
 * Shows the web page at the "key_uri" argument under the "key_title" title. Links open in the
 * same view.
 */
public class WebFragment extends TitleFragment {
	public static final String KEY_TITLE = "key_title";
	public static final String KEY_URI = "key_uri";

	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_web, container, false);
		// The title is set at run time, since getTitleId stays 0; getArguments must not be null.
		act.setNaviTitle(getArguments().getString(KEY_TITLE));
		webView = (WebView) rootView.findViewById(R.id.web_view);
		// Without a client the WebView hands a clicked link to another app instead of loading it
		// here.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getArguments().getString(KEY_URI));
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Destroys the WebView before the base class lets go of the view.
		webView.destroy();
		super.onDestroyView();
	}
}
