/*
 * Abstract base for a K-line chart strip that holds a group of index tabs and an optional settings
 * button. Construction inflates the subclass's layout, lets the subclass fill the settings-adapter
 * map and the tab map, asks it to choose the current tab, marks that tab selected and attaches a
 * click handler to every tab. A tab click moves the selection, refreshes the settings button's
 * image and clickability, and reports the switch to the listener. The settings button reports the
 * current index and opens the settings list activity, and setting changes raised by adapters are
 * passed to the same listener.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nortevio.chart.ChartFragment;
import com.nortevio.chart.R;
import com.nortevio.chart.activity.SettingListActivity;
import com.nortevio.chart.adapter.IndexSettingBaseAdapter;
import com.nortevio.chart.config.ThemeConfig;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public abstract class KlineIndexContainerBase extends RelativeLayout {
    protected Context context;
    /**
     * Selected tab; setCurrentIndex must assign it, because initIndexes uses it right away, and
     * tab clicks replace it.
     */
    protected IndexTab currentIndex;
    /**
     * Filled by addIndexes; only the values are used here, as the tabs that get click handlers.
     */
    protected Map<String, IndexTab> indexes = new HashMap<String, IndexTab>();
    private Map<String, IndexSettingBaseAdapter> indexSettingAdapters = new HashMap<>();
    /**
     * Starts at DEFAULT so switch, setting and show-setting events have a target before
     * setOnIndexChangedListener is called.
     */
    protected OnIndexChangedListener onIndexChangedListener = OnIndexChangedListener.DEFAULT;
    /**
     * Hands adapter setting changes to whatever onIndexChangedListener is current when the change
     * fires.
     */
    protected IndexSettingBaseAdapter.OnIndexSettingChangedListener onIndexSettingChangedListener = new IndexSettingBaseAdapter.OnIndexSettingChangedListener() {
        @Override
        public void onIndexSettingChanged(String indexName) {
            onIndexChangedListener.onIndexSettingChanged(indexName);
        }
    };
    private View anchor;
    public ChartFragment.ChartListener chartListener;
    private ImageView indexSetting;
    /**
     * Static, so all containers share one cache keyed by drawable resource id; weak references let
     * bitmaps be collected and decoded again on the next request.
     */
    private static SparseArray<WeakReference<Bitmap>> drawableCache = new SparseArray<>(2);

    public void setChartListener(ChartFragment.ChartListener chartListener) {
        this.chartListener = chartListener;
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    public void setOnIndexChangedListener(OnIndexChangedListener onIndexChangedListener) {
        this.onIndexChangedListener = onIndexChangedListener;
    }

    public IndexSettingBaseAdapter.OnIndexSettingChangedListener getOnIndexSettingChangedListener() {
        return onIndexSettingChangedListener;
    }

    public KlineIndexContainerBase(Context context) {
        super(context);
        init(context, null);
    }

    public KlineIndexContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public KlineIndexContainerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The layout is inflated before initSettingButton so findViewById can find the button, and
     * initIndexes runs first because enableIndexSetting reads currentIndex.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(getLayoutResource(), this);

        addIndexSettingAdapters(context, indexSettingAdapters);

        initIndexes();
        initSettingButton();
        anchor = this;

        setupSytle();
    }

    private void setupSytle() {
        setBackgroundColor(ThemeConfig.themeConfig.indexType.background);
    }

    protected abstract void addIndexSettingAdapters(Context ctx, Map<String, IndexSettingBaseAdapter> indexSettingAdapters);

    protected abstract int getLayoutResource();

    /**
     * Returns the cached bitmap while it is still alive; otherwise decodes the resource as RGB_565
     * (two bytes per pixel, no alpha) and caches a weak reference to it.
     */
    private Bitmap getBitmap(int image) {
        Bitmap bmp = null;
        if (drawableCache.get(image) != null && drawableCache.get(image).get() != null) {
            bmp = drawableCache.get(image).get();
        } else {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = false;
            options.inPurgeable = true;
            bmp = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), image, options);
            drawableCache.put(image, new WeakReference<Bitmap>(bmp));
        }
        return bmp;
    }

    private void initIndexes() {
        addIndexes(indexes);
        setCurrentIndex();
        currentIndex.setSelected(true);

        // Every tab gets its own handler that compares it with currentIndex at click time.
        for (View index : indexes.values()) {
            index.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // Clicking the tab that is already current does nothing; otherwise the new tab
                    // is selected before the old one is cleared, and the listener receives the old
                    // and new types.
                    if (!TextUtils.equals(((IndexTab)view).getIndexType(), currentIndex.getIndexType())) {
                        IndexTab ori = currentIndex;
                        currentIndex = (IndexTab)view;
                        currentIndex.setSelected(true);
                        ori.setSelected(false);
                        enableIndexSetting(currentIndex);
                        onIndexChangedListener.onIndexSwitched(ori.getIndexType(), currentIndex.getIndexType());
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    private void initSettingButton() {
        // The button is optional; layouts without it skip all setting-button handling.
        indexSetting = (ImageView)findViewById(R.id.btn_index_setting);
        if (indexSetting != null) {
            enableIndexSetting(currentIndex);
            indexSetting.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // The listener is told which index is current before the settings activity is
                    // started from this view's context.
                    onIndexChangedListener.onShowIndexSetting(currentIndex.getIndexType());
                    getContext().startActivity(new Intent(getContext(), SettingListActivity.class));
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    public String getCurrentIndex() {
        return currentIndex.getIndexType();
    }

    protected abstract void addIndexes(Map<String, IndexTab> indexes);

    protected abstract void setCurrentIndex();

    /**
     * Has no effect without a settings button; the tab must be non-null because isEnableSetting is
     * read from it. Disabled tabs show the disable image and make the button unclickable.
     */
    public void enableIndexSetting(IndexTab indexTab) {
        if (indexSetting != null) {
            if (indexTab.isEnableSetting()) {
                indexSetting.setImageBitmap(getBitmap(ThemeConfig.themeConfig.indexSetting.btn_setting_enable));
                indexSetting.setClickable(true);
            } else {
                indexSetting.setImageBitmap(getBitmap(ThemeConfig.themeConfig.indexSetting.btn_setting_disable));
                indexSetting.setClickable(false);
            }
        }
    }

    /**
     * Applies the same background to every adapter that addIndexSettingAdapters registered.
     */
    public void setSettingViewBackground(int defaultBackground) {
        for (IndexSettingBaseAdapter indexSettingAdapter : indexSettingAdapters.values()) {
            indexSettingAdapter.setBackground(defaultBackground);
        }
    }
}
