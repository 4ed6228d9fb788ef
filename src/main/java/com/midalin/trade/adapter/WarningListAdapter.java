/*
 * Shows a list of alert settings. Each row has the alert type, its choice, the condition value,
 * the last trigger time, a yes/no validity flag, a start-to-end period and a checkbox for
 * multi-select. Checkbox states live in the static V3WarningActivity.hashMap, keyed by row
 * position and shared with that activity. setWarnings and setCheckMode rebuild or reset that map,
 * and getView reads it to tick each box. Type and choice labels come from string-array resources
 * loaded in the constructor, while type 0 alerts describe a quote from the client-info cache
 * instead.
 */
package com.midalin.trade.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.StockQuote;
import com.midalin.core.model.http.StockQuoteCache;
import com.midalin.trade.R;
import com.midalin.trade.activity.V3WarningActivity;
import com.midalin.trade.db.WarningInfo;
import com.midalin.trade.utils.TradeFormatUtils;

import java.util.HashMap;
import java.util.Vector;

public class WarningListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Vector<WarningInfo> warnings;
    private String[] warningTypes;
    /**
     * Because this is static, the AppCache instance is taken once when the class loads, while
     * riskInfo is read per adapter instance.
     */
    private static final AppCache cache = AppCache.getInstance();
    private StockQuoteCache riskInfo = cache.getClientInfo();
    private int checkMode = 0;//0为不勾选,如果为1时则为勾选
    /**
     * These placeholders are replaced in the constructor by resource arrays. getView indexes them
     * with the alert's getWChose value, which must fall within the loaded array.
     */
    private String[] riskChoices = {"风险值"};
    private String[] equityChoices = {"当前权益"};
    private String[] availableFundChoices = {"可用资金"};
    private String[] floatProfitChoices = {"总浮动盈亏"};

    /**
     * A null list becomes an empty Vector, so getCount never sees null.
     */
    public WarningListAdapter(Context context, Vector<WarningInfo> warnings) {
        if (warnings != null) {
            this.warnings = warnings;
        } else {
            this.warnings = new Vector<WarningInfo>();
        }
        inflater = LayoutInflater.from(context);
        warningTypes = context.getResources().getStringArray(R.array.v3_wraning_type);
        riskChoices = context.getResources().getStringArray(R.array.v3_wraning_chose1);
        equityChoices = context.getResources().getStringArray(R.array.v3_wraning_chose2);
        availableFundChoices = context.getResources().getStringArray(R.array.v3_wraning_chose3);
        floatProfitChoices = context.getResources().getStringArray(R.array.v3_wraning_chose4);
    }

    /**
     * 格式化自定义条件, 例如 "现价 > 143.49"
     */
    private String formatCondition(StockQuote info) {
        if (info == null)
            return "";
        return info.getPrevClose() + " " + info.getCode() + " "
                + TradeFormatUtils.getDirectionText(info.getChangeRate());
    }

    public WarningInfo getWarning(int position) {
        return warnings.get(position);
    }

    /**
     * When the new list's size differs from the map's size, the selection map is rebuilt with
     * every position unchecked; an equal size keeps existing ticks. For example, a map of 3
     * entries and a new list of 5 give a new map with keys 0 to 4, all false. An empty list leaves
     * an empty map. A null map with a non-empty list stays null. A null list becomes empty with an
     * empty map. notifyDataSetChanged follows in every case.
     */
    public void setWarnings(Vector<WarningInfo> warnings) {
        if (warnings != null) {
            this.warnings = warnings;
            if (warnings.size() == 0) {
                V3WarningActivity.hashMap = new HashMap<Integer, Boolean>();
            }
            if (V3WarningActivity.hashMap != null && warnings.size() > V3WarningActivity.hashMap.size()) {
                V3WarningActivity.hashMap = new HashMap<Integer, Boolean>();
                for (int i = 0; i < warnings.size(); i++) {
                    V3WarningActivity.hashMap.put(i, false);
                }
            } else if (V3WarningActivity.hashMap != null && warnings.size() < V3WarningActivity.hashMap.size()) {
                V3WarningActivity.hashMap = new HashMap<Integer, Boolean>();
                for (int i = 0; i < warnings.size(); i++) {
                    V3WarningActivity.hashMap.put(i, false);
                }
            }
        } else {
            this.warnings = new Vector<WarningInfo>();
            V3WarningActivity.hashMap = new HashMap<Integer, Boolean>();
        }
        notifyDataSetChanged();
    }

    /**
     * Mode 0 unticks positions 0 to size-1 in an existing map. Mode 1 creates an all-false map
     * only when none exists, so earlier ticks survive. Any other mode changes nothing.
     */
    public void setCheckMode(int mode) {
        if (mode == 0) {
            checkMode = mode;
            if (V3WarningActivity.hashMap != null)
                for (int i = 0; i < warnings.size(); i++) {
                    V3WarningActivity.hashMap.put(i, false);
                }
        } else if (mode == 1) {
            checkMode = mode;
            if (V3WarningActivity.hashMap == null) {
                V3WarningActivity.hashMap = new HashMap<Integer, Boolean>();
                for (int i = 0; i < warnings.size(); i++) {
                    V3WarningActivity.hashMap.put(i, false);
                }
            }
        }

    }

    @Override
    public int getCount() {
        return warnings.size();
    }

    @Override
    public Object getItem(int position) {
        return getWarning(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WarningItemHolder holder;
        if (convertView == null) {
            holder = new WarningItemHolder(this);
            convertView = inflater.inflate(R.layout.v3_warning_item, null);
            holder.label1 = (TextView) convertView.findViewById(R.id.warning_type);
            holder.label2 = (TextView) convertView.findViewById(R.id.warning_chose);
            holder.label3 = (TextView) convertView.findViewById(R.id.warning_condition);
            holder.label4 = (TextView) convertView.findViewById(R.id.current_trigger_time);
            holder.label5 = (TextView) convertView.findViewById(R.id.isvalid);
            holder.label6 = (TextView) convertView.findViewById(R.id.starttime_endtime);
            holder.selectBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (WarningItemHolder) convertView.getTag();
        }

        // Mode 0 uses INVISIBLE rather than GONE, so the box keeps its space and the row layout
        // does not shift between modes.
        if (checkMode == 0) {
            holder.selectBox.setVisibility(View.INVISIBLE);
        } else if (checkMode == 1) {
            holder.selectBox.setVisibility(View.VISIBLE);
        }

        // Ticks are restored from the shared map on every bind because a recycled view keeps the
        // last row's checked state. With a null or empty map, the box keeps whatever state the
        // recycled view had.
        if (V3WarningActivity.hashMap != null && V3WarningActivity.hashMap.size() != 0) {
            if (V3WarningActivity.hashMap.get(position) == true && holder.selectBox != null)
                holder.selectBox.setChecked(true);
            else
                holder.selectBox.setChecked(false);
        }

        WarningInfo warning = warnings.get(position);
        // getWType must be a numeric string indexing warningTypes. Types 1 to 4 also use getWChose
        // as an index into their own choice array; for example, type 2 with choice "0" shows
        // equityChoices[0].
        holder.label1.setText(warningTypes[Integer.valueOf(warning.getWType())]);
        if ("0".equals(warning.getWType())) {
            // Type 0 treats getWChose as a quote key, so an empty key or a key with no cached
            // quote leaves the choice text blank.
            if (!TextUtils.isEmpty(warning.getWChose()) && riskInfo.getQuote(warning.getWChose()) != null)
                holder.label2.setText(formatCondition(riskInfo.getQuote(warning.getWChose())));
            else
                holder.label2.setText("");
            holder.label3.setText(warning.getConditionValue());
        } else if ("1".equals(warning.getWType())) {
            holder.label2.setText(riskChoices[Integer.valueOf(warning.getWChose())]);
            holder.label3.setText(warning.getConditionValue());
        } else if ("2".equals(warning.getWType())) {
            holder.label2.setText(equityChoices[Integer.valueOf(warning.getWChose())]);
            holder.label3.setText(warning.getConditionValue());
        } else if ("3".equals(warning.getWType())) {
            holder.label2.setText(availableFundChoices[Integer.valueOf(warning.getWChose())]);
            holder.label3.setText(warning.getConditionValue());
        } else if ("4".equals(warning.getWType())) {
            holder.label2.setText(floatProfitChoices[Integer.valueOf(warning.getWChose())]);
            holder.label3.setText(warning.getConditionValue());
        }

        holder.label4.setText(TextUtils.isEmpty(warning.getCurrentTriggerTime()) ? "--" : warning.getCurrentTriggerTime());
        // A validity flag of 1 shows the yes label; any other value shows the no label.
        if (warning.getIsValid() == 1) {
            holder.label5.setText("是");
        } else {
            holder.label5.setText("否");
        }
        holder.label6.setText(warning.getStartTime() + " 至 " + warning.getEndTime());
        final CheckBox cb = holder.selectBox;
        // A new listener per bind ties the box to the position now shown.
        holder.selectBox.setOnClickListener(new WarningCheckListener(this, cb, position));

        return convertView;
    }

}
