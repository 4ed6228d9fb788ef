/*
 * Shows the home-page star analyst carousel, a Banner whose pages each hold up to three analysts.
 * onCreateView wires the subtitle click and the banner, registers for the main-page-visible event,
 * and fetches once. Each later visibility event fetches again through getAnalyst. A successful
 * response goes through isDataChange, which keeps a copy of the last list in lastData, and only a
 * changed list is grouped into pages by dataEncapsulation and pushed with banner.update.
 * AnalystLoader then binds each page object to an AnalystLayoutView.
 */
package com.dx168.epmyg.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.BridgeWebViewActivity;
import com.dx168.epmyg.basic.BaseFragment;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.AnalystInfoBean;
import com.dx168.epmyg.bean.AnalystPageBean;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.rpc.http.DX168Subscriber;
import com.dx168.epmyg.utils.BehaviorManager;
import com.dx168.epmyg.utils.YGUtil;
import com.dx168.epmyg.view.AnalystLayoutView;
import com.dx168.epmyg.view.SubTitleView;
import com.dx168.framework.dxrpc.BindFragmentOperator;
import com.dx168.framework.utils.EventEmitter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The fragment is its own listener for subtitle clicks and for EventEmitter events, so it passes
 * itself as both.
 */
@NBSInstrumented
public class MainAnalystFragment extends BaseFragment implements View.OnClickListener,EventEmitter.OnEventListener {

    private SubTitleView subTitleView;
    private Banner banner;
    /**
     * Initial, empty image list handed to the banner in initBanner; later pages arrive through
     * banner.update, not through this list.
     */
    private List<AnalystPageBean> pageList = new ArrayList<>();
    /**
     * Handle of the request in flight, kept so a newer fetch can cancel it first.
     */
    private Subscription analystSubscription;
    /**
     * Copy of the last non-null analyst list that differed from the one before it; isDataChange
     * compares against it and replaces its contents.
     */
    private List<AnalystInfoBean> lastData = new ArrayList<>();

    /**
     * 主页明星分析师
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_analyst, container, false);

        // 标题
        subTitleView = view.findViewById(R.id.main_analyst_sub_title);
        subTitleView.setSubTitle("明星分析师");
        // The fragment itself handles this click, and onClick opens the full star analyst page.
        subTitleView.setOnClickListener(this);

        // 初始化Banner
        initBanner(view);

        // 监听首页可见状态
        EventEmitter.getDefault().register(this, YGEvent.MAIN_FRAGMENT_VISIBLE, this);

        // 请求数据
        getAnalyst();

        return view;
    }

    /**
     * 实例化
     */
    public static MainAnalystFragment newInstance() {
        MainAnalystFragment fragment = new MainAnalystFragment();
        return fragment;
    }

    @Override
    public void onEvent(EventEmitter.EventKey eventKey, Object result) {
        // Each time the main page reports it is visible, the list is fetched again; an unchanged
        // result leaves the banner alone.
        if (eventKey == YGEvent.MAIN_FRAGMENT_VISIBLE) {
            // 请求数据
            getAnalyst();
        }
    }

    /**
     * 初始化Banner
     */
    private void initBanner(View view) {
        banner = view.findViewById(R.id.analyst_banner);
        // Starts with the empty pageList, so the banner has no pages until the first changed
        // response arrives.
        banner.setImageLoader(new AnalystLoader())
                .setImages(pageList)
                .setIndicatorGravity(6)
                .start();
    }

    /**
     * 获取明星分析师列表
     */
    private void getAnalyst() {
        // Cancels the previous request so an older response cannot arrive after a newer fetch and
        // overwrite it.
        if (analystSubscription != null) {
            analystSubscription.unsubscribe();
        }
        analystSubscription = DX168API.get()
                .getAnalyst(LoginUser.get().getToken())
                .lift(new BindFragmentOperator<List<AnalystInfoBean>>(this))
                .subscribe(new DX168Subscriber<List<AnalystInfoBean>>() {
                    @Override
                    public void onSuccess(int code, String msg, List<AnalystInfoBean> data) {
                        // Any code other than 1 is ignored, and the banner stays as it was.
                        if (code != 1) {
                            // 无数据
                        } else {
                            // Must run before banner.update because it also records data into
                            // lastData, so the same list returned later yields false and skips a
                            // rebuild.
                            boolean isChange = isDataChange(data);
                            if (isChange) {
                                List<AnalystPageBean> list = dataEncapsulation(data);
                                banner.update(list);
                            }
                        }
                    }

                    // Failures are swallowed; the banner keeps its current pages.
                    @Override
                    public void onFailure(Throwable e) {
                    }
                });
    }

    /**
     * 判断数据是否变化
     */
    private boolean isDataChange(List<AnalystInfoBean> newData) {
        boolean isChange = false;
        // Null data counts as unchanged and leaves lastData as it was.
        if (newData == null) {
            isChange = false;
        } else if (!newData.equals(lastData)) {
            isChange = true;
            lastData.clear();
            lastData.addAll(newData);
        }
        return isChange;
    }

    /**
     * 数据封装成AnalystPageBean
     */
    private List<AnalystPageBean> dataEncapsulation(List<AnalystInfoBean> data) {
        List<AnalystPageBean> list = new ArrayList<>();
        if (data == null || data.size() == 0) {
            return list;
        } else {
            // Groups the list three at a time. With 7 analysts, i runs from 0 to 2 and gives pages
            // [0,1,2], [3,4,5] and [6], and only the left slot of the last page is set.
            for (int i = 0; i*3 < data.size(); i++) {
                AnalystPageBean analystPageBean = new AnalystPageBean();
                analystPageBean.setLeft(data.get(i*3));
                // The bounds checks leave middle and right unset on a short final page.
                if (i*3 + 1 < data.size()) {
                    analystPageBean.setMiddle(data.get(i*3 + 1));
                }
                if (i*3 + 2 < data.size()) {
                    analystPageBean.setRight(data.get(i*3 + 2));
                }
                list.add(analystPageBean);
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // The trace engine enter and exit calls bracket the click handling.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        BehaviorManager.get().click("明星分析师","skip","position:更多");
        // Only the subtitle registers this listener, so no view id check is needed.
        BridgeWebViewActivity.start(getContext(), "明星分析师",YGUtil.getTradePlanURL());
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 自定义图片加载器
     */
    class AnalystLoader implements ImageLoaderInterface<AnalystLayoutView> {

        @Override
        public AnalystLayoutView createImageView(Context context) {
            AnalystLayoutView view = new AnalystLayoutView(context);
            return view;
        }

        @Override
        public void displayImage(Context context, Object path, AnalystLayoutView imageView) {
            AnalystPageBean bean = null;

            // path is an element of the list given to the banner; anything other than an
            // AnalystPageBean leaves the view unchanged.
            if (path instanceof AnalystPageBean) {
                bean = (AnalystPageBean)path;
            }
            if (bean != null) {
                imageView.setData(bean);
            }
        }
    }
}
