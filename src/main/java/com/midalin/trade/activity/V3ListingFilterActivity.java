/*
 * Holds the filter state that the listeners built in onCreate work on, all sharing this activity's
 * fields. The two text watchers get a flag that tells the listing number box from the goods name
 * box. One direction listener serves all three direction texts, and the search button has its own
 * listener.
 */
package com.midalin.trade.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.TextView;

import com.midalin.trade.R;

/**
 * Filters the listings to delist (摘牌), opened from the trade hub's drawer: by listing number,
 * goods name, direction (0 all, 1 buy, 2 sell) and whether the goods may be bought back; the
 * search opens the filtered result. Its back button calls goBack from the layout.
 */
public class V3ListingFilterActivity extends V3BaseActivity {

    /** The listing number typed, "" for any. */
    String listing = "";
    /** The goods name typed, "" for any. */
    String comdName = "";
    /**
     * The chosen direction; 0 until a direction is picked.
     */
    int direct;
    TextView direction_all_text;
    TextView direction_buy_text;
    TextView direction_sell_text;
    RadioButton mvRescRB;
    /**
     * The unchecked and checked marks, loaded once and used for the direction texts.
     */
    Drawable drawable2;
    Drawable drawable_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_layout_listing_filter);
        Resources res = getResources();
        drawable2 = res.getDrawable(R.drawable.v3_check);
        drawable_2 = res.getDrawable(R.drawable.v3_checked);
        direction_all_text = tv(R.id.direction_all_text);
        direction_buy_text = tv(R.id.direction_buy_text);
        direction_sell_text = tv(R.id.direction_sell_text);
        mvRescRB = (RadioButton) v(R.id.rb_resc);

        ListingFilterDirectionListener directionListener = new ListingFilterDirectionListener(this);
        direction_all_text.setOnClickListener(directionListener);
        direction_buy_text.setOnClickListener(directionListener);
        direction_sell_text.setOnClickListener(directionListener);
        // Simulates a tap so the direction listener runs for "all" and the default selection is
        // drawn as if the user had chosen it.
        direction_all_text.performClick();
        et(R.id.sv_listing).addTextChangedListener(new ListingFilterTextWatcher(this, true));
        et(R.id.sv_name).addTextChangedListener(new ListingFilterTextWatcher(this, false));
        v(R.id.btn_filt_listing).setOnClickListener(new ListingFilterSearchListener(this));
    }
}
