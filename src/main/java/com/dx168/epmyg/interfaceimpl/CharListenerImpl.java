/*
 * Implements every callback of ChartFragment.ChartListener with an empty body, so chart events
 * delivered to an instance of this class (permission, account, login, tutorial, phone and
 * index-setting requests) are received and ignored.
 */
package com.dx168.epmyg.interfaceimpl;

import com.nortevio.chart.ChartFragment;
import com.nortevio.chart.model.LineType;

/**
 * No method here is final, so a subclass can override only the callbacks it needs and inherit the
 * empty rest.
 */
public class CharListenerImpl implements ChartFragment.ChartListener {
    @Override
    public void onApplyPermission() {

    }

    @Override
    public void onOpenAccount() {

    }

    @Override
    public void onChangeLineType(String symbol) {

    }

    @Override
    public void toLandscape(LineType lineType) {

    }

    @Override
    public void onKLineEnterIndexSetting(String lineType) {

    }

    @Override
    public void onKLineChangeIndexType(String indexType) {

    }

    @Override
    public void onFinanceCalendarClick(String symbol) {

    }

    @Override
    public void onRegister() {

    }

    @Override
    public void onLogin(String imAccount, String imPassword) {

    }

    @Override
    public void onHowUseForBY() {

    }

    @Override
    public void onHowUseForTJ() {

    }

    @Override
    public void onHowUseForQKT() {

    }

    @Override
    public void onHowUseForQK() {

    }

    @Override
    public void onBindPhone() {

    }

    @Override
    public void callPhone(String phone, String name) {

    }
}
