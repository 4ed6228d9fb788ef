/*
 * A RelativeLayout row that inflates item_settinglist into itself and shows the SettingView_name
 * XML attribute in its text view. getIndexName reads that text back, so whatever the text view
 * currently holds is returned as the index name.
 */
package com.nortevio.chart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevio.chart.R;

public class SettingView extends RelativeLayout {
  private TextView tv_settingName;

  public SettingView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The layout is inflated before initAttrs because initAttrs writes into tv_settingName.
    View view = inflate(context, R.layout.item_settinglist, this);

    tv_settingName = (TextView) view.findViewById(R.id.tv_settingname);

    initAttrs(attrs, 0);
  }

  public SettingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    View view = inflate(context, R.layout.item_settinglist, this);

    tv_settingName = (TextView) view.findViewById(R.id.tv_settingname);

    initAttrs(attrs, defStyleAttr);
  }

  private void initAttrs(AttributeSet attrs, int defStyleAttr) {
    // Both constructors pass their defStyleAttr, and the one without it passes 0.
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SettingView, defStyleAttr, 0);

    try {
      String indexName = typedArray.getString(R.styleable.SettingView_name);
      tv_settingName.setText(indexName);
    } finally {
      // Recycled in finally, so the TypedArray is released even if reading or setting the text
      // throws.
      typedArray.recycle();
    }
  }

  public String getIndexName() {
    return tv_settingName.getText().toString();
  }
}
