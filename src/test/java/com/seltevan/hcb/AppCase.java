/*
 * Base of the app tests. Every test gets a fresh test server on a free local port, whose store it
 * can seed and read, and two system properties send the app's plain and TLS requests to it. The
 * app's loaders answer on other threads while Robolectric's main looper runs only when told, so
 * settle and idle alternate queued main-thread work with short sleeps. follow turns each activity
 * the app starts into a live one, so tests walk the screens a user would. The class also installs
 * fixed device data: a media store of gallery files and a geocoder shadow.
 */
package com.seltevan.hcb;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.seltevan.hcb.act.MainActivity;
import com.seltevan.hcb.act.NaviActivity;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.frg.title.LoginFrg;
import com.seltevan.hcb.frg.title.TitleFragment;
import com.seltevan.hcb.utils.Md5;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubserver.HcbServer;
import stubserver.Store;

/**
 * Runs the app in Robolectric against the server replacement from stubs/server, started on a free
 * port of 127.0.0.1 for each test; the setting hcb.server points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	protected HcbServer server;
	protected Store store;

	@Before
	public void startServer() throws Exception {
		// A new server for each test, so store state does not carry over between tests.
		server = HcbServer.start();
		store = server.store;
		// Both properties are set again here, undoing any change a previous test left behind.
		System.setProperty("hcb.server", server.hostPort());
		System.setProperty("hcb.server.tls", server.tlsHostPort());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected HcbApp app() {
		return HcbApp.getSelf();
	}

	/** Runs the main looper until the condition holds, while loaders work on their threads. */
	protected static void settle(BooleanSupplier done) {
		// Up to 400 rounds of 25 ms, about ten seconds of sleep plus the looper work, before the
		// test fails.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Checked after each idle, so a condition that already holds returns after one pass
			// without sleeping.
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	/** Lets queued work and replies that are already on their way arrive. */
	protected static void idle() {
		// A fixed eight rounds, about 200 ms, with no condition; for work with no visible end to
		// wait on.
		for (int i = 0; i < 8; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected MainActivity main() {
		// setup creates, starts and resumes the activity and makes it visible, so its views are
		// laid out and can be clicked.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Creates and shows the activity the app started last. */
	@SuppressWarnings("unchecked")
	protected <A extends Activity> A follow() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Taking the intent removes it from Robolectric's record, so each started activity is
		// followed once; if none was started, the test fails.
		assertNotNull("no activity was started", intent);
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// Built with the started intent, so the activity sees its extras.
			return (A) Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Opens a page the way the app does, through ActivitySwitcher and NaviActivity. */
	protected NaviActivity open(Activity from, Class<? extends TitleFragment> page, Bundle args) {
		// A null args becomes an empty Bundle.
		ActivitySwitcher.startFragment(from, page, args == null ? new Bundle() : args);
		return follow();
	}

	@SuppressWarnings("unchecked")
	protected static <F extends Fragment> F page(FragmentActivity a) {
		return (F) a.getSupportFragmentManager().findFragmentById(R.id.navi_content);
	}

	/** The list that is the whole page. */
	protected static ListView pageList(FragmentActivity a) {
		// Expects the fragment's root to be a ViewGroup whose first child is the ListView.
		return (ListView) ((ViewGroup) page(a).getView()).getChildAt(0);
	}

	/** Hands a picker's result back to the activity that started it. */
	protected static void giveResult(Activity caller, Activity picker) {
		Intent started = picker.getIntent();
		// The picker's own starting intent is passed so that the caller can match the result to
		// its request.
		shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Lays the list out on a phone-sized area so that its rows and footer are made. */
	protected static ListAdapter layout(ListView list) {
		// Exactly 720 by 1280, so the list builds the rows that fit in that area.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1280);
		return list.getAdapter();
	}

	/** A car notice as editCarNotice stores it: title and car_info (model, city, price, mileage, registration). */
	protected Store.Ntc car(Store.User owner, String title, String model, String city, String price, String mileage, String reg) {
		// Locked on the store so that the notice is fully filled in before any other holder of the
		// lock can read it.
		synchronized (store) {
			Store.Ntc n = store.addNotice(owner.uid, Store.CAR);
			n.title = title;
			JSONObject ci = new JSONObject();
			ci.put("model_id", model);
			ci.put("city_id", city);
			ci.put("price", price);
			ci.put("mileage", mileage);
			ci.put("registration_time", reg);
			n.carInfo = ci;
			return n;
		}
	}

	/** A user the server knows, logged in through the app's own login page. */
	protected Store.User login(String name, String phone) {
		// Every user made this way has the password secret1, which login(User) types.
		return login(store.addUser(name, phone, Md5.encode("secret1")));
	}

	/** Logs in a user added to the server with the password "secret1". */
	protected Store.User login(Store.User u) {
		NaviActivity a = open(main(), LoginFrg.class, null);
		type(a, R.id.name, u.username);
		type(a, R.id.password, "secret1");
		click(a, R.id.login);
		// Waits for the login to be saved, not for the page to close.
		settle(() -> Preferences.hasLoginInfo(a));
		return u;
	}

	/** Saves a picture of the activity's window under target/screens/. */
	protected static void screen(Activity a, String name) {
		View v = a.getWindow().getDecorView();
		// At least 1 by 1, because Bitmap.createBitmap refuses a zero size, which a window not yet
		// laid out would give.
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A content provider that only answers queries: the device's data the app reads. */
	public abstract static class QueryProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			// Nothing to set up; true reports the provider as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes do nothing: insert returns no uri, and delete and update report zero rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Image files of the gallery, in the media store's order. */
	protected static final List<String> gallery = new ArrayList<String>();

	/** The media store's image table, as ChooseImage queries it. */
	public static class Gallery extends QueryProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns come from the caller's projection, and each row is an id counting from 1
			// followed by the path, so the projection must have exactly two columns.
			MatrixCursor c = new MatrixCursor(projection);
			// Any other uri gets an empty cursor.
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
				for (int i = 0; i < gallery.size(); i++) {
					c.addRow(new Object[] { i + 1, gallery.get(i) });
				}
			}
			return c;
		}
	}

	/** Puts the gallery in place, holding these image files. */
	protected static void gallery(String... files) {
		// Cleared first, so each call replaces the files of an earlier one.
		gallery.clear();
		gallery.addAll(Arrays.asList(files));
		// Registered under the media store authority, so the app's queries of it reach Gallery.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
	}

	/** The device's geocoder: the address of every fix, and the places whose name holds a keyword. */
	@Implements(Geocoder.class)
	public static class Places {
		static final List<String> names = Arrays.asList("文三路口", "文三路地铁站", "西溪湿地");

		@Implementation
		protected static boolean isPresent() {
			// Reports a geocoder as available.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			// Every coordinate gets the same single address, and max is ignored.
			Address a = new Address(Locale.CHINA);
			a.setLocality("杭州");
			a.setThoroughfare("文三路");
			return Arrays.asList(a);
		}

		@Implementation
		protected List<Address> getFromLocationName(String name, int max) {
			List<Address> found = new ArrayList<Address>();
			for (String n : names) {
				// Substring match, so an empty keyword returns all three places; max is ignored.
				if (n.contains(name)) {
					Address a = new Address(Locale.CHINA);
					a.setFeatureName(n);
					found.add(a);
				}
			}
			return found;
		}
	}

	/** Before the app makes its first TLS context, this JVM comes to trust the server replacement's certificate. */
	@BeforeClass
	public static void trustServer() throws IOException {
		// Runs once per test class, before the first test starts its server.
		HcbServer.trustTls();
	}
}
