/*
 * Implements ChartFragment.ChartListener with an empty body for every callback. Chart requests
 * such as calling, login, register, account opening, help pages, line-type and index changes,
 * calendar clicks and landscape switching lead to no action here. The MainActivity passed to the
 * constructor is not kept in any field.
 */
package com.dx168.epmyg.component;

import com.nortevio.chart.ChartFragment;
import com.nortevio.chart.model.LineType;
import com.dx168.epmyg.activity.MainActivity;

public class ChartListenerImpl implements ChartFragment.ChartListener {

    public ChartListenerImpl(MainActivity mainActivity) {
    }

    @Override
    public void callPhone(String phone, String page) {
    }

    @Override
    public void onApplyPermission() {
    }

    @Override
    public void onOpenAccount() {
    }

    @Override
    public void onBindPhone() {
    }

    @Override
    public void onLogin(String phone, String page) {
    }

    @Override
    public void onRegister() {
    }

    @Override
    public void onHowUseForTJ() {
    }

    @Override
    public void onHowUseForBY() {
    }

    @Override
    public void onHowUseForQK() {
    }

    @Override
    public void onHowUseForQKT() {
    }

    @Override
    public void onChangeLineType(String lineType) {
    }

    @Override
    public void onFinanceCalendarClick(String url) {}

    @Override
    public void onKLineEnterIndexSetting(String settingParam) {

    }

    @Override
    public void onKLineChangeIndexType(String info) {

    }

    @Override
    public void toLandscape(LineType lineType) {

    }
}
