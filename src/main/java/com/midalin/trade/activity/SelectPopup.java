/*
 * Builds and closes the drop-down list the V3 screens use, and turns environment or bank lists
 * into the name arrays it shows. Because environmentNames and bankNames keep list order, the
 * position the click listener receives indexes the same list the names came from. show returns the
 * window so the caller can later pass it to dismiss, which also accepts null.
 */
package com.midalin.trade.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.midalin.core.model.http.EnvironmentModel;
import com.midalin.core.model.http.PortfolioItem;
import com.midalin.trade.R;
import com.midalin.trade.adapter.SelectPopupAdapter;

import java.util.List;

/**
 * The drop-down list a V3 screen chooses an environment or a bank account from, under the button
 * that opens it.
 */
final class SelectPopup {

    private SelectPopup() {
    }

    /**
     * Shows the names under the anchor; a click on one goes to the listener.
     */
    static PopupWindow show(Activity activity, String[] names, AdapterView.OnItemClickListener listener,
            View anchor) {
        // Inflated with a null parent, so the layout root's own size attributes do not apply; the
        // window's WRAP_CONTENT sizes decide the size instead.
        View view = LayoutInflater.from(activity).inflate(R.layout.v3_select_popupwindow, null);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(new SelectPopupAdapter(activity, names));
        listView.setOnItemClickListener(listener);
        // The last argument makes the window focusable, so it takes key input such as back while
        // it shows.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.v3_popupwindow_bg));
        // Opens just below the anchor's bottom-left corner.
        popupWindow.showAsDropDown(anchor);
        return popupWindow;
    }

    /**
     * Closes the list if it shows.
     */
    static void dismiss(PopupWindow popupWindow) {
        // A null window or one already closed makes this a no-op, so it may be called before any
        // show.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    static String[] environmentNames(List<EnvironmentModel> environments) {
        // Position i holds element i's name; an empty list gives an empty array and so an empty
        // drop-down.
        String[] names = new String[environments.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = environments.get(i).getName();
        }
        return names;
    }

    static String[] bankNames(List<PortfolioItem> banks) {
        String[] names = new String[banks.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = banks.get(i).getName();
        }
        return names;
    }
}
