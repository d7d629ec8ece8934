/*
 * Keeps one static Toast that every call reuses, so a new message replaces the one on screen
 * instead of waiting behind it. Both show and cancel go through runOnMain, which runs the work
 * inline when already on the handler's looper and otherwise posts it.
 */
package com.seltevan.hcb.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.seltevan.hcb.HcbApp;

/**
 * One toast for the whole app, reused for every message. May be called from any thread; the
 * toast itself is always touched on the main thread.
 */
public class ToastUtil {
	private static Toast toast;

	public static void show(final String msg) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (toast == null) {
					toast = Toast.makeText(HcbApp.getSelf(), msg, Toast.LENGTH_SHORT);
				} else {
					toast.setText(msg);
				}
				toast.show();
			}
		});
	}

	public static void cancel() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (toast != null) {
					toast.cancel();
					// Cleared so the next show builds a fresh toast instead of reusing a cancelled
					// one.
					toast = null;
				}
			}
		});
	}

	private static void runOnMain(Runnable r) {
		Handler handler = HcbApp.getSelf().getHandler();
		if (Looper.myLooper() == handler.getLooper()) {
			r.run();
		} else {
			handler.post(r);
		}
	}
}
