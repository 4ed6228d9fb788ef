/*
 * Shows the quote tab as a two-page ViewPager with a TabLayout strip above it. onCreateView only
 * inflates the layout; onViewCreated binds the fields, attaches the page adapter and links the
 * tabs. The adapter creates each page fragment the first time it is asked for and keeps it in a
 * field for later requests.
 */
package com.dx168.epmyg.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.BaseFragment;

public class QuoteFragment extends BaseFragment {
    /**
     * getCount and getPageTitle both read this array, so its length sets the number of pages and
     * each entry names the tab at the same index.
     */
    private static final String[] TITLES = new String[]{"天津贵金属", "参考报价"};

    @Bind(R.id.tl_tab)
    TabLayout tl_tab;
    @Bind(R.id.view_pager)
    ViewPager view_pager;

    private TJQuoteFragment tjQuoteFragment;
    private ReferQuoteFragment referQuoteFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        QuoteIndicatorFragment quoteIndicatorFragment = new QuoteIndicatorFragment(getChildFragmentManager());

        view_pager.setAdapter(quoteIndicatorFragment);

        // This runs after setAdapter, so the tabs are built from the adapter's page count and
        // titles.
        tl_tab.setupWithViewPager(view_pager);
    }

    class QuoteIndicatorFragment extends FragmentPagerAdapter {

        public QuoteIndicatorFragment(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        /**
         * Positions 0 and 1 reuse their cached fragments. Because getCount returns 2, only those
         * positions are requested; the fallback to a new GDQuoteFragment would be reached only if
         * TITLES grew.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (position == 0) {
                if (tjQuoteFragment == null) {
                    tjQuoteFragment = new TJQuoteFragment();
                }
                fragment = tjQuoteFragment;
            } else if (position == 1) {
                if (referQuoteFragment == null) {
                    referQuoteFragment = new ReferQuoteFragment();
                }
                fragment = referQuoteFragment;
            } else {
                fragment = new GDQuoteFragment();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }
    }

}
