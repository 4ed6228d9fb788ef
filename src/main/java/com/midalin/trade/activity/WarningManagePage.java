package com.midalin.trade.activity;

/**
 * The warning list page whose edit popup and confirm dialogs act on the screen: the listeners of
 * those dialogs keep it as their owner and reach the screen's list, store and popup through it.
 */
abstract class WarningManagePage {
	final V3WarningActivity activity;

	WarningManagePage(V3WarningActivity activity) {
		this.activity = activity;
	}
}
