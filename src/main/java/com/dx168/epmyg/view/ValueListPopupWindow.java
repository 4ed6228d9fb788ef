/*
 * Shows a full-screen popup that lists strings, marks one row as checked, and reports a tapped row
 * to a listener together with a matching "PMEC.*" type code. The constructor turns the incoming
 * type code into a row index (productType), sets up dismissal and then calls setValues. setValues
 * builds the adapter, the row binder and the click handler on its first call only; later calls
 * just replace the data. The row binder and the click handler share productType: a tap stores its
 * position there and redraws the list, so the checked mark follows the last tap.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.Constants;
import com.dx168.framework.utils.Logger;

import java.util.Arrays;

public class ValueListPopupWindow extends PopupWindow implements Constants {
    private final Context mContext;
    private final ListView lv;
    private SmartBeanArrayAdapter<String> mAdapter;
    private String[] mValues;
    private int mCurrentIndex;
    private OnValueChangedListener mOnValueChangedListener;
    /**
     * Index of the checked row. The constructor maps four known type codes to 0..3, and any other
     * code leaves it at 0.
     */
    private int productType = 0;

    public ValueListPopupWindow(Context context, String[] values, String type) {
        super(View.inflate(context, R.layout.popup_value_list, null));

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Example: "PMEC.GDPD" gives 2, so the third row is drawn checked.
        if (TextUtils.equals(type, "PMEC.GDAG")) {
            productType = 0;
        }else if (TextUtils.equals(type, "PMEC.GDAGV")) {
                productType = 1;
        }else if (TextUtils.equals(type, "PMEC.GDPD")) {
                productType = 2;
        }else if (TextUtils.equals(type, "PMEC.GDPT")) {
                productType = 3;
        }

        mContext = context;
        lv = (ListView) getContentView().findViewById(R.id.lv);

        // A tap on the view_dismiss area of the layout closes the popup.
        getContentView().findViewById(R.id.view_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setOutsideTouchable(true);
        setFocusable(true);
        // A background drawable is set together with outside-touchable so that touches outside the
        // window can dismiss it; without a background, some platform versions ignore outside
        // touches.
        setBackgroundDrawable(new BitmapDrawable());
        setValues(values);
    }

    public void setValues(String[] values) {
        mValues = values;
        // Reset to 0 for each new array and not changed anywhere else in this class, so
        // getCurrentIndex does not follow taps.
        mCurrentIndex = 0;

        Logger.e("values: " + Arrays.toString(values));
        // The adapter and its listeners are created only once; later calls skip this block and
        // only swap the data below.
        if (mAdapter == null) {
            mAdapter = new SmartBeanArrayAdapter<>(mContext, R.layout.list_item_value_list, ValueListViewHolder.class);
            mAdapter.setViewBinder(new SmartBeanArrayAdapter.ViewBinder() {
                @Override
                public void bindData(int position, Object holderObj, Object item) {
                    ValueListViewHolder vh = (ValueListViewHolder) holderObj;
                    // The highlighted row is chosen by productType, not by mCurrentIndex.
                    if (position == productType) {
                        vh.tv_name.setTextColor(mContext.getResources().getColor(R.color.value_list_text_checked));
                        vh.iv.setVisibility(View.VISIBLE);
                    }else{
                        vh.tv_name.setTextColor(mContext.getResources().getColor(R.color.value_list_text_default));
                        vh.iv.setVisibility(View.GONE);
                    }
                    vh.tv_name.setText(item.toString());
                }
            });
            lv.setAdapter(mAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Logger.e("currentIndex: " + position);
                    // The tap is recorded first so that notifyDataSetChanged rebinds every row
                    // with the new checked position.
                    productType = position;
                    mAdapter.notifyDataSetChanged();
                    if (mOnValueChangedListener != null){
                        // Maps the tapped position back to the same codes the constructor accepts;
                        // a position above 3 keeps "PMEC.GDAG". Example: position 1 gives
                        // "PMEC.GDAGV".
                        String type = "PMEC.GDAG";
                        if (position == 0){
                            type = "PMEC.GDAG";
                        }else if (position == 1){
                            type = "PMEC.GDAGV";
                        }else if (position == 2){
                            type = "PMEC.GDPD";
                        }else if (position == 3){
                            type = "PMEC.GDPT";
                        }
                        // The value reported is taken from the array most recently passed to
                        // setValues, at the tapped position.
                        mOnValueChangedListener.onValueChanged(ValueListPopupWindow.this, type, mValues[productType]);
                    }
                }
            });
        }
        // The list shown is a fixed-size view over the given array.
        mAdapter.setData(Arrays.asList(values));
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setOnValueChangedListener(OnValueChangedListener l) {
        mOnValueChangedListener = l;
    }

    /**
     * Receives the popup, the type code matching the tapped row and that row's string.
     */
    public interface OnValueChangedListener {
        void onValueChanged(ValueListPopupWindow window, String type, String value);
    }

    /**
     * Its three fields are filled by the generated ViewBinder when a row view is created.
     */
    public static final class ValueListViewHolder extends SmartBeanArrayAdapter.ViewHolder {
        @Bind(R.id.rl_container)
        View rl_container;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.iv)
        ImageView iv;
    }
}
