/*
 * Drop-down for choosing a chart indicator: items are display labels, and the indexes map turns a
 * label into an indicator code. Selecting an item stores the old code in previousIndex and the new
 * one in currentIndex. It then notifies the IDxSpinnerSelect callback and, after it, the
 * OnIndexChangedListener. setOnLineTypeChanged rebuilds the item list from the permissions for a
 * symbol and line type and reselects MA. The setCurrentIndex and setDefaultSelectedIndex methods
 * move the selection by code.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.nortevio.chart.R;
import com.nortevio.chart.config.CustomIndexPermission;
import com.nortevio.chart.config.IndexPermissionHelper;
import com.nortevio.chart.config.UserPermission;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DxSpinner extends Spinner {
    /**
     * Maps each label to its code. Two labels, "乾坤" and "易", both map to QK, so a lookup from code
     * to label is not unique for QK.
     */
    protected Map<String, String> indexes = new HashMap<>();
    private ArrayAdapter spinnerAdapter;
    /**
     * Starts as a default listener so the selection handler can call it without a null check.
     */
    protected OnIndexChangedListener onIndexChangedListener = OnIndexChangedListener.DEFAULT;

    protected String currentIndex;
    protected String previousIndex;

    private IDxSpinnerSelect mSelect;
    private static final String DEFAULT_SELECTED_INDEX = "MA";
    /**
     * Codes that are listed only when a permission grants them; MA and BOLL are not gated.
     */
    private static final List<String> DYNAMIC_INDEXES = Lists.newArrayList("TJ", "QK", "QKT", "BY");

    public DxSpinner(Context context) {
        super(context);
        initView(context);
    }

    public DxSpinner(Context context, int mode) {
        super(context, mode);
        initView(context);
    }

    public DxSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The first adapter holds only MA until setOnLineTypeChanged supplies the permitted list.
        String[] arrays = new String[]{"MA"};
        spinnerAdapter = new ArrayAdapter<>(context, R.layout.spinner_checked_text, arrays);
        if (Build.VERSION.SDK_INT >= 17) {
            // A raw pixel offset, applied only on API 17 and above.
            setDropDownVerticalOffset(40);
        }
        setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // previousIndex must be saved before currentIndex is overwritten so the listener
                // gets both. currentIndex becomes null if the label has no entry in indexes.
                previousIndex = currentIndex;
                // Reads the spinnerAdapter field at call time, so it sees whichever adapter was
                // set last.
                String val = (String) spinnerAdapter.getItem(position);
                currentIndex = indexes.get(val);
                if (mSelect != null) {
                    mSelect.onItemSelected(view, position, id);
                }
                onIndexChangedListener.onIndexSwitched(previousIndex, currentIndex);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        setAdapter(spinnerAdapter);
        // The map is filled here, after the adapter is set, because setCurrentIndex needs both.
        initIndexes();
    }

    private void initIndexes() {
        indexes.put("博弈矩阵", "BY");
        indexes.put("乾坤图", "QKT");
        indexes.put("乾坤", "QK");
        indexes.put("易", "QK");
        indexes.put("太极", "TJ");
        indexes.put("MA", "MA");
        indexes.put("BOLL", "BOLL");
        setCurrentIndex();
    }

    /**
     * 根据品种和周期，重新设置下拉框
     */
    public void setOnLineTypeChanged(String sid, String lineType) {
        List<CustomIndexPermission> indexPermissions = IndexPermissionHelper.getIndexPermissions(sid, lineType);
        List<String> tempList = new ArrayList<>();
        // MA and BOLL head every rebuilt list, whatever the permissions say.
        tempList.add("MA");
        tempList.add("BOLL");
        for (CustomIndexPermission indexPermission : indexPermissions) {
            // Codes outside DYNAMIC_INDEXES, or with hasIndex false, add nothing.
            if (DYNAMIC_INDEXES.contains(indexPermission.indexType) && indexPermission.hasIndex) {
                if (indexPermission.indexType.equals("QK")) {
                    int serverId = UserPermission.getInstance().serverId;
                    // For serverId 1 the QK index is labelled "易", which also maps to QK in
                    // indexes.
                    if (serverId == 1) {
                        tempList.add("易");
                    } else {
                        tempList.add("乾坤");
                    }
                } else {
                    // QK is handled above because it has two labels. TJ, QKT and BY each have
                    // exactly one label, so this lookup finds it.
                    String key = getValueByType(indexPermission.indexType);
                    if (key != null) {
                        tempList.add(key);
                    }
                }
            }
        }

        // The field is reassigned as well as set on the spinner, because the selection handler and
        // setCurrentIndex read items through the field.
        spinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_checked_text, tempList);
        setAdapter(spinnerAdapter);
        // After every rebuild the selection returns to MA, and the earlier choice is dropped.
        setCurrentIndex();
    }

    /**
     * Returns the first label whose code equals type, in HashMap iteration order. It returns null
     * for a null type or an unknown code.
     */
    private String getValueByType(String type) {
        if (type != null) {
            Set<Map.Entry<String, String>> entries = indexes.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                if (entry != null && type.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
            return null;
        }
        return null;
    }

    protected void setCurrentIndex() {
        // currentIndex is set to MA even if no item matches, so it can disagree with the visible
        // selection.
        currentIndex = DEFAULT_SELECTED_INDEX;
        for (int i = 0; i < spinnerAdapter.getCount(); i++) {
            String val = indexes.get(spinnerAdapter.getItem(i));
            if (val.equals(currentIndex)) {
                setSelection(i);
                break;
            }
        }
    }

    /**
     * Unlike the no-argument version, this takes any code and skips labels missing from indexes. A
     * code that is absent from the list still updates currentIndex while the selection stays where
     * it was.
     */
    public void setCurrentIndex(String index) {
        currentIndex = index;
        for (int i = 0; i < spinnerAdapter.getCount(); i++) {
            String val = indexes.get(spinnerAdapter.getItem(i));
            // items with no entry in indexes are skipped
            if (val != null && val.equals(currentIndex)) {
                setSelection(i);
                break;
            }
        }
    }

    public void setOnIndexChangedListener(OnIndexChangedListener onIndexChangedListener) {
        this.onIndexChangedListener = onIndexChangedListener;
    }

    /**
     * 设置默认选择项
     */
    public void setDefaultSelectedIndex() {
        // Moves the selection to MA without writing currentIndex; that field changes only if the
        // selection handler runs.
        for (int i = 0; i < spinnerAdapter.getCount(); i++) {
            String val = indexes.get(spinnerAdapter.getItem(i));
            if (val.equals(DEFAULT_SELECTED_INDEX)) {
                setSelection(i);
                break;
            }
        }
    }

    public String getCurrentIndex() {
        return currentIndex;
    }

    public interface IDxSpinnerSelect {
        void onItemSelected(View view, int position, long id);
    }

    /**
     * The callback runs before onIndexChangedListener. By then currentIndex already holds the new
     * code.
     */
    public void setIDxSpinnerSelect(IDxSpinnerSelect select) {
        this.mSelect = select;
    }
}
