/*
 * Item-click handler for the three selection popups on the warning-add screen. The column fixed at
 * construction decides whether the clicked position updates pos_wt, pos_wc or pos_cd. Choosing a
 * type resets the choice and condition to 0, and choosing a choice resets the condition. The
 * button labels are refreshed from the label arrays selected by the type. For type 0, the limit
 * field is prefilled from the cached quote of the chosen listing, or the listing's code is
 * subscribed when no quote exists. The popup is closed after every click.
 */
package com.midalin.trade.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.midalin.core.control.SubscriptionManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class WarningTypeItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * column is final and only selects a switch branch. A value other than 0, 1 or 2 skips every
     * branch and only closes the popup.
     */
    WarningTypeItemClickListener(V3WarningAddActivity v3warningaddactivity, int i) {
        activity = v3warningaddactivity;
        column = i;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // column: 0 = warning type, 1 = warning choice, 2 = condition
        switch (column) {
            case 0:
                // Picking a new type resets choice and condition to their first entries. The
                // labels below therefore show entry 0 of the new type's arrays rather than indices
                // chosen under the old type.
                activity.pos_wc = 0;
                activity.pos_cd = 0;
                activity.pos_wt = position;
                activity.warning_type_btn.setText(activity.warning_type[activity.pos_wt]);
                // Type 0 is the only type that uses condition0 and prefills the limit from a
                // quote. Types 1 to 4 use condition1 and clear the limit, and type 1 alone shows
                // the percent label.
                if (activity.pos_wt == 0) {
                    activity.percent_text.setVisibility(View.GONE);
                    activity.warning_chose_btn.setText(activity.warning_chose0[activity.pos_wc]);
                    activity.condition_btn.setText(activity.condition0[activity.pos_cd]);
                    // listingList is indexed by pos_wc, so the choice position also picks a
                    // listing. A null entry clears the limit.
                    if (activity.listingList.get(activity.pos_wc) != null) {
                        // If the shared trade cache has a quote for the listing's name, it fills
                        // the limit. Otherwise a non-empty name is passed to
                        // SubscriptionManager.addRecentCode and the limit is left empty.
                        if (V3WarningAddActivity.CACHE_MANAGER.getTradeCache().findQuote(activity.listingList.get(activity.pos_wc).getName()) != null) {
                            // Conditions below 3 take the newest price, and conditions from 3 up
                            // take the previous close. Here pos_cd was just reset to 0, so the
                            // newest price is always used.
                            if (activity.pos_cd < 3) {
                                activity.limit_text.setText(V3WarningAddActivity.CACHE_MANAGER.getTradeCache().findQuote(activity.listingList.get(activity.pos_wc).getName())
                                        .getNewestPrice());
                            } else {
                                activity.limit_text.setText(V3WarningAddActivity.CACHE_MANAGER.getTradeCache().findQuote(activity.listingList.get(activity.pos_wc).getName())
                                        .getPrevClosePrice());
                            }
                            // Moving the cursor past the last character lets the user edit the
                            // prefilled price from its end. For a 6-character price such as
                            // 12.345, the selection index is 6.
                            activity.limit_text.setSelection(activity.limit_text.getText().toString().length());
                        } else {
                            if (!TextUtils.isEmpty(activity.listingList.get(activity.pos_wc).getName())) {
                                SubscriptionManager.getInstance()
                                        .addRecentCode(activity.listingList.get(activity.pos_wc).getName());
                            }
                            activity.limit_text.setText("");
                        }
                    } else {
                        activity.limit_text.setText("");
                    }
                } else if (activity.pos_wt == 1) {
                    activity.percent_text.setVisibility(View.VISIBLE);
                    activity.warning_chose_btn.setText(activity.warning_chose1[activity.pos_wc]);
                    activity.condition_btn.setText(activity.condition1[activity.pos_cd]);
                    // Types 1 to 4 never prefill the limit, so any price left over from type 0 is
                    // cleared.
                    activity.limit_text.setText("");
                } else if (activity.pos_wt == 2) {
                    activity.percent_text.setVisibility(View.GONE);
                    activity.warning_chose_btn.setText(activity.warning_chose2[activity.pos_wc]);
                    activity.condition_btn.setText(activity.condition1[activity.pos_cd]);
                    activity.limit_text.setText("");
                } else if (activity.pos_wt == 3) {
                    activity.percent_text.setVisibility(View.GONE);
                    activity.warning_chose_btn.setText(activity.warning_chose3[activity.pos_wc]);
                    activity.condition_btn.setText(activity.condition1[activity.pos_cd]);
                    activity.limit_text.setText("");
                } else if (activity.pos_wt == 4) {
                    activity.percent_text.setVisibility(View.GONE);
                    activity.warning_chose_btn.setText(activity.warning_chose4[activity.pos_wc]);
                    activity.condition_btn.setText(activity.condition1[activity.pos_cd]);
                    activity.limit_text.setText("");
                }
                break;
            case 1:
                // A choice click keeps the type, stores the new choice and resets the condition to
                // 0. The percent_text visibility stays as the last type click set it.
                activity.pos_wc = position;
                activity.pos_cd = 0;
                if (activity.pos_wt == 0) {
                    activity.warning_chose_btn.setText(activity.warning_chose0[activity.pos_wc]);
                    activity.condition_btn.setText(activity.condition0[activity.pos_cd]);
                    // This is the same quote prefill as on a type click, now using the newly
                    // picked listing. Because pos_cd is 0 again, the newest price is used.
                    if (activity.listingList.get(activity.pos_wc) != null) {
                        if (V3WarningAddActivity.CACHE_MANAGER.getTradeCache().findQuote(activity.listingList.get(activity.pos_wc).getName()) != null) {
                            if (activity.pos_cd < 3) {
                                activity.limit_text.setText(V3WarningAddActivity.CACHE_MANAGER.getTradeCache().findQuote(activity.listingList.get(activity.pos_wc).getName())
                                        .getNewestPrice());
                            } else {
                                activity.limit_text.setText(V3WarningAddActivity.CACHE_MANAGER.getTradeCache().findQuote(activity.listingList.get(activity.pos_wc).getName())
                                        .getPrevClosePrice());
                            }
                            activity.limit_text.setSelection(activity.limit_text.getText().toString().length());
                        } else {
                            if (!TextUtils.isEmpty(activity.listingList.get(activity.pos_wc).getName())) {
                                SubscriptionManager.getInstance()
                                        .addRecentCode(activity.listingList.get(activity.pos_wc).getName());
                            }
                            activity.limit_text.setText("");
                        }
                    } else {
                        activity.limit_text.setText("");
                    }
                } else if (activity.pos_wt == 1) {
                    activity.warning_chose_btn.setText(activity.warning_chose1[activity.pos_wc]);
                    activity.condition_btn.setText(activity.condition1[activity.pos_cd]);
                    activity.limit_text.setText("");
                } else if (activity.pos_wt == 2) {
                    activity.warning_chose_btn.setText(activity.warning_chose2[activity.pos_wc]);
                    activity.condition_btn.setText(activity.condition1[activity.pos_cd]);
                    activity.limit_text.setText("");
                } else if (activity.pos_wt == 3) {
                    activity.warning_chose_btn.setText(activity.warning_chose3[activity.pos_wc]);
                    activity.condition_btn.setText(activity.condition1[activity.pos_cd]);
                    activity.limit_text.setText("");
                } else if (activity.pos_wt == 4) {
                    activity.warning_chose_btn.setText(activity.warning_chose4[activity.pos_wc]);
                    activity.condition_btn.setText(activity.condition1[activity.pos_cd]);
                    activity.limit_text.setText("");
                }
                break;
            case 2:
                // A condition click changes only pos_cd. The choice label stays as it is; only the
                // condition label changes, plus the limit for type 0.
                activity.pos_cd = position;
                if (activity.pos_wt == 0) {
                    activity.condition_btn.setText(activity.condition0[activity.pos_cd]);
                    if (activity.listingList.get(activity.pos_wc) != null) {
                        if (V3WarningAddActivity.CACHE_MANAGER.getTradeCache().findQuote(activity.listingList.get(activity.pos_wc).getName()) != null) {
                            // Here pos_cd is the clicked position, so this branch matters. For
                            // example, position 1 fills the newest price, while position 3 or
                            // higher fills the previous close.
                            if (activity.pos_cd < 3) {
                                activity.limit_text.setText(V3WarningAddActivity.CACHE_MANAGER.getTradeCache().findQuote(activity.listingList.get(activity.pos_wc).getName())
                                        .getNewestPrice());
                            } else {
                                activity.limit_text.setText(V3WarningAddActivity.CACHE_MANAGER.getTradeCache().findQuote(activity.listingList.get(activity.pos_wc).getName())
                                        .getPrevClosePrice());
                            }
                            activity.limit_text.setSelection(activity.limit_text.getText().toString().length());
                        } else {
                            if (!TextUtils.isEmpty(activity.listingList.get(activity.pos_wc).getName())) {
                                SubscriptionManager.getInstance()
                                        .addRecentCode(activity.listingList.get(activity.pos_wc).getName());
                            }
                            activity.limit_text.setText("");
                        }
                    } else {
                        activity.limit_text.setText("");
                    }
                } else if (activity.pos_wt == 1 || activity.pos_wt == 2 || activity.pos_wt == 3 || activity.pos_wt == 4) {
                    activity.condition_btn.setText(activity.condition1[activity.pos_cd]);
                }
                break;
        }
        // The popup is dismissed only when it exists and is showing. The reference is then set to
        // null, so later code sees no open popup.
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
            activity.popupWindow = null;
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    final V3WarningAddActivity activity;
    final int column;
}
