/*
 * A T9 keypad card that binds its key layouts after inflation and labels the digit keys from one
 * of two character maps in T9Search. Cyrillic mode turns on when the default locale's display
 * name, written in that locale, starts with a character in U+0400 to U+04FF. Only in that mode is
 * the t9_lang preference read, defaulting to alpha, and the language key left active.
 * toggleLanguage flips that preference and relabels the keys in place, so it relies on
 * onFinishInflate having bound the views.
 */
package net.calvivik.appswitch.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.Map;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.search.T9Search;
import net.calvivik.lite.appswitch.R;

public class T9KeyPad extends CardView {

	/**
	 * These are null until onFinishInflate finds them by id, and setKeyLabels dereferences the
	 * digit keys.
	 */
	private LinearLayout backspaceKey;
	private LinearLayout submitKey;
	private LinearLayout langKey;
	private LinearLayout digitKey1;
	private LinearLayout digitKey2;
	private LinearLayout digitKey3;
	private LinearLayout digitKey4;
	private LinearLayout digitKey5;
	private LinearLayout digitKey6;
	private LinearLayout digitKey7;
	private LinearLayout digitKey8;
	private LinearLayout digitKey9;
	/**
	 * Only ever set to true, once, from the locale check in onFinishInflate.
	 */
	private boolean cyrillicMode = false;

	public T9KeyPad(Context context) {
		super(context);
	}

	public T9KeyPad(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public T9KeyPad(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {

		this.backspaceKey = (LinearLayout) findViewById(R.id.t9_backspace);
		this.submitKey = (LinearLayout) findViewById(R.id.t9_submit);
		this.langKey = (LinearLayout) findViewById(R.id.t9_lang);
		this.digitKey1 = (LinearLayout) findViewById(R.id.t9_1);
		this.digitKey2 = (LinearLayout) findViewById(R.id.t9_2);
		this.digitKey3 = (LinearLayout) findViewById(R.id.t9_3);
		this.digitKey4 = (LinearLayout) findViewById(R.id.t9_4);
		this.digitKey5 = (LinearLayout) findViewById(R.id.t9_5);
		this.digitKey6 = (LinearLayout) findViewById(R.id.t9_6);
		this.digitKey7 = (LinearLayout) findViewById(R.id.t9_7);
		this.digitKey8 = (LinearLayout) findViewById(R.id.t9_8);
		this.digitKey9 = (LinearLayout) findViewById(R.id.t9_9);

		// detect language
		char firstChar = Locale.getDefault().getDisplayName(Locale.getDefault()).charAt(0);
		if (firstChar >= '\u0400' && firstChar <= '\u04ff') {//CYRILLIC
			this.cyrillicMode = true;
		}

		if (this.cyrillicMode) {
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(getContext());

			// A missing preference counts as alpha, so the first start shows the Latin labels.
			if ("alpha".equals(sharedPreferences.getString("t9_lang", "alpha"))) {
				setKeyLabels(T9Search.alphaKeys);
			} else {
				setKeyLabels(T9Search.cyrillicKeys);
			}
		} else {
			// the language toggle is only offered for Cyrillic locales
			this.langKey.getChildAt(0).setVisibility(INVISIBLE);

			// The label child is made INVISIBLE, so it keeps its space, and the key itself is
			// disabled.
			this.langKey.setEnabled(false);
		}

		super.onFinishInflate();
	}

	/**
	 * Each digit key's second child is its letter label. The map value is upper-cased and the
	 * digits 1 to 9 are removed, so a value of "2abc" would show "ABC". Both maps must hold
	 * entries for '1' to '9', or get returns null and the call throws.
	 */
	private void setKeyLabels(Map<Character, String> keyLabels) {
		((TextView) this.digitKey1.getChildAt(1)).setText(keyLabels
				.get('1').toUpperCase().replaceAll("[1-9]", ""));
		((TextView) this.digitKey2.getChildAt(1)).setText(keyLabels
				.get('2').toUpperCase().replaceAll("[1-9]", ""));
		((TextView) this.digitKey3.getChildAt(1)).setText(keyLabels
				.get('3').toUpperCase().replaceAll("[1-9]", ""));
		((TextView) this.digitKey4.getChildAt(1)).setText(keyLabels
				.get('4').toUpperCase().replaceAll("[1-9]", ""));
		((TextView) this.digitKey5.getChildAt(1)).setText(keyLabels
				.get('5').toUpperCase().replaceAll("[1-9]", ""));
		((TextView) this.digitKey6.getChildAt(1)).setText(keyLabels
				.get('6').toUpperCase().replaceAll("[1-9]", ""));
		((TextView) this.digitKey7.getChildAt(1)).setText(keyLabels
				.get('7').toUpperCase().replaceAll("[1-9]", ""));
		((TextView) this.digitKey8.getChildAt(1)).setText(keyLabels
				.get('8').toUpperCase().replaceAll("[1-9]", ""));
		((TextView) this.digitKey9.getChildAt(1)).setText(keyLabels
				.get('9').toUpperCase().replaceAll("[1-9]", ""));
	}

	/**
	 * Flips between alpha and cyrillic and saves with commit(), which writes synchronously. It
	 * then relabels the keys and logs the new language.
	 */
	public final void toggleLanguage() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		if ("alpha".equals(sharedPreferences
				.getString("t9_lang", "alpha"))) {
			PreferenceManager
					.getDefaultSharedPreferences(getContext()).edit()
					.putString("t9_lang", "cyrillic").commit();
			setKeyLabels(T9Search.cyrillicKeys);
			AppSwapApplication.sendEvent("t9", "lang",
					"cyrillic", 1L);
		} else {
			PreferenceManager
					.getDefaultSharedPreferences(getContext()).edit()
					.putString("t9_lang", "alpha").commit();
			setKeyLabels(T9Search.alphaKeys);
			AppSwapApplication.sendEvent("t9", "lang",
					"alpha", 1L);
		}
	}


}
