/*
 * An integer input field, built on NoMenuEditText, whose value is kept between a minimum and a
 * maximum given through setDpt. After the field gains focus, the first single character typed
 * replaces the old text rather than being appended to it. Leaving focus, or pressing done or
 * enter, parses the text and clamps it in changePoint. A selection callback that refuses to start
 * blocks the copy and paste action mode. setDisable saves the current text and shows a grey 0, and
 * setUsable puts the saved text back.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dx168.epmyg.R;

public class PointDifference extends NoMenuEditText {

	/**
	 * Value changePoint falls back to when the text does not parse as a number.
	 */
	public static final int DEFAULT_POINT = 0;
	/**
	 * True once the first edit after gaining focus has been handled; losing focus resets it, so
	 * the next focus again replaces on the first key.
	 */
	private boolean hasCleaned;
	/**
	 * Bounds and default value, truncated to ints by setDpt.
	 */
	private int minpt;
	private int maxpt;
	private int dpt;
	/**
	 * Text saved by setDisable and shown again by setUsable.
	 */
	private String currentPointString;

	public PointDifference(Context context, AttributeSet attrs) {
		super(context, attrs);

		// dpt is still 0 here, since setDpt can only be called after construction, so the field
		// starts out showing 0.
		setText("" + dpt);

		addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!hasCleaned) {
					if (hasFocus()) {
						// Set before the setText below, so the change event that setText fires
						// skips this block.
						hasCleaned = true;
						// count == 1 means one character was inserted. The field is then reduced
						// to the last character of the new text, so 50 followed by a typed 7
						// becomes 7. Text ending in a dot is left as typed.
						if (count == 1 && !s.toString().endsWith(".")) {
							PointDifference.this.setText(s.subSequence(
									s.length() - 1, s.length()));
							PointDifference.this.setSelection(1);
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Collapses leading zeros by deleting everything after the first character, so 007
				// becomes 0.
				if (s.length() >= 2 && s.toString().startsWith("0")
						&& s.toString().startsWith("00")) {
					s.delete(1, s.length());
				}
			}
		});
		// Because onCreateActionMode returns false, the text selection mode is never started.
		ActionMode.Callback differenceCallBack = new ActionMode.Callback() {

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {

			}
		};
		setCustomSelectionActionModeCallback(differenceCallBack);
		OnFocusChangeListener onPointFocus = new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus both rearms the first-key replacement and commits a clamped value.
				if (!hasFocus) {
					hasCleaned = false;
					changePoint();
				}
			}
		};
		setOnFocusChangeListener(onPointFocus);
		OnEditorActionListener pointEdutor = new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// 点击了软键盘上的完成键或回车键
				if (actionId == 6 || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					changePoint();
				}
				return false;
			}
		};
		setOnEditorActionListener(pointEdutor);
	}

	public void setUsable() {
		setFocusable(true);
		setFocusableInTouchMode(true);
		setTextColor(getResources().getColor(R.color.toggle_on));
		if (TextUtils.isEmpty(currentPointString)) {
			setText("" + dpt);
		} else {
			setText(currentPointString);
			setSelection(currentPointString.length());
		}
	}

	public void setDisable() {
		// The text is saved before it is overwritten with 0, so setUsable can restore it.
		currentPointString = getPointDifferenceText();
		setText("0");
		setSelection(1);
		setFocusable(false);
		setTextColor(Color.GRAY);
	}

	/**
	 * Fractional bounds are truncated toward zero, so 9.8 becomes 9.
	 */
	public void setDpt(double minpt, double dpt, double maxpt) {
		this.minpt = (int) minpt;
		this.dpt = (int) dpt;
		this.maxpt = (int) maxpt;
	}

	public String getPointDifferenceText() {
		// Empty text is replaced by 0 in the field itself, not only in the returned value.
		if (TextUtils.isEmpty(getText())) {
			setText("0");
		}
		// Text longer than 7 characters is read as maxpt, so very long input ends up at the
		// maximum.
		return getText().toString().length() > 7 ? String.valueOf(maxpt)
				: getText().toString();
	}

	public void changePoint() {
		// A decimal part is dropped; text that is not a number counts as DEFAULT_POINT.
		int currentPoint;
		try {
			currentPoint = (int) Double.parseDouble(getPointDifferenceText());
		} catch (NumberFormatException e) {
			currentPoint = DEFAULT_POINT;
		}
		// Example with minpt 1 and maxpt 100: 250 gives 100, 0 gives 1, and 42 stays 42.
		if (currentPoint >= maxpt) {
			setText("" + maxpt);
		} else if (currentPoint <= minpt) {
			setText("" + minpt);
		} else {
			setText("" + currentPoint);
		}
		// Keeps the cursor at the end of the rewritten text.
		setSelection(getText().toString().length());
	}
}
