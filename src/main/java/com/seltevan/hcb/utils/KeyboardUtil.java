/*
 * Drives an on-screen keyboard that writes into one TextView. The constructor loads the key layout
 * from R.xml.qwerty, attaches it to the KeyboardView with id keyboard_view in the given activity,
 * and registers the listener. Each recognized key code then replaces the whole text of that
 * TextView with a single character, while the cancel code hides the keyboard view. showKeyboard
 * and hideKeyboard only toggle visibility and keep the same keyboard and target.
 */
package com.seltevan.hcb.utils;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.TextView;

import com.seltevan.hcb.R;

public class KeyboardUtil {
	// 声明键盘
	private KeyboardView keyboardView;
	// 声明键盘
	private Keyboard keyboard;
	private TextView editText;
	
	/**
	 * The activity's current layout must contain R.id.keyboard_view; otherwise findViewById
	 * returns null and the setKeyboard call throws a NullPointerException.
	 */
	public KeyboardUtil(Activity act,  TextView edittext) {
		editText = edittext;
		// 加载键盘布局
		keyboard = new Keyboard(act, R.xml.qwerty);
		// 找到软键盘ID
		keyboardView = (KeyboardView) act.findViewById(R.id.keyboard_view);
		// 添加键盘到，布局文件中
		keyboardView.setKeyboard(keyboard);
		// 添加软键盘中的各项事件
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(true);
		// The listener field's initializer runs before this constructor body, so the field is
		// already set when it is registered here.
		keyboardView.setOnKeyboardActionListener(listener);
	}


	// 键盘按键事件处理类
	private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
		// 松开处理
		@Override
		public void onRelease(int primaryCode) {

		}

		// 按下之前处理
		@Override
		public void onPress(int primaryCode) {

		}

		// 添加按键处理：每个键写入对应的省份简称
		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			// setText replaces rather than appends, so after two key presses only the second key's
			// character remains; codes not listed fall through to default and leave the text
			// unchanged.
			switch (primaryCode) {
			case Keyboard.KEYCODE_DELETE:
				editText.setText("桂");
				break;
			case Keyboard.KEYCODE_SHIFT:
				editText.setText("闽");
				break;
			case Keyboard.KEYCODE_MODE_CHANGE:
				editText.setText("琼");
				break;
			case Keyboard.KEYCODE_CANCEL:
				// Cancel changes only visibility; text already written into the target stays.
				hideKeyboard();
				break;
			case 1:
				editText.setText("湘");
				break;
			case ' ':
				editText.setText("新");
				break;

			case 'a':
				editText.setText("川");
				break;
			case 'w':
				editText.setText("沪");
				break;
			case 'e':
				editText.setText("浙");
				break;
			case 'r':
				editText.setText("苏");
				break;
			case 't':
				editText.setText("粤");
				break;
			case 'y':
				editText.setText("鲁");
				break;
			case 'u':
				editText.setText("晋");
				break;
			case 'i':
				editText.setText("冀");
				break;
			case 'o':
				editText.setText("京");
				break;
			case 'p':
				editText.setText("豫");
				break;
			case 'l':
				editText.setText("赣");
				break;
			case 'z':
				editText.setText("陕");
				break;
			case 'x':
				editText.setText("甘");
				break;
			case 'c':
				editText.setText("宁");
				break;
			case 'v':
				editText.setText("蒙");
				break;

			case 's':
				editText.setText("渝");
				break;
			case 'd':
				editText.setText("辽");
				break;
			case 'f':
				editText.setText("吉");
				break;
			case 'g':
				editText.setText("黑");
				break;
			case 'h':
				editText.setText("皖");
				break;
			case 'j':
				editText.setText("鄂");
				break;
			case 'b':
				editText.setText("津");
				break;
			case 'n':
				editText.setText("贵");
				break;
			case 'm':
				editText.setText("云");
				break;
			case 48:
				editText.setText("台");
				break;
			case 44:
				editText.setText("青");
				break;
			case 47:
				editText.setText("澳");
				break;
			case 46:
				editText.setText("藏");
				break;
			case 49:
				editText.setText("港");
				break;

			default:
				break;
			}

		}

		@Override
		public void onText(CharSequence text) {

		}

		@Override
		public void swipeDown() {

		}

		@Override
		public void swipeLeft() {

		}

		@Override
		public void swipeRight() {

		}

		@Override
		public void swipeUp() {

		}
	};

	// 隐藏是键盘
	public void hideKeyboard() {
		int visibility = keyboardView.getVisibility();
		if (visibility == View.VISIBLE) {
			// GONE rather than INVISIBLE, so the hidden view stops taking layout space.
			keyboardView.setVisibility(View.GONE);
		}
	}

	// 显示键盘
	public void showKeyboard() {
		int visibility = keyboardView.getVisibility();
		// Both hidden states are checked, so a view that was made INVISIBLE elsewhere is also
		// shown again, not only one hidden by hideKeyboard.
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			keyboardView.setVisibility(View.VISIBLE);
		}
	}
}
