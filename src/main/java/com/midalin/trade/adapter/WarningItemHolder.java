/*
 * Holds one warning row's six labels and checkbox with its owning adapter; the view fields start
 * null and are assigned after construction.
 */
package com.midalin.trade.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class WarningItemHolder {
	final WarningListAdapter owner;
	TextView label1;
	TextView label2;
	TextView label3;
	TextView label4;
	TextView label5;
	TextView label6;
	CheckBox selectBox;

    WarningItemHolder(WarningListAdapter adapter1) {
        owner = adapter1;        
    }
}
