/*
 * A switch drawn directly on its canvas; one boolean decides both the track colour and where the
 * knob sits. A click flips that boolean, redraws and then reports the new value. The setters
 * change the state and redraw without reporting, so code can set the state without hearing its own
 * change back.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dx168.epmyg.R;

/**
 * An on/off switch: a tap flips it and tells the listener; setToggleOn and setToggleOff set it
 * without telling. It starts off.
 */
public class ToggleButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean toggleOn;
    private OnToggleChanged onToggleChanged;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipped before the callback, so the listener sees the new state.
                toggleOn = !toggleOn;
                invalidate();
                if (onToggleChanged != null) {
                    onToggleChanged.onToggle(toggleOn);
                }
            }
        });
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    public boolean getToggleState() {
        return toggleOn;
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        this.onToggleChanged = onToggleChanged;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height makes the track's ends semicircles and fixes the knob's centre. In a
        // 100x40 view the radius is 20, the knob centre sits at x 20 when off or x 80 when on, and
        // the knob's radius is 18, so a 2px rim of the track shows.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(toggleOn ? getResources().getColor(R.color.toggle_on) : 0xffcccccc);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(0xffffffff);
        canvas.drawCircle(toggleOn ? getWidth() - radius : radius, radius, radius - 2, paint);
    }

    /** Told when a tap flips the switch. */
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
