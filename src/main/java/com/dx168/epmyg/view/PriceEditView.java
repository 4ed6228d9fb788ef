/*
 * A numeric stepper made of an EditText between reduce and add buttons, plus a placeholder view
 * for the empty state. The buttons move the value by stepper within [min, max] and will not step
 * into the open gap between outMin and outMax; results are formatted to decimalDigitCount places.
 * Typed text is trimmed in afterTextChanged, and the parsed value goes to onTextChangeListener on
 * every change. Losing focus calls the overridden invalidate, which clamps and reformats the value
 * while the view is enabled. The focus and editor listeners handed to this view are stored and
 * called from the inner EditText's own handlers.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.BaseFragment;
import com.dx168.epmyg.utils.FormatUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class PriceEditView extends LinearLayout {

	public interface OnTextChangeListener {
		void onTextChangeListener(double value);
	}

	private final TextView btn_reduce, btn_add;
	private final View tv_content_empty;
	private final EditText editText;
	/**
	 * Equal to Integer.MAX_VALUE; invalidate treats this exact value as meaning no maximum has
	 * been set.
	 */
	private double max = 2147483647;
	private double min = 0.0;
	/**
	 * Ends of a range the buttons will not step into. Both start at 0, and with those values every
	 * step passes the check, so there is no gap.
	 */
	private double outMax;
	private double outMin;
	private double stepper = 1.0;
	private int decimalDigitCount = 0;
	/**
	 * True once the first edit after gaining focus has been handled; reset when focus is lost.
	 */
	private boolean hasCleaned;
	private OnTextChangeListener onTextChangeListener;
	private TextView.OnEditorActionListener onEditorActionListener;
	private OnFocusChangeListener onFocusChangeListener;
	private BaseFragment limitPriceFragement;
	/**
	 * Largest text length allowed when the text has no dot after its first character.
	 */
	private int defultLength = 7;
	/**
	 * 加减按钮监听
	 */
	public final OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);

			if (v.getId() == R.id.btn_reduce_money) {

				// Example with stepper 1, min 0, outMin 5 and outMax 10: 3 becomes 2 and 11
				// becomes 10, but 7 stays, because 6 lies inside the gap. If the step would go
				// below min, the value is set to min instead.
				if (getMoneyDouble() - stepper >= min) {

					if (getMoneyDouble() - stepper >= outMax || getMoneyDouble() - stepper <= outMin) {

						subtract();
					}
				} else {

					if (getMoneyDouble() - stepper< min) {
						setMoneyDouble(min);
					}
				}
			} else if (v.getId() == R.id.btn_add_money) {

				// Mirrors the reduce branch. If the step would pass max, the value is set to max,
				// so 9.5 with max 10 and stepper 1 becomes 10.
				if (getMoneyDouble() + stepper <= max) {
					if (getMoneyDouble() +stepper <= outMin || getMoneyDouble() + stepper>= outMax) {

						add();
					}
				} else {
					if (getMoneyDouble() + stepper> max) {

						setMoneyDouble(max);
					}
				}
			}
			// Runs after every press, even when the value did not change.
			if (limitPriceFragement != null) {
				limitPriceFragement.changWinLoss();
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	};

	public PriceEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.price_add_cut, this);
		tv_content_empty = findViewById(R.id.tv_content_empty);
		editText = (EditText) findViewById(R.id.tv_content);
		editText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!hasCleaned) {
					if (editText.hasFocus()) {
						// Set before the setText below, so the nested change event skips this
						// block.
						hasCleaned = true;

						if (count == 1) {
							// 首次输入时只保留新输入的字符
							editText.setText(s.subSequence(s.length() - 1,
									s.length()));
							editText.setSelection(1);
						}
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

				// Both 00 and 0012 collapse to 0.
				if (editable.length() > 1
						&& editable.toString().startsWith("00")) {
					editable.delete(1, editable.length());
				}
				int index = editable.toString().indexOf(".");
				// When a dot is present, the integer part is cut to 9 digits: 1234567890.5 becomes
				// 123456789.5. Otherwise the text is cut to defultLength characters.
				if (index > 0) {
					if (index > 9) {
						editable.delete(9, index);
					}
				}

				else {
					if (editable.toString().length() > defultLength) {
						editable.delete(defultLength, editable.length());
					}

				}

				// Reports the value parsed after trimming, with 0.0 for empty or unparsable text.
				if (onTextChangeListener != null) {
					onTextChangeListener.onTextChangeListener(getMoneyDouble());
				}
			}
		});

		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				InputMethodManager imm = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden and focus cleared, which fires the focus handler and so
				// the clamping in invalidate. Returning false lets the default editor handling go
				// on.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
				}
				editText.clearFocus();

				if (onEditorActionListener != null) {
					onEditorActionListener.onEditorAction(v, actionId, event);
				}
				return false;
			}
		});
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					hasCleaned = false;
					// Calls this class's invalidate override, which clamps and reformats the
					// value.
					invalidate();
				}
				if (onFocusChangeListener != null) {
					onFocusChangeListener.onFocusChange(v, hasFocus);
				}
			}
		});

		btn_reduce = (TextView) findViewById(R.id.btn_reduce_money);
		btn_add = (TextView) findViewById(R.id.btn_add_money);
		btn_reduce.setOnClickListener(onClickListener);
		btn_add.setOnClickListener(onClickListener);
	}

	public double getStepper() {
		return stepper;
	}

	public void setStepper(double stepper) {
		this.stepper = stepper;
	}

	public int getDecimalDigitCount() {
		return decimalDigitCount;
	}

	public void setDecimalDigitCount(int decimalDigitCount) {
		this.decimalDigitCount = decimalDigitCount;
	}

	/**
	 * Empty or unparsable text counts as 0.0.
	 */
	public double getMoneyDouble() {
		double value = 0.0;
		if (!TextUtils.isEmpty(getMoneyString())) {
			try {
				value = Double.parseDouble(getMoneyString());
			} catch (NumberFormatException ignored) {
			}
		}
		return value;
	}

	public String getMoneyString() {
		return editText.getText().toString();
	}

	/**
	 * Shows the placeholder, hides the edit text and resets its value to 0.
	 */
	public void setMoneyEmpty() {
		tv_content_empty.setVisibility(View.VISIBLE);
		editText.setText("0");
		editText.setVisibility(View.GONE);
	}

	public void setMoneyDouble(double value) {
		setMoneyString(FormatUtil.format(value, decimalDigitCount));
	}

	private void add() {

		editText.setText(FormatUtil.format(getMoneyDouble() + stepper,
				decimalDigitCount));
		// Keeps the cursor at the end of the new text.
		editText.setSelection(getMoneyString().length());

	}

	private void subtract() {
		editText.setText(FormatUtil.format(getMoneyDouble() - stepper,
				decimalDigitCount));
		editText.setSelection(getMoneyString().length());
	}

	public void setMoneyString(String value) {
		// The placeholder is hidden only for a non-empty value other than exactly "0"; setting 0
		// does not show it again.
		if (!(TextUtils.isEmpty(value) || "0".equals(value))) {
			tv_content_empty.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);

		}
		editText.setText(value);
	}

	/**
	 * Replaces the layout's own setter: the listener is stored and receives the inner EditText's
	 * focus changes.
	 */
	public void setOnFocusChangeListener(
			OnFocusChangeListener onFocusChangeListener) {
		this.onFocusChangeListener = onFocusChangeListener;
	}

	public void setOnTextChangeListener(
			OnTextChangeListener onTextChangeListener) {
		this.onTextChangeListener = onTextChangeListener;
	}

	public void setOnEditorActionListener(
			TextView.OnEditorActionListener onEditorActionListener) {
		this.onEditorActionListener = onEditorActionListener;
	}

	/**
	 * 设置最大最小值，未获得焦点且可用时将当前值限制在范围内
	 */
	public void setMaxMin(double max, double min) {
		// Clamping happens only when the field is unfocused and enabled, and only for values above
		// 0; it uses the arguments before they are stored. Example: value 50 with max 40 becomes
		// 40.
		if (null != editText && !editText.hasFocus() && editText.isEnabled()) {
			double f = getMoneyDouble();
			if (f > 0) {
				if (f > max) {
					setMoneyDouble(max);
				} else if(f < min) {
					setMoneyDouble(min);
				}
			}
		}
		this.max = max;
		this.min = min;
	}

	public double getMax() {
		return max;
	}

	public double getMin() {
		return min;
	}

	public void setOutMaxOutMin(double outMax, double outMin) {
		this.outMax = outMax;
		this.outMin = outMin;
	}

	public void setTextColorUsable() {
		editText.setTextColor(getResources().getColor(R.color.weight_color));
		btn_reduce.setTextColor(Color.BLACK);
		btn_add.setTextColor(Color.BLACK);
	}

	public void setTextColorDisable() {
		editText.setTextColor(Color.GRAY);
		btn_reduce.setTextColor(Color.GRAY);
		btn_add.setTextColor(Color.GRAY);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			tv_content_empty.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			btn_reduce.setTextColor(Color.BLACK);
			btn_add.setTextColor(Color.BLACK);
		} else {
			// A zero value while disabled shows the placeholder in place of the edit text.
			if (getMoneyDouble() == 0) {
				tv_content_empty.setVisibility(View.VISIBLE);
				editText.setVisibility(View.GONE);
				btn_add.setTextColor(Color.GRAY);
				btn_reduce.setTextColor(Color.GRAY);
			} else {
				btn_add.setTextColor(Color.GRAY);
				btn_reduce.setTextColor(Color.GRAY);
			}
		}
		editText.setFocusable(enabled);
		editText.setFocusableInTouchMode(enabled);
		editText.setEnabled(enabled);
		btn_reduce.setEnabled(enabled);
		btn_add.setEnabled(enabled);
	}

	/**
	 * 设置加减字体颜色
	 */
	public void setAddTextColor(int color) {
		btn_add.setTextColor(color);
	}

	public void setCutTextColor(int color) {
		btn_reduce.setTextColor(color);
	}

	public void setEditTextClickListener(OnClickListener listener) {
		editText.setOnClickListener(listener);
	}

	@Override
	public boolean hasFocus() {
		return editText.hasFocus();
	}

	public void setSelect() {
		editText.setSelection(editText.getText().toString().length());
	}

	public void format() {
		// Rewrites the current value in the configured number of decimal places.
		setMoneyDouble(getMoneyDouble());
	}

	@Override
	public void invalidate() {
		// Does nothing while disabled. Example with min 1 and max 100: 250 becomes 100, 0.5
		// becomes 1, and 42 is only reformatted. Math.abs writes a bound as its magnitude, so a
		// min of -5 is written as 5.
		if (isEnabled()) {
			// With no maximum set only the lower bound is enforced; once a maximum is set both
			// bounds are.
			if (max == 2147483647) {
				if (getMoneyDouble() < min) {
					setMoneyDouble((Math.abs(min)));
				} else {
					format();
				}
			} else {
				if (getMoneyDouble() > max) {
					setMoneyDouble(Math.abs(max));
				} else if (getMoneyDouble() < min) {
					setMoneyDouble((Math.abs(min)));
				} else {
					format();
				}
			}
		}
	}

	/**
	 * Receives changWinLoss after each button press; may be null.
	 */
	public void setFragment(BaseFragment limitPriceFragement) {
		this.limitPriceFragement = limitPriceFragement;
	}
	/**
	 * Affects only text that has no dot after its first character.
	 */
	public void setDefultLength(int length){
		this.defultLength = length;
	}

}
