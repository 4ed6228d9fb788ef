package com.midalin.trade.adapter;

import android.widget.TextView;

/**
 * Holder for CapitalListAdapter rows: a label and a value for the serial number, bank, status,
 * time and remark, and the direction and amount of the transfer.
 */
class CapitalItemHolder {
    final CapitalListAdapter owner;
    TextView serialLabel;
    TextView serialValue;
    TextView bankLabel;
    TextView bankValue;
    TextView direction;
    TextView amountValue;
    TextView statusLabel;
    TextView statusValue;
    TextView timeLabel;
    TextView timeValue;
    TextView remarkLabel;
    TextView remarkValue;

    CapitalItemHolder(CapitalListAdapter adapter, TextView serialLabel, TextView serialValue,
            TextView bankLabel, TextView bankValue, TextView direction, TextView amountValue,
            TextView statusLabel, TextView statusValue, TextView timeLabel, TextView timeValue,
            TextView remarkLabel, TextView remarkValue) {
        this.owner = adapter;
        this.serialLabel = serialLabel;
        this.serialValue = serialValue;
        this.bankLabel = bankLabel;
        this.bankValue = bankValue;
        this.direction = direction;
        this.amountValue = amountValue;
        this.statusLabel = statusLabel;
        this.statusValue = statusValue;
        this.timeLabel = timeLabel;
        this.timeValue = timeValue;
        this.remarkLabel = remarkLabel;
        this.remarkValue = remarkValue;
    }
}
