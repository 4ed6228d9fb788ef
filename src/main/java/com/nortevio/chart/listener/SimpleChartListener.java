/*
 * Gives ChartFragment.ChartListener a concrete implementation in which each callback has an empty
 * body, so every event it receives is ignored.
 */
package com.nortevio.chart.listener;

import com.nortevio.chart.ChartFragment;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.widget.AddOrSubtractButtonLayout;

/**
 * Not abstract, so it can be used directly as a listener that does nothing, or subclassed to
 * handle only a few events.
 */
public class SimpleChartListener implements ChartFragment.ChartListener {

    @Override
    public void onBindPhone(LineType lineType, String indexName) {

    }

    @Override
    public void onHowUseForQK() {

    }

    @Override
    public void onHowUseForTJ() {

    }

    @Override
    public void onOpenAccount(LineType lineType, String indexName) {

    }

    @Override
    public void onApplyPermission(LineType lineType, String indexName) {

    }

    @Override
    public void onChangeLineType(LineType lineType) {

    }


    @Override
    public void onShowKLineEnterIndexSetting(LineType lineType, String indexType) {

    }

    @Override
    public void onKLineEnterIndexSetting(LineType lineType, String indexType) {

    }

    @Override
    public void onKLineChangeIndexType(LineType lineType, String indexType) {

    }

    /**
     * Receives the calendar as a String, unlike OnCalendarClickListener, which passes a
     * FinanceCalendar; this body ignores it.
     */
    @Override
    public void onFinanceCalendarClick(String financeCalendar) {
    }

    @Override
    public void onRegister(LineType lineType, String indexName) {

    }

    @Override
    public void onHowUseForQKT() {

    }

    @Override
    public void onHowUseForBY() {

    }

    @Override
    public void onLogin(LineType lineType, String indexName) {

    }

    @Override
    public void callPhone(LineType lineType, String currentIndex) {

    }

    @Override
    public void toLandscape(LineType lineType, boolean fromButton) {

    }

    @Override
    public void toPortrait(LineType lineType) {

    }

    @Override
    public void onShowHighLight(LineType lineType) {

    }

    @Override
    public void onIndexSettingButtonClick(AddOrSubtractButtonLayout.IndexSettingButtonType indexSettingButtonType) {

    }
}
