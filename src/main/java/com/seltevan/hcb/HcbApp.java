/*
 * Builds the app's shared services once, when the process starts, and hands them out through the
 * static instance. It also wraps one SharedPreferences file as typed getters and setters. onCreate
 * must run before any getter, since every field, and the static self, is set there and stays null
 * until then. Services that depend on each other are built in order: first the main-thread
 * Handler, then the EventCenter that posts through it, then the NetState that is given the
 * EventCenter. Every write to the store goes through save, which skips unchanged values.
 */
package com.seltevan.hcb;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.seltevan.hcb.biz.EventCenter;
import com.seltevan.hcb.biz.FriendCenter;
import com.seltevan.hcb.biz.PraiseKeeper;
import com.seltevan.hcb.biz.TagManager;
import com.seltevan.hcb.cache.BitmapCache;
import com.seltevan.hcb.cache.CacheCenter;
import com.seltevan.hcb.cache.CustomBitmap;
import com.seltevan.hcb.cache.SignalCache;
import com.seltevan.hcb.db.DaoMaster;
import com.seltevan.hcb.db.DaoSession;
import com.seltevan.hcb.http.HttpProvider;
import com.seltevan.hcb.net.INetState;
import com.seltevan.hcb.net.NetState;
import com.seltevan.hcb.task.WorkQueue;
import com.seltevan.hcb.utils.StringUtil;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The process singleton. It makes and hands out the shared services, and keeps the user store
 * (see Preferences): the logged-in uid and its login, the nick and thumb of every user shown, and
 * the wish-list choices.
 */
public class HcbApp extends Application {
	/**
	 * Also used by the nested AppInfo, which logs through it when the package info is missing.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(HcbApp.class);
	private static final String DB_NAME = "hcb-db";
	/**
	 * Size of the fixed pool behind getExecutorService; tasks beyond five running at once wait in
	 * the pool's queue.
	 */
	private static final int THREADS = 5;

	/**
	 * Set in onCreate and never cleared; getSelf returns null before the Application has been
	 * created.
	 */
	private static HcbApp self;

	private Handler handler;
	private ExecutorService executorService;
	private HttpProvider httpProvider;
	private EventCenter eventCenter;
	private NetState netState;
	private WorkQueue workQueue;
	private TagManager tagManager;
	private CacheCenter cacheCenter;
	/**
	 * Made lazily by getDaoSession, not in onCreate, so the database is opened only when it is
	 * first needed.
	 */
	private DaoSession daoSession;
	private PraiseKeeper praiseKeeper;
	private FriendCenter friendCenter;
	private AppInfo appInfo;
	private SharedPreferences prefs;

	public static HcbApp getSelf() {
		return self;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the services are built, so anything they reach through getSelf already finds
		// this instance.
		self = this;
		prefs = Preferences.of(this);
		// EventCenter compares the sending thread's looper with this handler's looper, so this
		// handler decides which thread event listeners run on.
		handler = new Handler(Looper.getMainLooper());
		executorService = Executors.newFixedThreadPool(THREADS);
		httpProvider = new HttpProvider();
		eventCenter = new EventCenter(handler);
		// NetState is handed the EventCenter, so the event bus must already exist; start is called
		// only here, once per process.
		netState = new NetState(this, eventCenter);
		netState.start();
		cacheCenter = new CacheCenter(this);
		workQueue = new WorkQueue();
		tagManager = new TagManager();
		praiseKeeper = new PraiseKeeper();
		friendCenter = new FriendCenter();
		appInfo = new AppInfo(this);
	}

	public Handler getHandler() {
		return handler;
	}

	public ExecutorService getExecutorService() {
		return executorService;
	}

	public HttpProvider getHttpProvider() {
		return httpProvider;
	}

	public EventCenter getEventCenter() {
		return eventCenter;
	}

	public INetState getNetState() {
		return netState;
	}

	public WorkQueue getWorkQueue() {
		return workQueue;
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	/**
	 * The three caches all come from the single CacheCenter made in onCreate.
	 */
	public SignalCache getSignalCache() {
		return cacheCenter.getSignalCache();
	}

	public BitmapCache getBitmapCache() {
		return cacheCenter.getBitmapCache();
	}

	public CustomBitmap getCustomBitmap() {
		return cacheCenter.getCustomBitmap();
	}

	/** Opens the notice database on the first call. */
	public synchronized DaoSession getDaoSession(Context ctx) {
		// synchronized keeps two threads from both seeing null and opening two sessions. The
		// helper gets the application context rather than the caller's context, so it never keeps
		// the caller's activity.
		if (daoSession == null) {
			DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(ctx.getApplicationContext(), DB_NAME, null);
			daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
		}
		return daoSession;
	}

	public PraiseKeeper getPraiseKeeper() {
		return praiseKeeper;
	}

	public FriendCenter getFriendCenter() {
		return friendCenter;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	/** The logged-in user, or null when logged out. */
	public String getUid() {
		return prefs.getString(Preferences.UID, null);
	}

	/** Null logs out. */
	public void setUid(String uid) {
		save(Preferences.UID, uid);
	}

	/**
	 * Both checks must hold, and uid.equals is reached only after StringUtil.hasUid has accepted
	 * the argument.
	 */
	public boolean isCurUser(String uid) {
		return StringUtil.hasUid(uid) && uid.equals(getUid());
	}

	/**
	 * This client's id, made once per install and sent in every request head (the server ties a
	 * login to it). Synchronized so that concurrent first requests can't make two.
	 */
	public synchronized String getCid() {
		String cid = prefs.getString(Preferences.CID, null);
		if (cid == null) {
			// A random UUID with its four dashes dropped leaves 32 hex characters.
			cid = UUID.randomUUID().toString().replace("-", "");
			save(Preferences.CID, cid);
		}
		return cid;
	}

	public String getPhone() {
		return prefs.getString(Preferences.PHONE, null);
	}

	public void savePhone(String phone) {
		save(Preferences.PHONE, phone);
	}

	/** The MD5 of the password, as sent at login. */
	public String getPassword() {
		return prefs.getString(Preferences.PASSWORD, null);
	}

	public void savePassword(String password) {
		save(Preferences.PASSWORD, password);
	}

	public void saveUsername(String username) {
		save(Preferences.USERNAME, username);
	}

	/** The logged-in user's nick; the login name stands in until the user's own head is shown. */
	public String getUsernick() {
		// Looks up the key made from NICK and the current uid. If that key is absent, the second
		// getString supplies the saved username as the default, and the result is null when that
		// is absent too.
		return prefs.getString(Preferences.NICK + getUid(), prefs.getString(Preferences.USERNAME, null));
	}

	/** Called for every user head drawn, so it writes only on a change. A null uid is skipped. */
	public void saveUsernick(String uid, String nick) {
		if (uid != null) {
			save(Preferences.NICK + uid, nick);
		}
	}

	public String getUserThumb() {
		// Keyed like the nick, by THUMB plus the current uid, but with no fallback: the result is
		// null until saveUserThumb has stored a thumb for this uid.
		return prefs.getString(Preferences.THUMB + getUid(), null);
	}

	public void saveUserThumb(String uid, String thumb) {
		if (uid != null) {
			save(Preferences.THUMB + uid, thumb);
		}
	}

	/** "low-high", as the wish-list slider writes it. */
	public String getPriceReg() {
		// Stored and returned verbatim; nothing here splits or checks the low-high form.
		return prefs.getString(Preferences.PRICE_REG, null);
	}

	public void savePriceReg(String priceReg) {
		save(Preferences.PRICE_REG, priceReg);
	}

	public String getAgeReg() {
		return prefs.getString(Preferences.AGE_REG, null);
	}

	public void saveAgeReg(String ageReg) {
		save(Preferences.AGE_REG, ageReg);
	}

	public String getMileageReg() {
		return prefs.getString(Preferences.MILEAGE_REG, null);
	}

	public void saveMileageReg(String mileageReg) {
		save(Preferences.MILEAGE_REG, mileageReg);
	}

	/** A JSON array of the picked car types (their grid positions). */
	public String getCarType() {
		// The store keeps the raw JSON text, and callers parse it themselves.
		return prefs.getString(Preferences.CAR_TYPE, null);
	}

	public void saveCarType(String carType) {
		save(Preferences.CAR_TYPE, carType);
	}

	/** A JSON object of the picked brands and series. */
	public String getBrandInfo() {
		return prefs.getString(Preferences.BRAND_INFO, null);
	}

	public void saveBrandInfo(String brandInfo) {
		save(Preferences.BRAND_INFO, brandInfo);
	}

	/** A null value removes the key. */
	private void save(String key, String value) {
		// TextUtils.equals treats two nulls as equal, so saving null over a missing key writes
		// nothing. apply changes the in-memory value at once and writes to disk in the background,
		// so a get that follows already sees the new value.
		if (!TextUtils.equals(value, prefs.getString(key, null))) {
			prefs.edit().putString(key, value).apply();
		}
	}

	/**
	 * Reads the version name once, at start. It stays null if the package manager can't find this
	 * package, and getVersionName then returns null.
	 */
	public static class AppInfo {
		private String versionName;

		AppInfo(Context ctx) {
			try {
				versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				LOG.warn("no package info for {}", ctx.getPackageName());
			}
		}

		public String getVersionName() {
			return versionName;
		}
	}
}
