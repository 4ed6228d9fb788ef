/*
 * First screen of the app: a two-page image pager with a dot marker, plus buttons to browse
 * without logging in, log in, open an account, or reach online customer service. onCreate binds
 * the views, initialises ChatService and then builds the pager, and the page listener keeps the
 * marker in step with the pager. Each path to MainActivity or OpenAccountActivity finishes this
 * activity so that back does not return here. Login goes through onActivityResult.
 */
package com.dx168.epmyg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.service.ChatService;
import com.dx168.framework.view.PagerMarkerView;

public class GuideActivity extends BaseActivity {
    @Bind(R.id.image_service) ImageView image_Service;
    @Bind(R.id.view_pager) ViewPager view_Pager;
    @Bind(R.id.point) PagerMarkerView point;
    @Bind(R.id.open_position) TextView openPosition;
    @Bind(R.id.loading_now) TextView loadingNow;
    @Bind(R.id.text_look) TextView text_look;
    @Bind(R.id.rl_service) RelativeLayout rl_Service;

    /**
     * Page header images. Its length sets both the page count and the marker's dot count, and
     * desImages is read at the same position, so both arrays need the same length.
     */
    private int[] vpImages = {
            R.drawable.investpicture,
            R.drawable.analyst
    };

    private int[] desImages = {
            R.drawable.twoguide,
            R.drawable.thirdguide
    };

    /**
     * Set by instantiateItem to the play image of the page it built most recently, and hidden
     * whenever a page is selected. It is null until the first page is built.
     */
    private ImageView play;
    private static final int REQUEST_CODE_LOGIN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        // ChatService is initialised each time this screen is created, and serview later calls
        // start on the same shared instance.
        ChatService.getInstance().init(this);
        initView();
    }


    /*
    初始化控件
     */
    private void initView() {
        point.setCount(vpImages.length);
        point.setDeviderSize(25);
        point.setRadius(10);
        point.setFocusColor(getResources().getColor(R.color.pointnomor));
        point.setNoFocusColor(getResources().getColor(R.color.pointfocus));


        text_look.setText("随便逛逛" + "  >");

        view_Pager.setAdapter(new MyViewPager());

        view_Pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position runs from 0 to getCount() - 1, which matches the dot count set in
                // initView, so dot 0 marks the first page.
                point.setCurrent(position);
                if (play != null) {
                    play.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    //进入该程序不登录 直接进入
    @OnClick(R.id.text_look)
    public void look(View v) {
        startActivity(MainActivity.class);
        finish();
    }

    //在线客服
    @OnClick(R.id.rl_service)
    public void serview(View v) {
        ChatService.getInstance().start(this);
    }

    //开户
    @OnClick(R.id.open_position)
    public void openPosition() {
        Intent intent = new Intent(this, OpenAccountActivity.class);
        startActivity(intent);
        finish();
    }


    //立即登录
    @OnClick(R.id.loading_now)
    public void load(View v) {
        // Only a RESULT_OK answer under REQUEST_CODE_LOGIN moves on to MainActivity. A cancelled
        // login leaves the user on this guide.
        startActivityForResult(LoginActivity.class, REQUEST_CODE_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                startActivity(MainActivity.class);
                finish();
            }
        }
    }


    public class MyViewPager extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own root view, which instantiateItem returns, so comparing
            // identity is enough.
            return view == object;
        }

        @Override
        public int getCount() {
            return vpImages.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated with a null parent and then added to container by hand, and
            // destroyItem removes the same view when the pager drops the page.
            View view = View.inflate(GuideActivity.this, R.layout.viewpage_item, null);
            play = (ImageView) view.findViewById(R.id.image_play);
            view.findViewById(R.id.images_title).setBackgroundResource(vpImages[position]);
            view.findViewById(R.id.image_des).setBackgroundResource(desImages[position]);
            container.addView(view);
            return view;
        }

    }
}
