/*
 * Handles every click on the add or edit warning screen. Picker buttons open popups whose lists
 * depend on the selected warning type, the time fields open a time picker, and four toggle texts
 * each flip a flag and swap an icon. Confirm validates the limit text, builds a WarningInfo from
 * the activity's selections and inserts or updates it through the activity's dao. The indices
 * pos_wt, pos_wc, pos_cd and pos_ts live in the activity, and this listener only reads them. After
 * a successful save, the warning list adapter and WarningManager are both reloaded.
 */
package com.midalin.trade.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.midalin.core.utils.CommonUtils;
import com.midalin.trade.R;
import com.midalin.trade.control.WarningManager;
import com.midalin.trade.db.WarningInfo;
import com.midalin.trade.utils.DialogToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class WarningAddClickListener implements View.OnClickListener {
    final private V3WarningAddActivity activity;

    WarningAddClickListener(V3WarningAddActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();

        if (id == R.id.back_btn) {
            activity.finish();
        } else if (id == R.id.warning_type_btn) {
            // The last argument to showPopupWindow differs per button: 0 here, 1 for the
            // chosen-item button and 2 for the condition button.
            activity.showPopupWindow((Button) v, activity.warning_type, 0);
        } else if (id == R.id.warning_chose_btn) {
            // Which item list is shown depends on the current pos_wt. A value outside 0 to 4 shows
            // no popup at all.
            if (activity.pos_wt == 0) {
                activity.showPopupWindow((Button) v, activity.warning_chose0, 1);
            } else if (activity.pos_wt == 1) {
                activity.showPopupWindow((Button) v, activity.warning_chose1, 1);
            } else if (activity.pos_wt == 2) {
                activity.showPopupWindow((Button) v, activity.warning_chose2, 1);
            } else if (activity.pos_wt == 3) {
                activity.showPopupWindow((Button) v, activity.warning_chose3, 1);
            } else if (activity.pos_wt == 4) {
                activity.showPopupWindow((Button) v, activity.warning_chose4, 1);
            }
        } else if (id == R.id.condition_btn) {
            // Type 0 has its own condition list, and every other type shares condition1.
            if(activity.pos_wt==0 ){
                activity.showPopupWindow((Button) v, activity.condition0, 2);
            }else {
                activity.showPopupWindow((Button) v, activity.condition1, 2);
            }
        } else if (id == R.id.start_time_text) {
            // Both time fields use one picker method, which is given the text view it should fill.
            activity.showTimerPicker(activity.start_time_text);
        } else if (id == R.id.stop_time_text) {
            activity.showTimerPicker(activity.stop_time_text);
        } else if (id == R.id.open_window_text) {
            if (activity.flag_window == false) {
                // drawable_2 is shown when the flag turns true and drawable2 when it turns false.
                // setBounds with the minimum size is required because setCompoundDrawables draws a
                // drawable only within bounds already set on it.
                activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2
                        .getMinimumHeight());
                activity.open_window_text.setCompoundDrawables(activity.drawable_2, null, null, null);
                activity.flag_window = true;
            } else {
                activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2
                        .getMinimumHeight());
                activity.open_window_text.setCompoundDrawables(activity.drawable2, null, null, null);
                activity.flag_window = false;
            }
        } else if (id == R.id.open_voice_text) {
            if (activity.flag_voice == false) {
                // Same toggle as the window option, applied to the voice flag and its text.
                activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2
                        .getMinimumHeight());
                activity.open_voice_text.setCompoundDrawables(activity.drawable_2, null, null, null);
                activity.flag_voice = true;
            } else {
                activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2
                        .getMinimumHeight());
                activity.open_voice_text.setCompoundDrawables(activity.drawable2, null, null, null);
                activity.flag_voice = false;
            }
        } else if (id == R.id.vibrative_text) {
            if (activity.flag_vibrative == false) {
                // Same toggle again, for the vibration flag.
                activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2
                        .getMinimumHeight());
                activity.vibrative_text.setCompoundDrawables(activity.drawable_2, null, null, null);
                activity.flag_vibrative = true;

            } else {
                activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2
                        .getMinimumHeight());
                activity.vibrative_text.setCompoundDrawables(activity.drawable2, null, null, null);
                activity.flag_vibrative = false;

            }
        } else if (id == R.id.is_valid_text) {
            if (activity.flag_valid == false) {
                // flag_valid later decides whether the saved warning gets isValid 1 or 0.
                activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2
                        .getMinimumHeight());
                activity.is_valid_text.setCompoundDrawables(activity.drawable_2, null, null, null);
                activity.flag_valid = true;
            } else {
                activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2
                        .getMinimumHeight());
                activity.is_valid_text.setCompoundDrawables(activity.drawable2, null, null, null);
                activity.flag_valid = false;
            }
        } else if (id == R.id.cancel_btn) {
            activity.finish();
        } else if (id == R.id.confirm_btn) {
            // Checks run in order and stop at the first failure: empty, not numeric, negative
            // (allowed only for type 4), too many decimals, then above 100000000.
            if(activity.limit_text.getText().toString().length() <= 0 ){
                String content = activity.getResources().getString(R.string.v3_warning_limit_not_empty);
                DialogToastUtils.showToast(activity,content);
            } else if (!CommonUtils.isNumber(activity.limit_text.getText().toString())
                    && !activity.limit_text.getText().toString().equals("0")){
                String content = activity.getResources().getString(R.string.v3_warning_limit_only_digit);
                DialogToastUtils.showToast(activity,content);
            }else if(activity.pos_wt != 4 && Double.valueOf(activity.limit_text.getText().toString())<0){
                //仅类型4的预警值可为负数
                String content = activity.getResources().getString(R.string.v3_warning_limit_no_negative);
                DialogToastUtils.showToast(activity,content);
            }else {

                // For type 0 the allowed decimal count follows the newest quote price of the
                // chosen item. num stays 0 if the item, its name, its quote or its price is
                // missing. Example: if countDecimalPlaces gives 1 for the price and 2 for the
                // limit, then 2 > 1 rejects the input.
                if(activity.pos_wt==0) {                //行情预警单独判断
                    int num = 0;    //品种的小数位
                    if ((activity.listingList.get(activity.pos_wc) != null) && !TextUtils.isEmpty(activity.listingList.get(activity.pos_wc)
                            .getName())
                            && activity.CACHE_MANAGER.getTradeCache().findQuote((activity.listingList.get(activity.pos_wc)).getName()) != null
                            && !TextUtils.isEmpty(activity.CACHE_MANAGER.getTradeCache().findQuote((activity.listingList.get
                            (activity.pos_wc)).getName()).getNewestPrice())) {
                        num = Integer.valueOf(CommonUtils.countDecimalPlaces(activity.CACHE_MANAGER.getTradeCache().findQuote((activity
                                .listingList.get(activity.pos_wc)).getName()).getNewestPrice()));
                    }
                    if (Integer.valueOf(CommonUtils.countDecimalPlaces(activity.limit_text.getText().toString())) > num) {
                        // A num of 0 or 1 shows the integer-only message. A num of 2 or more
                        // builds a toast naming the allowed count; for example, num 3 allows at
                        // most 3 decimals.
                        if (num == 1) {
                            String content = activity.getResources().getString(R.string
                                    .v3_warning_quation_limit_value_only_integer);
                            DialogToastUtils.showToast(activity, content);
                        } else if (num == 0) {
                            String content = activity.getResources().getString(R.string
                                    .v3_warning_quation_limit_value_only_integer);
                            DialogToastUtils.showToast(activity, content);
                        } else {
                            String content = "该预警阈值最多输入" + num + "位小数";
                            DialogToastUtils.showToast(activity, content);
                        }
                        // Each early return calls the trace exit itself, because the exit at the
                        // end of onClick would be skipped.
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                }else {
                    // Types other than 0 allow at most two decimal places, whatever item is
                    // chosen.
                    if (Integer.valueOf(CommonUtils.countDecimalPlaces(activity.limit_text.getText().toString())) > 2) {
                        String content = activity.getResources().getString(R.string
                                .v3_warning_quation_limit_value_only_two_decimals);
                        DialogToastUtils.showToast(activity, content);
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                }
                // The bound is strict: exactly 100000000 passes, but 100000000.01 is rejected. No
                // lower bound is checked here, so type 4 may go below zero.
                if (Double.parseDouble(activity.limit_text.getText().toString()) > 100000000) {
                    String content = "该预警阈值最多输入为100000000";
                    DialogToastUtils.showToast(activity, content);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                WarningInfo warning = new WarningInfo();
                if (activity.warnpageType == 1)//换为修改数据的id
                {
                    // In edit mode the first element of updatewarning must be a decimal integer
                    // string. Integer.valueOf parses it into the id that the later update targets.
                    // In add mode the id is left unset.
                    warning.setId(Integer.valueOf(activity.updatewarning.get(0)));
                }
                // The three indices are joined as decimal digits with no separator. Example:
                // pos_wt 0, pos_wc 12 and pos_cd 1 give "0121".
                warning.setType(("" + activity.pos_wt + activity.pos_wc + activity.pos_cd).trim());
                warning.setWType(Integer.toString(activity.pos_wt));
                // Cases 0 to 4 differ only in WChose and the condition value text. Type 0 stores
                // the chosen item's name instead of its index, and type 1 appends a percent sign.
                // Example: condition text "above" and limit "5" give "above 5%" for type 1 and
                // "above 5" for the others.
                switch (activity.pos_wt) {
                    case 0:
                        warning.setWChose(activity.listingList.get(activity.pos_wc).getName());
                        warning.setCondition(Integer.toString(activity.pos_cd));
                        warning.setLimitData(activity.limit_text.getText().toString());
                        warning.setConditionValue(activity.condition_btn.getText().toString() + " " + activity
                                .limit_text.getText().toString());
                        break;
                    case 1:
                        warning.setWChose(Integer.toString(activity.pos_wc));
                        warning.setCondition(Integer.toString(activity.pos_cd));
                        warning.setLimitData(activity.limit_text.getText().toString());
                        warning.setConditionValue(activity.condition_btn.getText().toString() + " " + activity
                                .limit_text.getText().toString() + "%");
                        break;
                    case 2:
                        warning.setWChose(Integer.toString(activity.pos_wc));
                        warning.setCondition(Integer.toString(activity.pos_cd));
                        warning.setLimitData(activity.limit_text.getText().toString());
                        warning.setConditionValue(activity.condition_btn.getText().toString() + " " + activity
                                .limit_text.getText().toString());
                        break;
                    case 3:
                        warning.setWChose(Integer.toString(activity.pos_wc));
                        warning.setCondition(Integer.toString(activity.pos_cd));
                        warning.setLimitData(activity.limit_text.getText().toString());
                        warning.setConditionValue(activity.condition_btn.getText().toString() + " " + activity
                                .limit_text.getText().toString());
                        break;

                    case 4:
                        warning.setWChose(Integer.toString(activity.pos_wc));
                        warning.setCondition(Integer.toString(activity.pos_cd));
                        warning.setLimitData(activity.limit_text.getText().toString());
                        warning.setConditionValue(activity.condition_btn.getText().toString() + " " + activity
                                .limit_text.getText().toString());
                        break;
                    // Any other pos_wt leaves WChose, condition, limit data and condition value
                    // unset on the warning.
                    default:
                        break;
                }
                warning.setStartTime(activity.start_time_text.getText().toString());
                warning.setEndTime(activity.stop_time_text.getText().toString());
                // times2int maps the time selection index pos_ts to the stored limit time.
                warning.setLimitTime(activity.times2int.get(activity.pos_ts));
                // The three notice flags are combined by the activity into a single notice type
                // value.
                warning.setNoticeType(activity.getWarningHintType(activity.flag_window, activity.flag_voice,
                        activity.flag_vibrative));
                if (activity.flag_valid == true) {
                    warning.setIsValid(1);
                } else {
                    warning.setIsValid(0);
                }

                if (activity.warnpageType == 0)//直接添加
                {
                    // A result of -1 counts as failure. In that case no toast appears, the screen
                    // stays open and nothing is reloaded.
                    if (activity.dao.insertWarning(warning) != -1) {
                        Toast toast = Toast.makeText(activity, "添加成功", 1000);
                        toast.show();
                        activity.finish();
                        // The list screen is refreshed through its static instance with every
                        // warning re-queried from the dao. WarningManager is then told to reload
                        // its warnings.
                        V3WarningActivity.getInstance().getAdapter().setWarnings(activity.dao
                                .queryWarnings());
                        WarningManager.getInstance().reloadWarnings();
                    }
                } else if (activity.warnpageType == 1) //修改数据
                {
                    // isResetTriggerTime decides whether this edit clears the last trigger time.
                    // Otherwise the value held in element 10 of updatewarning is kept.
                    if (activity.isResetTriggerTime(warning)) {
                        warning.setCurrentTriggerTime("--");    //重置上次触发时间
                    } else {
                        warning.setCurrentTriggerTime(activity.updatewarning.get(10));
                    }
                    // Failure handling matches the add path: on -1 no toast appears, the screen
                    // stays open and no reload happens.
                    if (activity.dao.updateWarning(warning) != -1) {
                        Toast toast = Toast.makeText(activity, "修改成功", 1000);
                        toast.show();
                        activity.finish();
                        V3WarningActivity.getInstance().getAdapter().setWarnings(activity.dao
                                .queryWarnings());
                        WarningManager.getInstance().reloadWarnings();
                    }
                }
            }


        }
        // This exit pairs with the enter at the top for every path that does not return early.
        NBSEventTraceEngine.onClickEventExit();
    }
}
