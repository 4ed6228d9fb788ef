/*
 * Callbacks that receive a row's tag. canSlide gates both swipes and clicks, and onSwipe gets the
 * row position and swipe direction.
 */
package com.midalin.trade.view;

import android.widget.ListView;

public interface V3SlideChangeListViewTouchListener$SlideCallbacks {
	
        
        boolean canSlide(int fuid);

        void clickListener(int fuid);
        
        void onSwipe(ListView listView, int position, boolean toRight);
}
