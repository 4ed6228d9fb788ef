/*
 * Builds StringChooseView with the values 1,5,10 given as an attribute. It must start at the first
 * value, and left must do nothing there. Three right clicks must stop at 10 instead of going past
 * the end. One left click then gives 5, which getCurrentValue returns.
 */
package com.dx168.epmyg.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.dx168.epmyg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringChooseViewTest {

    @Test
    public void theButtonsStepThroughTheValuesAndStopAtTheEnds() {
        // A plain activity is enough as the context the view is built with.
        Activity activity = Robolectric.setupActivity(Activity.class);
        StringChooseView chooser = new StringChooseView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.chooseValues, "1,5,10").build());
        TextView content = (TextView) chooser.findViewById(R.id.tv_content);
        assertEquals("1", content.getText().toString());

        chooser.findViewById(R.id.btn_left).performClick();
        assertEquals("1", content.getText().toString());
        chooser.findViewById(R.id.btn_right).performClick();
        chooser.findViewById(R.id.btn_right).performClick();
        chooser.findViewById(R.id.btn_right).performClick();
        assertEquals("10", content.getText().toString());
        chooser.findViewById(R.id.btn_left).performClick();
        assertEquals("5", chooser.getCurrentValue());
    }
}
