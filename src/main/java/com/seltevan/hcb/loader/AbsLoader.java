/*
 * Base class that takes the app's shared HTTP provider, executor and UI handler once at
 * construction for its loader subclasses.
 */
package com.seltevan.hcb.loader;

import android.os.Handler;

import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.http.HttpProvider;

import java.util.concurrent.ExecutorService;

public abstract class AbsLoader{
	protected final HcbApp app=HcbApp.getSelf();
	protected final HttpProvider httpProvider;
	protected final ExecutorService exeService;
	protected final Handler uiHandler;
	/**
	 * The app singleton must be available before any loader is created.
	 */
	protected AbsLoader(){
		httpProvider=app.getHttpProvider();
		exeService = app.getExecutorService();
		uiHandler=app.getHandler();
	}
}
