/*
 * Home screen fragment: it inflates a pull-to-refresh layout, adds a top-bar child fragment and
 * finds an economy-info child fragment declared in the layout. It also shows an account overlay
 * whose button depends on the logged-in user's type, and adds or removes an analyst child fragment
 * when living-room bind and unbind events arrive. Visibility is broadcast through EventEmitter as
 * MAIN_FRAGMENT_VISIBLE or MAIN_FRAGMENT_INVISIBLE on resume, pause, hidden changes and after a
 * pull-down refresh. initView must fill the view fields before onViewCreated registers for events,
 * because onEvent uses them.
 */
package com.dx168.epmyg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Space;

import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.activity.OpenAccountActivity;
import com.dx168.epmyg.basic.BaseFragment;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.utils.BehaviorManager;
import com.dx168.framework.utils.EventEmitter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MainFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, EventEmitter.OnEventListener {
    /**
     * The tag lets initMainAnalystFragment and removeMainAnalystFragment find the same child, so
     * repeated bind or unbind events neither duplicate nor fail.
     */
    private static final String MAIN_ANALYST_FRAGMENT_TAG = "main_analyst_fragment_tag";
    private BGARefreshLayout mRefreshLayout;
    /**
     * Looked up by id in the child fragment manager and may be null, which
     * onBGARefreshLayoutBeginLoadingMore checks.
     */
    private MainEconomyInfoFragment fragmentMainEconomyInfo;
    /**
     * Its visibility follows the analyst fragment: gone after a bind, visible after an unbind.
     */
    private Space spaceAnalyst;

    /**
     * Shown for user types up to 2 and hidden for type 3; checkUserType leaves it unchanged for
     * any other type.
     */
    private RelativeLayout openAccountLayer;
    private Button openAccountBtn;
    private View layoutMain;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each registration passes this as both owner and listener, so all three keys arrive in
        // onEvent.
        EventEmitter.getDefault().register(this, YGEvent.MAIN_SPECIAL_COLUMN_LOADING_END, this);
        EventEmitter.getDefault().register(this, YGEvent.BIND_LIVING_ROOM, this);
        EventEmitter.getDefault().register(this, YGEvent.UNBIND_LIVING_ROOM, this);
    }

    private void initView(View view) {
        initRefreshLayout(view);
        initTopBar();
        // The cast throws if the fragment at this id is a different type; findFragmentById returns
        // null if none is there.
        fragmentMainEconomyInfo = (MainEconomyInfoFragment) getChildFragmentManager().findFragmentById(R.id.fragmentMainEconomyInfo);
        spaceAnalyst = (Space) view.findViewById(R.id.space_analyst);
        openAccountLayer = (RelativeLayout) view.findViewById(R.id.rl_layer);
        openAccountBtn = (Button) view.findViewById(R.id.btn_layer);
        layoutMain = view.findViewById(R.id.main_view);
    }

    private void initRefreshLayout(View view) {
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setDelegate(this);

        BGAMeiTuanRefreshViewHolder meiTuanRefreshViewHolder = new BGAMeiTuanRefreshViewHolder(getActivity(), true);
        meiTuanRefreshViewHolder.setPullDownImageResource(R.drawable.shape_blank_bg);
        meiTuanRefreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.bga_refresh_loding_my);
        meiTuanRefreshViewHolder.setRefreshingAnimResId(R.drawable.loding_my);
        meiTuanRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.refreing_background);

        mRefreshLayout.setRefreshViewHolder(meiTuanRefreshViewHolder);
        mRefreshLayout.setPullDownRefreshEnable(true);
    }

    private void initTopBar() {
        // commitAllowingStateLoss does not throw after the state is saved, but the change can be
        // lost if the fragment is restored.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.layoutMainTopBar, MainTopBarFragment.newInstance())
                .commitAllowingStateLoss();
    }

    private void checkUserType(){
        // getUserType is read again in each branch. Types 0 and 1 both take this first branch.
        if(LoginUser.get().getUserType() <= 1) {
            openAccountBtn.setText("极速开户");
            openAccountBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and exit calls bracket the click work for NBS click tracing.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    BehaviorManager.get().click("开户","skip","page:home");
                    startActivity(OpenAccountActivity.class);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            openAccountLayer.setVisibility(View.VISIBLE);
        }else if(LoginUser.get().getUserType() == 2){
            openAccountBtn.setText("激活账户");
            openAccountBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    BehaviorManager.get().click("激活","skip","page:home");
                    getContext().startActivity(new Intent(getContext(),OpenAccountActivity.class));
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            openAccountLayer.setVisibility(View.VISIBLE);
        }else if(LoginUser.get().getUserType() == 3){
            openAccountLayer.setVisibility(View.GONE);
        }
    }

    /**  下拉刷新 **/
    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // The refresh only emits MAIN_FRAGMENT_VISIBLE after 2000 ms so listeners can reload, then
        // stops the spinner whether or not they finished. mRefreshLayout is the same layout given
        // the delegate in initRefreshLayout.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventEmitter.getDefault().emit(YGEvent.MAIN_FRAGMENT_VISIBLE);
                mRefreshLayout.endRefreshing();
            }
        }, 2000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // True only when the economy-info child exists and reports it is loading more. The
        // load-more state is then ended by MAIN_SPECIAL_COLUMN_LOADING_END in onEvent.
        return fragmentMainEconomyInfo != null && fragmentMainEconomyInfo.isLoadSpecialColumnMore();
    }

    @Override
    public void onEvent(EventEmitter.EventKey eventKey, Object data) {
        // Keys are compared by reference, so only the YGEvent constants registered above match.
        if (eventKey == YGEvent.MAIN_SPECIAL_COLUMN_LOADING_END){
            mRefreshLayout.endLoadingMore();
        } else if (eventKey == YGEvent.BIND_LIVING_ROOM) {
            removeMainAnalystFragment();
            spaceAnalyst.setVisibility(View.GONE);
        } else if (eventKey == YGEvent.UNBIND_LIVING_ROOM) {
            initMainAnalystFragment();
            spaceAnalyst.setVisibility(View.VISIBLE);
        }
    }

    private void initMainAnalystFragment() {
        // Adds the analyst fragment only when no child with the tag exists, so a repeated unbind
        // adds nothing.
        Fragment mainAnalystFragment = getChildFragmentManager().findFragmentByTag(MAIN_ANALYST_FRAGMENT_TAG);
        if (mainAnalystFragment == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.layoutMainAnalyst, MainAnalystFragment.newInstance(), MAIN_ANALYST_FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
    }

    private void removeMainAnalystFragment() {
        Fragment mainAnalystFragment = getChildFragmentManager().findFragmentByTag(MAIN_ANALYST_FRAGMENT_TAG);
        // When no tagged child exists, as after a repeated bind, nothing is committed.
        if (mainAnalystFragment != null) {
            getChildFragmentManager().beginTransaction()
                    .remove(mainAnalystFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onResumeOrHiddenChanged() {
        super.onResumeOrHiddenChanged();
        // The overlay is checked again on every resume or hidden change, so it follows the current
        // user type.
        checkUserType();
        layoutMain.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Emits visible only when MainActivity shows tab 0, so a resume while another tab is
        // selected does not announce this fragment.
        if(getActivity() instanceof  MainActivity && ((MainActivity)getActivity()).getCurrentTab() == 0){
            EventEmitter.getDefault().emit(YGEvent.MAIN_FRAGMENT_VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Invisible is emitted on every pause, whatever tab is current.
        EventEmitter.getDefault().emit(YGEvent.MAIN_FRAGMENT_INVISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        // Hiding and showing this fragment send the same events as pause and resume.
        if(hidden){
            EventEmitter.getDefault().emit(YGEvent.MAIN_FRAGMENT_INVISIBLE);
        }else {
            EventEmitter.getDefault().emit(YGEvent.MAIN_FRAGMENT_VISIBLE);
        }
    }
}
