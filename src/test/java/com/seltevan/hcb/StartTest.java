/*
 * Runs the app from its launch intent and checks that the intent names WelcomeActivity. It builds
 * that activity and waits until it is finishing and the tag list is loaded, then follows to
 * MainActivity. It clicks the five tabs in order. Tabs 2 and 4 must open a NaviActivity holding
 * RegistFrg. The others must move the pager to their own index and be selected. Each screen is
 * captured under a numbered name.
 */
package com.seltevan.hcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.seltevan.hcb.act.MainActivity;
import com.seltevan.hcb.act.NaviActivity;
import com.seltevan.hcb.act.WelcomeActivity;
import com.seltevan.hcb.frg.title.RegistFrg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, also README's start command: the launcher activity, the welcome, then the main
 * screen and each of its tabs, with a picture of every screen under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppCase {

	@Test
	public void launcherOpensWelcomeThenMainWithItsTabs() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		screen(welcome, "0-welcome");
		settle(() -> welcome.isFinishing());
		// Null is checked before isEmpty, because the tag list may still be null right after the
		// welcome finishes.
		settle(() -> app().getTagManager().getTagList() != null && !app().getTagManager().getTagList().isEmpty());

		MainActivity main = follow();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// tabs and names are parallel arrays, so index i is both the expected pager page and the
		// picture name. For example, i = 1 expects page 1 and "2-discovery".
		int[] tabs = {R.id.tab_index, R.id.tab_discovery, R.id.tab_social, R.id.tab_search, R.id.tab_person};
		String[] names = {"1-home", "2-discovery", "3-social", "4-search", "5-person"};
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			idle();
			if (i == 2 || i == 4) {
				// Nobody is logged in: these tabs open the register page instead.
				NaviActivity regist = follow();
				assertTrue(page(regist) instanceof RegistFrg);
				screen(regist, names[i] + "-register");
				continue;
			}
			// Only i = 0, 1 and 3 reach this point, so the search tab at i = 3 expects pager page
			// 3.
			assertEquals(i, pager.getCurrentItem());
			assertTrue(main.findViewById(tabs[i]).isSelected());
			screen(main, names[i]);
		}
	}
}
