/*
 * Turns touches on list rows into swipe and click callbacks. Down hit-tests the list's children to
 * find the touched row and records its tag, position and raw coordinates. A move past the touch
 * slop cancels the list's own gesture and animates that row. Up reports a swipe when horizontal
 * travel exceeds a third of the list width, or a click when travel is under 5 pixels each way,
 * then resets. setEnabled pauses only the down and move handling.
 */
package com.midalin.trade.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import com.midalin.trade.R;

public class V3SlideChangeListViewTouchListener implements
		View.OnTouchListener {
	
    /**
     * Scaled touch slop in pixels; horizontal travel beyond it counts as swiping.
     */
    private int mSlop;
    private boolean mPaused;

    private ListView mListView;
    private V3SlideChangeListViewTouchListener$SlideCallbacks mCallbacks;
    /**
     * Starts below 2 so the first touch reads the list width. The width is read again while the
     * list still reports under 2, such as 0 before layout.
     */
    private int mViewWidth = 1;

    private boolean mSwiping;
    private View mDownView;
    private int mDownPosition;
    /**
     * Tag of the row found on down. Every row view must carry an Integer tag, because a null tag
     * fails when unboxed.
     */
    private int flag;
    private float mDownX;
    private float mDownY;
    private Context context;
    
    public V3SlideChangeListViewTouchListener(ListView listView,
    		Context context,
			V3SlideChangeListViewTouchListener$SlideCallbacks callbacks) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        mSlop = vc.getScaledTouchSlop();
        mListView = listView;
        mCallbacks = callbacks;
        this.context = context;
    }
    
    /**
     * Pausing only takes effect once the returned listener is set on the list.
     */
    public AbsListView.OnScrollListener makeScrollListener() {
        return new SlideScrollListener(this);
    }
   
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
    	
        if (mViewWidth < 2) {
            mViewWidth = mListView.getWidth();
        }

        switch (motionEvent.getActionMasked()) {
	        case MotionEvent.ACTION_DOWN: {
	            if (mPaused) {
	                return false;
	            } 
	            if(!mPaused){
	        	   Rect frame = new Rect();  
	            	int childCount = mListView.getChildCount();
	            	int[] listViewCoords = new int[2];
	            	mListView.getLocationOnScreen(listViewCoords);
	            	// Raw screen coordinates minus the list's screen position give list-local
	            	// coordinates that match the child hit rects. A list at (0, 200) and a touch
	            	// at (300, 450) give (300, 250).
	            	int x = (int) motionEvent.getRawX() - listViewCoords[0];
	            	int y = (int) motionEvent.getRawY() - listViewCoords[1];
	            	View child;
	            	for (int i = 0; i < childCount; i++) {
	            		child = mListView.getChildAt(i);
	            		child.getHitRect(frame);
	            		if (frame.contains(x, y)) {
	            			mDownView = child;
	            			break;
	            		}
	            	}

	            	if (mDownView != null) {
	            		flag = (Integer) mDownView.getTag();
		                mDownX = motionEvent.getRawX();
		                // Stored 25 lower, and ACTION_UP subtracts another 25, so deltaY there is
		                // the raw vertical travel.
		                mDownY = motionEvent.getRawY()-25;
	                    mDownPosition = mListView.getPositionForView(mDownView);
	            	}
	            		
	            }

            break;
        }

        case MotionEvent.ACTION_UP: {

	        	float deltaX = motionEvent.getRawX() - mDownX;
                float deltaY = motionEvent.getRawY() - mDownY-25;
                boolean swiped = false;
                boolean swipedRight = false;
                 // Integer third of the width: at 1080 pixels, a swipe needs more than 360 pixels
                 // of horizontal travel.
                 if (Math.abs(deltaX) > mViewWidth / 3) {
                	 swiped = true;
                 	swipedRight = deltaX > 0;
                 }
            	if (swiped && mDownView != null && mCallbacks.canSlide(flag)) {
                          mCallbacks.onSwipe(mListView, mDownPosition, swipedRight);
                 } else if(Math.abs(deltaX) < 5 && Math.abs(deltaY) < 5 && mCallbacks.canSlide(flag)){
                    	 // Barely moved: treat as a click on the row
                    	 mCallbacks.clickListener(flag);
                 }

	            // Reset so the next gesture starts with no row and no position.
	            mDownX = 0;
	            mDownView = null;
	            mDownPosition = ListView.INVALID_POSITION;
	            mSwiping = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
            if (!mPaused) {

                float deltaX = motionEvent.getRawX() - mDownX;
                 if (Math.abs(deltaX) > mSlop) {
                     mSwiping = true;
                     // Stops parent views from intercepting the rest of this gesture.
                     mListView.requestDisallowInterceptTouchEvent(true);

                     // Cancel the list view's own handling of this gesture
                     MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                     // Keeps the pointer index bits while replacing the action with cancel.
                     cancelEvent
                             .setAction(MotionEvent.ACTION_CANCEL
                                     | (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                     mListView.onTouchEvent(cancelEvent);
                     // Releases the copy obtained above.
                     cancelEvent.recycle();

                 }

                 if (mSwiping && mDownView != null && mCallbacks.canSlide(flag)) {

                 	Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
                 	// Only reached when ACTION_DOWN found a row, so mDownView is set here.
                 	mDownView.startAnimation(anim);

                 	// Consumes moves while a permitted row is being swiped.
                 	return true;
                 	}
                }
                break;
            }
        }
        // Returning false leaves down, up and unswiped moves to the list's own handling.
        return false;
    }

    public void setEnabled(boolean enabled) {
        mPaused = !enabled;
    }
    
}
