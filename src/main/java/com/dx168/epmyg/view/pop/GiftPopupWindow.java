/*
 * PopupWindow subclass that adds nothing beyond the platform constructor.
 */
package com.dx168.epmyg.view.pop;

import android.content.Context;
import android.widget.PopupWindow;

public class GiftPopupWindow extends PopupWindow{

	public GiftPopupWindow(Context context) {
		super(context);
	
	}
}
