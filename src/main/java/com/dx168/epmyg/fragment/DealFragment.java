/*
 * A fragment whose four methods do nothing or return null, so callers get no scroll view, no call
 * list and no effect.
 */
package com.dx168.epmyg.fragment;

import android.widget.ScrollView;

import com.dx168.epmyg.basic.BaseFragment;
import com.dx168.epmyg.view.LimitCallListView;

public class DealFragment extends BaseFragment {

    public void setConfirmEnable() {

    }

    public ScrollView getScrollView() {
        return null;
    }

    public LimitCallListView getCallListView() {
        return null;
    }

    public void setPowerView(boolean isDeal) {
    }
}
