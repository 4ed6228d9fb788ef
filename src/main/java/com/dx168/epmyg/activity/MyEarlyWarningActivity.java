/*
 * Handles the price alerts of one category id taken from the intent. It subscribes to live quotes
 * to show the price and its change, and loads the saved alert with getMyAlert to fill the four
 * fields and switches. Saving checks that no switched-on alert is empty, then sends all four
 * values and switches with addMyAlert. Both requests are lifted through BindActivityOperator with
 * this activity.
 */
package com.dx168.epmyg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.MyEarlyWarningBean;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.rpc.http.DX168Subscriber;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.framework.dxrpc.BindActivityOperator;
import com.dx168.quote.core.OnQuoteListener;
import com.dx168.quote.core.QuoteProvider;
import com.nortevio.quotation.Quote;
import com.nortevio.quotation.QuoteCalculator;

/**
 * The price alerts of one category: rise to / fall to a price and rise / fall by a percent, each
 * with its own switch. Shows the saved alerts and the live price; saving sends all four.
 */
public class MyEarlyWarningActivity extends BaseActivity {

    TextView tvQuoteName;
    TextView tvQuotePrice;
    TextView tvQuotePercent;
    EditText etUpPrice;
    CompoundButton toggleUpPriceWarning;
    EditText etDownPrice;
    EditText etUpPercent;
    EditText etDownPercent;
    TextView btnSave;
    CompoundButton toggleDownPriceWarning;
    CompoundButton toggleUpPercentWarning;
    CompoundButton toggleDownPercentWarning;

    /**
     * Read in onCreate and used by the quote registration and both requests; null if the extra is
     * missing.
     */
    private String categoryId;

    public static void start(Context context, String categoryId) {
        Intent intent = new Intent(context, MyEarlyWarningActivity.class);
        intent.putExtra(KEY_CATEGORY_ID, categoryId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_early_warning);
        ButterKnife.bind(this);
        categoryId = getIntent().getStringExtra(KEY_CATEGORY_ID);
        tvQuoteName.setText(TradeUtil.getCategoryName(categoryId));
        // Registered for this one category only, with this activity as owner.
        QuoteProvider.getInstance().register(this, new String[]{categoryId}, new OnQuoteListener() {
            @Override
            public void onNewQuote(Quote quote) {
                // The price is formatted with the quote's own DecimalFormat, so its digits follow
                // the product.
                tvQuotePrice.setText(quote.getDecimalFormat().format(quote.now));
                tvQuotePercent.setText(QuoteCalculator.computeUpdropPercent(quote));
            }
        });
        DX168API.get().getMyAlert(LoginUser.get().getToken(), categoryId)
                .lift(new BindActivityOperator<MyEarlyWarningBean>(this))
                .subscribe(new DX168Subscriber<MyEarlyWarningBean>() {
                    @Override
                    public void onSuccess(int code, String msg, MyEarlyWarningBean alert) {
                        // Only code 1 with a body fills the form. Any other answer leaves the
                        // fields empty and the switches as laid out.
                        if (code == 1 && alert != null) {
                            show(alert);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                });
    }

    private void show(MyEarlyWarningBean alert) {
        etUpPrice.setText(alert.getRise());
        toggleUpPriceWarning.setChecked(alert.getRiseSW());
        etDownPrice.setText(alert.getFall());
        toggleDownPriceWarning.setChecked(alert.getFallSW());
        etUpPercent.setText(alert.getRiseRate());
        toggleUpPercentWarning.setChecked(alert.getRiseRateSW());
        etDownPercent.setText(alert.getFallRate());
        toggleDownPercentWarning.setChecked(alert.getFallRateSW());
    }

    /**
     * Saves the four alerts; a switched-on alert without a value is refused. An empty value is
     * sent as "0", which the server keeps as no value.
     */
    void onViewClicked() {
        // Price checks run before percent checks, so only one toast shows. For example, an
        // up-price switch that is on with a field of "  " trims to empty, shows quote_empty_price,
        // and nothing is sent.
        if (isEmptyWhileOn(toggleUpPriceWarning, etUpPrice) || isEmptyWhileOn(toggleDownPriceWarning, etDownPrice)) {
            showShortToast(getString(R.string.quote_empty_price));
            return;
        }
        if (isEmptyWhileOn(toggleUpPercentWarning, etUpPercent) || isEmptyWhileOn(toggleDownPercentWarning, etDownPercent)) {
            showShortToast(getString(R.string.quote_empty_percent));
            return;
        }
        // The values go in pairs of value and switch, in the same order show reads them: rise,
        // fall, rise rate, fall rate.
        DX168API.get().addMyAlert(LoginUser.get().getToken(), categoryId,
                valueOf(etUpPrice), switchOf(toggleUpPriceWarning),
                valueOf(etDownPrice), switchOf(toggleDownPriceWarning),
                valueOf(etUpPercent), switchOf(toggleUpPercentWarning),
                valueOf(etDownPercent), switchOf(toggleDownPercentWarning))
                .lift(new BindActivityOperator<Object>(this))
                .subscribe(new DX168Subscriber<Object>() {
                    @Override
                    public void onSuccess(int code, String msg, Object data) {
                        // Code 1 closes the screen. Any other code shows the server's message and
                        // keeps the user's input.
                        if (code == 1) {
                            showShortToast(getString(R.string.quote_alert_saved));
                            finish();
                        } else {
                            showShortToast(msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        showShortToast(getString(R.string.quote_alert_failed));
                    }
                });
    }

    private static boolean isEmptyWhileOn(CompoundButton toggle, EditText editText) {
        // A switched-off alert may be empty, and an on alert must have text other than spaces.
        return toggle.isChecked() && TextUtils.isEmpty(editText.getText().toString().trim());
    }

    private static String valueOf(EditText editText) {
        String value = editText.getText().toString().trim();
        // " 12.5 " is sent as "12.5", and "" or "   " as "0".
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    private static String switchOf(CompoundButton toggle) {
        // A switch is sent as "1" when on and "0" when off.
        return toggle.isChecked() ? "1" : "0";
    }
}
