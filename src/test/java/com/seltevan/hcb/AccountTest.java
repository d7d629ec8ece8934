/*
 * Drives the account screens end to end. Each test seeds the test server's store, opens the app's
 * own activities, types into fields and clicks buttons, then waits with settle until a toast, a
 * finishing activity or a saved login shows up. The assertions check both sides: the app's saved
 * login, uid, phone and pager page, and the server's store and its list of TLS request paths. The
 * private helpers cover two common steps: reaching the register page behind a tab and reading a
 * verification code from the server's toast.
 */
package com.seltevan.hcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.seltevan.hcb.act.MainActivity;
import com.seltevan.hcb.act.NaviActivity;
import com.seltevan.hcb.actdlg.ConfirmDialog;
import com.seltevan.hcb.biz.EventCenter;
import com.seltevan.hcb.frg.title.ChangePasswordFrg;
import com.seltevan.hcb.frg.title.LoginForceFrg;
import com.seltevan.hcb.frg.title.LoginFrg;
import com.seltevan.hcb.frg.title.RegistFrg;
import com.seltevan.hcb.frg.title.SettingFrg;
import com.seltevan.hcb.utils.Md5;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/**
 * Issue 4: the login gate of the Social and Person tabs, register, log in, forced log in, password
 * reset and log out, each from the app's own screens against the server replacement.
 */
public class AccountTest extends AppCase {

	/** Taps the tab; nobody is logged in, so the register page opens. */
	private NaviActivity gate(MainActivity main, int tab) {
		click(main, tab);
		idle();
		// The gated tab starts an activity rather than showing its page; follow builds it.
		NaviActivity a = follow();
		assertTrue(page(a) instanceof RegistFrg);
		return a;
	}

	/** Taps "get code" and returns the code the server toasted in its description. */
	private String captcha(NaviActivity a, String phone) {
		click(a, R.id.get_captcha);
		// The code comes in a network reply, so the looper runs until a toast with this prefix
		// appears.
		settle(() -> toast() != null && toast().startsWith(" 验证码："));
		// Every non-digit is stripped, so the toast's digits must be exactly the code; the store
		// check confirms the app shows what the server issued.
		String code = toast().replaceAll("\\D", "");
		assertEquals(store.captchaOf(phone), code);
		return code;
	}

	/** The name the Person tab shows in its header. */
	private static String personName(MainActivity main) {
		return ((TextView) main.findViewById(R.id.person_userhead).findViewById(R.id.user_name)).getText().toString();
	}

	@Test
	public void socialTabAsksForLoginThenOpensAfterLogin() {
		store.addUser("alice", "13800000001", Md5.encode("secret1"));
		MainActivity main = main();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		NaviActivity regist = gate(main, R.id.tab_social);
		// Page 0 stays current while the gate is open.
		assertEquals(0, pager.getCurrentItem());

		click(regist, R.id.login);
		NaviActivity login = follow();
		assertTrue(page(login) instanceof LoginFrg);
		type(login, R.id.name, "alice");
		type(login, R.id.password, "secret1");
		click(login, R.id.login);
		// Waiting on the login page is enough; the register page beneath it is checked as finished
		// right after.
		settle(() -> login.isFinishing());

		assertTrue(regist.isFinishing());
		assertTrue(Preferences.hasLoginInfo(main));
		// The assertions take page 2 as the Social tab's and page 4 as the Person tab's; logging
		// in from a gate lands on the tab that asked.
		assertEquals(2, pager.getCurrentItem());
		assertTrue(main.findViewById(R.id.tab_social).isSelected());
		// The next tap goes straight in.
		click(main, R.id.tab_person);
		idle();
		assertEquals(4, pager.getCurrentItem());
	}

	@Test
	public void registerGetsCodeRegistersAndLogsIn() {
		MainActivity main = main();
		NaviActivity a = gate(main, R.id.tab_person);
		type(a, R.id.reg_phone, "13900000002");
		String code = captcha(a, "13900000002");
		type(a, R.id.reg_name, "bob");
		type(a, R.id.reg_password, "secret2");
		type(a, R.id.reg_captcha, code);
		click(a, R.id.regist);
		settle(() -> a.isFinishing());

		Store.User u = store.userByName("bob");
		assertEquals("13900000002", u.phone);
		// The store holds Md5.encode of the typed password, not the password itself.
		assertEquals(Md5.encode("secret2"), u.password);
		assertEquals(u.uid, app().getUid());
		assertEquals("13900000002", app().getPhone());
		assertEquals(" 注册成功", toast());
		assertEquals(4, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		// The header name is filled after the pager switch, so it needs its own settle.
		settle(() -> "bob".equals(personName(main)));
		// Exactly two TLS requests, register and then login, so registering also logs the user in.
		assertEquals(Arrays.asList("/api_huanche_ios/index.php/user/register", "/api_huanche_ios/index.php/user/login"), server.tlsCalls);
	}

	@Test
	public void registerChecksShowTheirMessages() {
		store.addUser("carol", "13900000003", Md5.encode("secret3"));
		NaviActivity a = gate(main(), R.id.tab_social);
		String[][] cases = {
				// name, phone, password, code, message
				{"", "13900000004", "secret4", "1234", a.getString(R.string.username_cant_empty)},
				{"d", "13900000004", "secret4", "1234", a.getString(R.string.username_invalid)},
				{"dave", "", "secret4", "1234", a.getString(R.string.phonenum_cant_empty)},
				{"dave", "23900000004", "secret4", "1234", a.getString(R.string.phonenum_invalid)},
				{"dave", "13900000004", "", "1234", a.getString(R.string.password_cant_empty)},
				{"dave", "13900000004", "12345", "1234", a.getString(R.string.password_invalid)},
				{"dave", "13900000004", "secret4", "", a.getString(R.string.captcha_cant_empty)},
				{"dave", "13900000004", "secret4", "123", a.getString(R.string.captcha_invalid)},
		};
		for (String[] c : cases) {
			type(a, R.id.reg_name, c[0]);
			type(a, R.id.reg_phone, c[1]);
			type(a, R.id.reg_password, c[2]);
			type(a, R.id.reg_captcha, c[3]);
			click(a, R.id.regist);
			// No settle: each of these messages must be toasted during the click itself, before
			// any request. The row's four fields label a failing assertion.
			assertEquals(c[0] + "/" + c[1] + "/" + c[2] + "/" + c[3], c[4], toast());
		}
		// The server's refusals are shown too: a code never sent, then a taken phone.
		type(a, R.id.reg_captcha, "1234");
		click(a, R.id.regist);
		settle(() -> " 验证码错误".equals(toast()));
		type(a, R.id.reg_phone, "13900000003");
		// A real code for an already registered phone passes the code check and is refused for the
		// phone.
		type(a, R.id.reg_captcha, captcha(a, "13900000003"));
		click(a, R.id.regist);
		settle(() -> " 该手机号已注册".equals(toast()));
		// With no reply at all, the page says so.
		System.setProperty("hcb.server.tls", "127.0.0.1:1");
		click(a, R.id.regist);
		settle(() -> " 注册失败！".equals(toast()));
		System.setProperty("hcb.server.tls", server.tlsHostPort());
		// After every failure the page stays open and no login is saved.
		assertFalse(a.isFinishing());
		assertFalse(Preferences.hasLoginInfo(a));
	}

	@Test
	public void wrongPasswordShowsServerDescription() {
		store.addUser("erin", "13900000005", Md5.encode("secret5"));
		// Opened directly rather than through a tab gate, so no register page lies underneath.
		NaviActivity a = open(main(), LoginFrg.class, null);
		type(a, R.id.name, "erin");
		type(a, R.id.password, "secret6");
		click(a, R.id.login);
		settle(() -> toast() != null && toast().startsWith("出错了"));
		// The toast is a fixed prefix followed by the server's own description.
		assertEquals("出错了： 密码错误", toast());
		assertFalse(a.isFinishing());
		assertFalse(Preferences.hasLoginInfo(a));
		// The page is usable again: the right password logs in.
		type(a, R.id.password, "secret5");
		click(a, R.id.login);
		settle(() -> a.isFinishing());
		assertEquals(store.userByName("erin").uid, app().getUid());
	}

	@Test
	public void loginWithNoReplyShowsNetworkErrorThenLogsInOnceServerIsBack() {
		store.addUser("ivan", "13900000009", Md5.encode("secret9"));
		NaviActivity a = open(main(), LoginFrg.class, null);
		type(a, R.id.name, "ivan");
		type(a, R.id.password, "secret9");
		System.setProperty("hcb.server.tls", "127.0.0.1:1");
		click(a, R.id.login);
		// A failed connection is reported with the same prefix as a server refusal.
		settle(() -> "出错了： 网络错误".equals(toast()));
		assertFalse(Preferences.hasLoginInfo(a));
		System.setProperty("hcb.server.tls", server.tlsHostPort());
		// Same page and same fields: the retry succeeds once the server is reachable, without
		// reopening anything.
		click(a, R.id.login);
		settle(() -> a.isFinishing());
		assertEquals(store.userByName("ivan").uid, app().getUid());
	}

	@Test
	public void loggedInElsewhereConfirmsThenForcesLoginWithCode() {
		Store.User u = store.addUser("frank", "13900000006", Md5.encode("secret7"));
		// A session id that is not this device's sets up the other-phone login that the attempt
		// below runs into.
		u.sessionCid = "other-phone";
		MainActivity main = main();
		NaviActivity a = gate(main, R.id.tab_social);
		click(a, R.id.login);
		NaviActivity login = follow();
		type(login, R.id.name, "frank");
		type(login, R.id.password, "secret7");
		click(login, R.id.login);
		// Waits for the fragment tagged "replace", which is the dialog the refusal opens.
		settle(() -> login.getSupportFragmentManager().findFragmentByTag("replace") != null);
		assertEquals("出错了： 该帐号正在其他手机登录", toast());
		ConfirmDialog dlg = (ConfirmDialog) login.getSupportFragmentManager().findFragmentByTag("replace");
		// The dialog's view is created on a later looper pass, so the looper is idled before the
		// view is read.
		idle();
		assertEquals("检测到你的帐号正在其他手机登录，是否仍然进行登录？",
				((TextView) dlg.getView().findViewById(R.id.dlg_desc)).getText().toString());
		assertFalse(Preferences.hasLoginInfo(main));
		// The right button confirms; the login page finishes at once and starts the forced-login
		// page.
		dlg.getView().findViewById(R.id.dlgbtn_right).performClick();
		assertTrue(login.isFinishing());

		NaviActivity force = follow();
		assertTrue(page(force) instanceof LoginForceFrg);
		type(force, R.id.edit_phone, "13900000006");
		String code = captcha(force, "13900000006");
		// A wrong code is refused with the server's words; the right one logs in.
		type(force, R.id.edit_captcha, "0000".equals(code) ? "1111" : "0000");
		click(force, R.id.login_force);
		settle(() -> "出错了： 验证码错误".equals(toast()));
		assertFalse(force.isFinishing());
		type(force, R.id.edit_captcha, code);
		click(force, R.id.login_force);
		settle(() -> force.isFinishing());

		assertEquals(u.uid, app().getUid());
		// The server's session now belongs to this device: it is set, and it no longer holds the
		// other phone's value.
		assertNotNull(u.sessionCid);
		assertFalse("other-phone".equals(u.sessionCid));
		// The register page from the gate closes too, and the pager lands on page 2 for the tab
		// that asked.
		assertTrue(a.isFinishing());
		assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void resetPasswordWithCodeThenNewPasswordLogsIn() {
		Store.User u = store.addUser("grace", "13900000007", Md5.encode("oldpass"));
		MainActivity main = main();
		NaviActivity regist = gate(main, R.id.tab_person);
		click(regist, R.id.login);
		NaviActivity login = follow();
		// The reset page is reached from the login page, which stays open under it.
		click(login, R.id.login_change_password);
		NaviActivity a = follow();
		assertTrue(page(a) instanceof ChangePasswordFrg);
		type(a, R.id.change_phone, "13900000007");
		String code = captcha(a, "13900000007");
		type(a, R.id.change_captcha, code);
		type(a, R.id.change_password, "newpass");
		click(a, R.id.complete);
		settle(() -> a.isFinishing());
		assertEquals("修改成功", toast());
		assertEquals(Md5.encode("newpass"), u.password);
		// A successful reset also logs the user in, yet the login page below remains open.
		assertEquals(u.uid, app().getUid());

		// Back on the login page: the old password is refused, the new one logs in.
		type(login, R.id.name, "grace");
		type(login, R.id.password, "oldpass");
		click(login, R.id.login);
		settle(() -> "出错了： 密码错误".equals(toast()));
		type(login, R.id.password, "newpass");
		click(login, R.id.login);
		settle(() -> login.isFinishing());
		assertEquals(u.uid, app().getUid());
		assertTrue(regist.isFinishing());
		assertEquals(4, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		String path = "/api_huanche_ios/index.php/user/login";
		// The reset uses a different API path from login, and both login tries, refused and
		// accepted, are recorded.
		assertEquals(Arrays.asList("/api_app/index.php/user/resetPassword", path, path), server.tlsCalls);
	}

	@Test
	public void logoutFromSettingsClearsLoginAndGatesTabsAgain() {
		Store.User u = login("henry", "13900000008");
		List<EventCenter.EventType> seen = new ArrayList<>();
		MainActivity main = main();
		// Registered after main(), so the list counts only events from the logout below.
		app().getEventCenter().registEvent(e -> seen.add(e.type), EventCenter.EventType.EVT_LOGOUT);
		click(main, R.id.tab_person);
		idle();
		assertEquals(4, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		settle(() -> "henry".equals(personName(main)));
		click(main, R.id.person_setting);
		NaviActivity a = follow();
		assertTrue(page(a) instanceof SettingFrg);
		click(a, R.id.logout);
		settle(() -> a.isFinishing());

		assertEquals("已注销", toast());
		assertFalse(Preferences.hasLoginInfo(main));
		assertNull(app().getUid());
		assertNull(app().getPhone());
		// Logout clears the server's session for the user as well as the app's values.
		assertNull(u.sessionCid);
		// Exactly one logout event for the one logout.
		assertEquals(1, seen.size());
		assertEquals(main.getString(R.string.not_login), personName(main));
		// Both tabs are gated again; gate asserts the register page each time.
		gate(main, R.id.tab_social);
		gate(main, R.id.tab_person);
	}
}
