/*
 * TextView that shows a full-screen dimmed popup when tapped. init builds the content: a centered
 * vertical layout with an arrow image above a ScrollView, which holds the V3NoBreakTextView
 * description and a right-aligned dismiss label. TipsClickListener shifts the arrow through parc
 * using screenwidth. TipsDismissListener, set on the label, closes the popup, and
 * setContentTextHtml fills the description from HTML.
 */
package com.midalin.trade.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.midalin.trade.R;

public class V3TipsView extends TextView {
	PopupWindow mPop;
	private V3NoBreakTextView mvDesc;
	private TextView mvDisView;
	private ScrollView sv;
	LinearLayout.LayoutParams parc;
	int screenwidth;

	public V3TipsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public V3TipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public V3TipsView(Context context) {
		super(context);
		init(context);
	}

	// Converts half-width characters to their full-width forms
	public static String ToSBC(String input) {
		// Example: 'A' is 65 and becomes 65313. Characters from '\177' up are left unchanged.
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] < '\177') {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	/**
	 * Rounds by adding 0.5 before truncating: 10 dip at density 2.75 is 27.5, which gives 28.
	 */
	private int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	private void init(Context context) {
		// Read once here; TipsClickListener measures the arrow offset from half this width.
		screenwidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

		LinearLayout layoutcont = new LinearLayout(context);
		// Left padding is 10 raw pixels, while top and bottom padding are converted from 10 dip.
		layoutcont.setPadding(10, dip2px(context, 10f), 0, dip2px(context, 10f));
		layoutcont.setOrientation(LinearLayout.VERTICAL);

		mvDesc = new V3NoBreakTextView(context);
		LinearLayout.LayoutParams lpc = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mvDesc.setLayoutParams(lpc);
		layoutcont.addView(mvDesc);

		mvDisView = new TextView(context);
		LinearLayout.LayoutParams lpc1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpc1.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		mvDisView.setLayoutParams(lpc1);
		layoutcont.addView(mvDisView);

		layoutcont.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		sv = new ScrollView(context);
		sv.addView(layoutcont);
		sv.setVerticalScrollBarEnabled(false);
		// Must come after sv is created, since setTipsBackground sets the background on sv.
		setTipsBackground(R.drawable.v3_tips_bg);

		ImageView img = new ImageView(context);
		// Kept in a field so TipsClickListener can change the arrow's margins before each show.
		parc = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		img.setLayoutParams(parc);
		img.setImageResource(R.drawable.v3_tips_arc);

		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(dip2px(context, 10f), 0, dip2px(context, 10f),
				dip2px(context, 10f));
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The image is added before sv so the arrow sits above the content.
		layout.addView(img);
		layout.addView(sv);

		mvDesc.setText("");
		mvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		mvDesc.setTextColor(Color.parseColor("#333333"));
		mvDisView.setText("知道了");
		mvDisView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
		mvDisView.setTextColor(Color.parseColor("#007Aff"));


		// Fills the window, and the partly transparent black background dims everything behind the
		// content.
		mPop = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Focusable, so the popup receives key input such as back while it is shown.
		mPop.setFocusable(true);
		mPop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
		setOnClickListener(new TipsClickListener(this));
		mvDisView.setOnClickListener(new TipsDismissListener(this));
	}

	public void dismissPopWindow() {
		mPop.dismiss();
	}

	public boolean isPopWindowShow() {
		return mPop.isShowing();
	}

	public void setContentLineSpacing(float add, float mult) {
		// Spacing goes to mvDesc, the description, not to this view.
		mvDesc.setLineSpacing(add, mult);
	}

	public void setContentTextHtml(String htmlStr) {
		// The fixed spacing overwrites any earlier setContentLineSpacing call.
		setContentLineSpacing(0f, 1.3f);
		Spanned sp = Html.fromHtml(htmlStr);
		mvDesc.setNBText(sp);
	}
	public void setTipsBackground(int res){
		// Applies to sv, so the background covers the scrollable content but not the arrow.
		sv.setBackgroundResource(res);
	}

}
