/*
 * Loads the chosen category ids from ACache, or the default ids when none are saved, and lists
 * their names. Below them, two AddOptionalQuoteFragment pages sit in a tabbed ViewPager. The
 * activity listens on EventEmitter for add and bottom-delete events. Each event changes
 * myOptionalList, writes the whole list back to ACache and redraws the names. A delete is emitted
 * again as DELETE_ONE_MY_OPTIONAL. myOptionalList is the only in-memory copy, and every change is
 * saved at once.
 */
package com.dx168.epmyg.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.fragment.AddOptionalQuoteFragment;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.framework.utils.ACache;
import com.dx168.framework.utils.EventEmitter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The watchlist: the chosen categories on top, and below them the recommended and the more
 * categories, each row adding or removing its category. The list is kept in ACache under
 * "optionalQuote", where the main screen's watchlist reads it.
 */
public class MyOptionalActivity extends BaseActivity implements EventEmitter.OnEventListener {

    /** The ACache key of the chosen category ids (an ArrayList of String). */
    private static final String KEY_OPTIONAL_QUOTE = "optionalQuote";
    /**
     * The length of this array is the page count, and its entries are the tab titles.
     */
    private static final String[] TITLES = new String[]{"推荐", "更多"};

    ListView lvMyOptional;
    TabLayout tabLayout;
    ViewPager viewPager;

    private ArrayList<String> myOptionalList;
    private ArrayAdapter<String> namesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_optional);
        ButterKnife.bind(this);

        // The cached object must be an ArrayList of String ids, or this cast fails.
        myOptionalList = (ArrayList<String>) ACache.get(this).getAsObject(KEY_OPTIONAL_QUOTE);
        if (myOptionalList == null) {
            // Wrapped in a new ArrayList, since the fixed-size list from Arrays.asList would throw
            // on add or remove.
            myOptionalList = new ArrayList<>(Arrays.asList(TradeUtil.getDefaultProductIds()));
        }
        namesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lvMyOptional.setAdapter(namesAdapter);
        showNames();

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 0 gets TYPE_TJ and every other page gets TYPE_MORE.
                return AddOptionalQuoteFragment.newInstance(position == 0
                        ? AddOptionalQuoteFragment.TYPE_TJ : AddOptionalQuoteFragment.TYPE_MORE);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });
        tabLayout.setupWithViewPager(viewPager);

        // Both keys go to this activity, which tells them apart in onEvent.
        EventEmitter.getDefault().register(this, YGEvent.ADD_ONE_MY_OPTIONAL, this);
        EventEmitter.getDefault().register(this, YGEvent.DELETE_ONE_MY_OPTIONAL_BY_BOTTOM, this);
    }

    private void showNames() {
        // Cleared and refilled in list order, so the names always follow the ids one for one.
        namesAdapter.clear();
        for (String categoryId : myOptionalList) {
            namesAdapter.add(TradeUtil.getCategoryName(categoryId));
        }
    }

    /**
     * A row's add or remove: the list is saved at once, and a removal is passed on as
     * DELETE_ONE_MY_OPTIONAL for the main screen and the other page.
     */
    @Override
    public void onEvent(EventEmitter.EventKey eventKey, Object value) {
        // The event value must be a category id String.
        String categoryId = (String) value;
        if (eventKey == YGEvent.ADD_ONE_MY_OPTIONAL) {
            // A duplicate add changes nothing, though the list is still saved and redrawn below.
            if (!myOptionalList.contains(categoryId)) {
                myOptionalList.add(categoryId);
            }
        } else if (eventKey == YGEvent.DELETE_ONE_MY_OPTIONAL_BY_BOTTOM) {
            // Removes the first matching id; an id not in the list changes nothing.
            myOptionalList.remove(categoryId);
        }
        // Saved on every event, even one that changed nothing, so ACache always matches the shown
        // list.
        ACache.get(this).put(KEY_OPTIONAL_QUOTE, myOptionalList);
        showNames();
        if (eventKey == YGEvent.DELETE_ONE_MY_OPTIONAL_BY_BOTTOM) {
            // Emitted after the save, so a listener that reads ACache already finds the list
            // without this id.
            EventEmitter.getDefault().emit(YGEvent.DELETE_ONE_MY_OPTIONAL, categoryId);
        }
    }
}
