/*
 * Keeps LineTypeTabContainer's behaviour unchanged and only supplies a different layout resource,
 * which the base class requests through getLayoutResource.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dx168.epmyg.R;

public class YGYLineTypeTabContainer extends LineTypeTabContainer {

    public YGYLineTypeTabContainer(Context context) {
        super(context);
    }

    public YGYLineTypeTabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.widget_line_type_tab_container_ygy;
    }
}
