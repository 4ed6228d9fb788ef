/*
 * Shows a banner whose background and one or two action images come from resource ids supplied by
 * an adapter, and sends taps to a listener. setIndexBannerAdapter registers an observer, and each
 * change rebuilds the images from the adapter's resource map and shows or hides the whole banner.
 * Bitmaps are decoded through a helper that keeps weak references in a static map keyed by
 * resource id, so all banner instances share a decoded image while some view still holds it. Tap
 * handlers read the line type, current index and permission type from the same adapter to choose a
 * listener callback.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nortevio.chart.R;
import com.nortevio.chart.adapter.IndexBannerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The constructor inflates R.layout.widget_index_banner and at once attaches click handlers to the
 * close and both action views, so that layout must contain all three ids.
 */
@NBSInstrumented
public class IndexBannerView extends RelativeLayout {
    private ImageView closeVIew;
    private ImageView action2View;
    private ImageView action1View;
    private IndexBannerListener indexBannerListener;

    private IndexBannerAdapter indexBannerAdapter;

    /**
     * 记录 指标banner的 图片资源信息
     */
    private static Map<Integer, WeakReference<Bitmap>> drawableCache = new HashMap<>();
    /**
     * A null resource map hides the banner entirely. A non-null map sets the background and the
     * first action image, and the second action view is shown only when its image decodes to a
     * bitmap.
     */
    private IndexBannerAdapter.IndexBannerObserver indexBannerObserver = new IndexBannerAdapter.IndexBannerObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            Map<String, Integer> indexBannerResMap = indexBannerAdapter.getIndexBannerResMap();
            if (indexBannerResMap != null) {
                // A missing "background_res" key makes getDrawable return null, so the
                // BitmapDrawable is built with no bitmap.
                setBackgroundDrawable(new BitmapDrawable(getResources(), getDrawable(indexBannerResMap, "background_res")));
                action1View.setImageBitmap(getDrawable(indexBannerResMap, "action1_res"));
                // The second action view is set to GONE rather than INVISIBLE, so an absent
                // "action2_res" frees its space in the layout.
                Bitmap action2 = getDrawable(indexBannerResMap, "action2_res");
                if (action2 != null) {
                    action2View.setVisibility(View.VISIBLE);
                    action2View.setImageBitmap(action2);
                } else {
                    action2View.setVisibility(View.GONE);
                }
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        }
    };

    public IndexBannerView(Context context) {
        this(context, null);
    }

    public IndexBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes the layout's views children of this
        // RelativeLayout, which the findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.widget_index_banner, this, true);
        closeVIew = (ImageView) findViewById(R.id.iv_close);
        action1View = (ImageView) findViewById(R.id.iv_action1);
        action2View = (ImageView) findViewById(R.id.iv_action2);


        closeVIew.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler keeps its body between this enter call and the matching exit
                // call on the tracing engine.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (indexBannerListener != null) {
                    indexBannerListener.onClose(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        action1View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (indexBannerListener != null) {
                    // Whenever a listener is set, this reads the adapter, so setIndexBannerAdapter
                    // must have been called before the first tap.
                    String code = indexBannerAdapter.getLineType();
                    String title = indexBannerAdapter.getCurrentIndex();
                    // Three permission types lead to onApplyPermission, APPLY_ALL_TJ_PERMISSION
                    // leads to callPhone, and a value that matches no case calls nothing.
                    switch (indexBannerAdapter.getPermissionType()) {
                        case QK_PERMISSION:
                            indexBannerListener.onApplyPermission(v, code, title);
                            break;
                        case REGISTER_TJ:
                            indexBannerListener.onRegister(v, code, title);
                            break;
                        case BIND_PHONE:
                            indexBannerListener.onBindPhone(v, code, title);
                            break;
                        case OPEN_ACCOUNT:
                            indexBannerListener.onOpenAccount(v, code, title);
                            break;
                        case QKT_PERMISSION:
                            indexBannerListener.onApplyPermission(v, code, title);
                            break;
                        case LOGIN:
                            indexBannerListener.onLogin(v, code, title);
                            break;
                        case BY_PERMISSION:
                            indexBannerListener.onApplyPermission(v, code, title);
                            break;
                        case APPLY_ALL_TJ_PERMISSION:
                            indexBannerListener.callPhone(v, code, title);
                            break;
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        action2View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (indexBannerListener != null) {
                    String code = indexBannerAdapter.getLineType();
                    String title = indexBannerAdapter.getCurrentIndex();
                    indexBannerListener.onHowUse(v, code, title);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public IndexBannerAdapter getIndexBannerAdapter() {
        return indexBannerAdapter;
    }

    /**
     * Until the adapter notifies a change, the banner stays as inflated. A null adapter fails here
     * because registerObserver is called on it.
     */
    public void setIndexBannerAdapter(IndexBannerAdapter indexBannerAdapter) {
        this.indexBannerAdapter = indexBannerAdapter;
        this.indexBannerAdapter.registerObserver(indexBannerObserver);
    }

    public void setIndexBannerListener(IndexBannerListener indexBannerListener) {
        this.indexBannerListener = indexBannerListener;
    }

    @Nullable
    private Bitmap getDrawable(Map<String, Integer> indexBannerResMap, String key) {
        Bitmap bitmap = null;
        Integer res = indexBannerResMap.get(key);
        if (res == null) {
            return null;
        }
        if (drawableCache.get(res) == null || drawableCache.get(res).get() == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // 默认是Bitmap.Config.ARGB_8888，使用RGB_565会比使用ARGB_8888少消耗2倍的内存
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // Dithering softens the banding that comes from reducing colors to RGB_565.
            options.inDither = true;
            bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
                    res, options);
            // Only a weak reference is stored, so the static map never keeps a bitmap alive by
            // itself; the views displaying it do.
            drawableCache.put(res, new WeakReference<Bitmap>(bitmap));
        } else {
            bitmap = drawableCache.get(res).get();
        }
        return bitmap;
    }


    /**
     * Callbacks for banner taps. Every one except onClose also receives the adapter's line type as
     * code and its current index as title.
     */
    public interface IndexBannerListener {
        /**
         * 点击请求权限，只申请 权限
         *
         * @param v the view
         */
        void onApplyPermission(View v, String code, String title);

        /**
         * 申请全部权限
         *
         * @param v the view
         */
        void callPhone(View v, String code, String title);

        /**
         * 登录
         *
         * @param v the view
         */
        void onLogin(View v, String code, String title);

        /**
         * 关闭
         *
         * @param v the view
         */
        void onClose(View v);


        /**
         * 怎么用 点击
         *
         * @param v the view
         */
        void onHowUse(View v, String code, String title);


        /**
         * 注册
         *
         * @param v the view
         */
        void onRegister(View v, String code, String title);

        /**
         * 开户
         *
         * @param v the view
         */
        void onOpenAccount(View v, String code, String title);

        /**
         * 绑定手机号
         *
         * @param v the view
         */
        void onBindPhone(View v, String code, String title);


    }
}
