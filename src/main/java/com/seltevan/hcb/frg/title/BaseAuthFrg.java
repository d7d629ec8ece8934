/*
 * Shared base for the login and password screens. Subclasses run the check methods on raw input.
 * Each check either stores a normalized value in a field or leaves the field null and shows a
 * toast. Subclasses then call login, forceLogin or getCaptcha, which read those fields.
 * LoginLoader reports back through succeed or failed: success stores the uid and the entered
 * credentials, fires the login event and closes the activity, while failure shows a toast and
 * passes the code to dispatchFailure. A non-null loginLoader marks a request in flight.
 */
package com.seltevan.hcb.frg.title;

import com.seltevan.hcb.R;
import com.seltevan.hcb.loader.GetCaptchaLoader;
import com.seltevan.hcb.loader.LoginLoader;
import com.seltevan.hcb.utils.Md5;
import com.seltevan.hcb.utils.StringUtil;
import com.seltevan.hcb.utils.ToastUtil;

/**
 * 登录认证
 */
public abstract class BaseAuthFrg extends TitleFragment implements
		LoginLoader.LoginReactor {

	private LoginLoader loginLoader;

	protected String username;
	protected String phone;
	protected String password;
	protected String captcha;

	protected boolean isLoging() {
		return loginLoader != null;
	}

	protected void login() {
		// Does nothing unless checkUserName and checkPassword have both passed since they last
		// cleared these fields, so a failed check blocks the request.
		if (username != null && password != null) {
			loginLoader = new LoginLoader();
			loginLoader.login(username, password, this);
		}
	}

	protected void forceLogin() {
		if (phone != null && captcha != null) {
			loginLoader = new LoginLoader();
			loginLoader.forceLogin(phone, captcha, this);
		}
	}

	@Override
	public void succeed(String uid, String description) {
		// Cleared first so isLoging reports false even when uid is null and the screen stays open.
		loginLoader = null;
		if (uid != null) {
			saveUid(uid);
			saveLoginInfo();
			app.getEventCenter().evtLogin();
			hideKeyboard();
			act.finishSelf();
		}
	}

	@Override
	public void failed(int errCode, String description) {
		loginLoader = null;
		ToastUtil.show("出错了： " + description);
		dispatchFailure(errCode);
	}

	/**
	 * Empty hook that subclasses override to react to specific error codes after the toast.
	 */
	protected void dispatchFailure(int errCode) {}

	protected void getCaptcha() {
		GetCaptchaLoader loader = new GetCaptchaLoader();
		loader.load(phone, new GetCaptchaLoader.GetCaptchaReactor() {

			@Override
			public void onLoaded(String description) {
				if (description != null) {
					ToastUtil.show(" " + description);
				}
			}
		});
	}

	protected void saveUid(String uid) {
		app.setUid(uid);
	}

	/**
	 * Only non-empty fields are saved, so a phone-only flow skips saving username and password.
	 * Password here is already the MD5 value set by checkPassword.
	 */
	protected void saveLoginInfo() {
		if (!StringUtil.isEmpty(username)) {
			app.saveUsername(username);
		}
		if (!StringUtil.isEmpty(phone)) {
			app.savePhone(phone);
		}
		if (!StringUtil.isEmpty(password)) {
			app.savePassword(password);
		}
	}
	
	/**
	 * Each check clears its field first, so a rejected input never leaves an older valid value
	 * behind. For example, " a " trims to length 1 and fails the 2 to 14 rule.
	 */
	protected boolean checkUserName(String tempUsername) {
		username = null;
		if (StringUtil.isEmpty(tempUsername)) {
			ToastUtil.show(getString(R.string.username_cant_empty));
		} else {
			String s = tempUsername.trim();
			if (s.length() < 2 || s.length() > 14) {
				ToastUtil.show(getString(R.string.username_invalid));
			} else {
				username = s;
			}
		}
		return username != null;
	}

	protected boolean checkPassword(String tempPassword) {
		password = null;
		if (StringUtil.isEmpty(tempPassword)) {
			ToastUtil.show(getString(R.string.password_cant_empty));
		} else {
			String s = tempPassword.trim();
			if (s.length() < 6 || s.length() > 20) {
				ToastUtil.show(getString(R.string.password_invalid));
			} else {
				// Stored as the MD5 of the trimmed text, so login and forceLogin callers only ever
				// see the hashed form in this field.
				password = Md5.encode(s);
			}
		}
		return password != null;
	}

	protected boolean checkPhone(String tempPhone) {
		phone = null;
		if (StringUtil.isEmpty(tempPhone)) {
			ToastUtil.show(getString(R.string.phonenum_cant_empty));
		} else {
			String s = tempPhone.trim();
			// Accepts exactly 11 characters beginning with 1, for example 13800000000. Characters
			// after the first are not checked for digits.
			if (s.length() != 11 || !s.startsWith("1")) {
				ToastUtil.show(getString(R.string.phonenum_invalid));
			} else {
				phone = s;
			}
		}
		return phone != null;
	}

	protected boolean checkCaptcha(String tempCaptcha) {
		captcha = null;
		if (StringUtil.isEmpty(tempCaptcha)) {
			ToastUtil.show(getString(R.string.captcha_cant_empty));
		} else {
			String s = tempCaptcha.trim();
			// Accepts exactly four digits after trimming, so " 0427 " is stored as 0427.
			if (!s.matches("^\\d{4}$")) {
				ToastUtil.show(getString(R.string.captcha_invalid));
			} else {
				captcha = s;
			}
		}
		return captcha != null;
	}
}
