/*
 * Shows the welcome layout for three seconds, then opens the main activity and finishes. A Timer
 * schedules the entry; its task runs on the timer thread, so enter posts the actual switch to the
 * application's handler. Meanwhile the tag manager is queued on the application work queue. Back
 * press uses the same two-press exit as the main screen.
 */
package com.seltevan.hcb.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.seltevan.hcb.HcbApp;
import com.seltevan.hcb.R;
import com.seltevan.hcb.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 欢迎界面
 *
 */
public class WelcomeActivity extends BaseActivity {

    private static final int SECOND = 1000;
    /**
     * 3 × 1000 = 3000 ms before the entry task fires.
     */
    private static final int STAY_TIME = 3 * SECOND;

    private Handler uiHandler;

    private Timer timer;

    private long backPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome);

        uiHandler = HcbApp.getSelf().getHandler();

        waitForEntering();

        startPrepareTasks();
    }

    /**
     * 初始化成功以后就可以去启动各种后台任务了
     */
    private void startPrepareTasks() {
        HcbApp self = HcbApp.getSelf();
        self.getWorkQueue().addTask(self.getTagManager());
    }

    private void waitForEntering() {
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                enter(MainActivity.class);
            }
        }, STAY_TIME);
    }

    @Override
    protected void onDestroy() {
        // Ends the timer's thread, and a pending entry with it.
        timer.cancel();
        super.onDestroy();
    }

    private void enter(final Class<? extends Activity> act) {
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                // user already left via back press
                if (WelcomeActivity.this.isFinishing()) {
                    return;
                }
                // Finishing after starting the main activity removes the welcome screen from the
                // back stack.
                startActivity(new Intent(WelcomeActivity.this, act));
                WelcomeActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        long cur = SystemClock.uptimeMillis();
        // A second press within 2000 ms of the first exits. Exiting finishes the activity, which
        // makes any posted entry return early.
        if (cur - backPressTime > 2 * SECOND) {
            backPressTime = cur;
            ToastUtil.show(getString(R.string.press_again_to_leave));
        } else {
            onExit();
        }
    }

    private void onExit() {
        MobclickAgent.onKillProcess(this);
        finish();
    }
}
