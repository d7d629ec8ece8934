/*
 * Searches users by nickname and shows the matches in a friend-list fragment placed in the result
 * stub. The keyboard search action calls startSearch, which checks the input and stores the
 * trimmed word in curWord. goSearch then hands that word to the loader. The clear button empties
 * the input, and a text watcher shows the button only while the field has text.
 */
package com.seltevan.hcb.act;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltevan.hcb.R;
import com.seltevan.hcb.biz.ActivitySwitcher;
import com.seltevan.hcb.frg.FriendList;
import com.seltevan.hcb.loader.UserListLoader;
import com.seltevan.hcb.loader.UserSearchLoader;
import com.seltevan.hcb.model.bean.UserInfo;
import com.seltevan.hcb.utils.LoggerUtil;
import com.seltevan.hcb.utils.StringUtil;
import com.seltevan.hcb.utils.ToastUtil;
import com.seltevan.hcb.utils.UiTool;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserSearchAct extends BaseFragAct implements View.OnClickListener {

	private static final Logger LOG = LoggerFactory.getLogger(UserSearchAct.class.getSimpleName());

	private ImageView btnBack;

	private EditText edtInput;

	private ImageView btnClear;

	private int stubId = R.id.result_stub;

	private FriendList resultFrg;

	private UserSearchLoader loader;

	private String curWord = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_search);

		btnBack = (ImageView) findViewById(R.id.navi_left);
		
		edtInput = (EditText) findViewById(R.id.search_input);
		btnClear = (ImageView) findViewById(R.id.search_clear);

		UiTool.listenClick(this, btnBack, btnClear);

		// The fragment starts with no data and is filled by changeData on each matching result.
		resultFrg = new FriendList(null);
		getSupportFragmentManager().beginTransaction()
				.replace(stubId, resultFrg).commit();

		loader = new UserSearchLoader();

		configInput();
	}

	private void configInput() {

		edtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					startSearch();
				}
				// Returning false lets the editor keep its default handling of the action.
				return false;
			}
		});

		edtInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				boolean isEmpty = edtInput.getText().toString().isEmpty();
				btnClear.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	protected void startSearch() {
		String input = edtInput.getText().toString();
		// The check runs on the untrimmed text; the word is trimmed only after it passes.
		if (StringUtil.isEmpty(input)) {
			ToastUtil.show("请输入昵称");
		} else {
			curWord = input.trim();
			goSearch();
		}
	}

	private void goSearch() {
		LoggerUtil.t(LOG, "search users with word:{}", curWord);

		// The word is captured per request so that a late reply can be matched against the latest
		// search.
		final String key = curWord;

		loader.load(key, new UserListLoader.UserListReactor() {

			@Override
			public void succeed(List<UserInfo> users) {
				// Results for an older word are dropped. If "ab" is searched and then "abc", a
				// reply for "ab" that arrives later leaves the list unchanged.
				if (key.equals(curWord)) {
					resultFrg.changeData(users);
				}
			}

			@Override
			public void onError(String code, String reason) {
				// Errors are shown and logged but leave the current results in place.
				ToastUtil.show(reason);
				LOG.warn("Search Failed. code:{},reason:{}", code, reason);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_left: {
			ActivitySwitcher.finish(this);
			break;
		}
		case R.id.search_clear: {
			btnClear.setVisibility(View.GONE);
			edtInput.setText("");
			break;
		}
		}
	}
}
