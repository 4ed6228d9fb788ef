/*
 * Paged list of pushed notes with pull-down refresh and load-more on scroll. onCreate wires the
 * retry button and loads the first page. onListViewInit sets up the list, the "all loaded" footer,
 * the last-updated label and item taps. loadData fetches one page over HTTP with the page number,
 * page size, token and user type. A refresh replaces the rows, a load-more appends them, and a
 * page shorter than the page size ends paging. The list field mirrors the adapter's rows and is
 * used to find the tapped note. DEFAULT_PAGE holds the page the next request asks for.
 */
package com.dx168.epmyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dx168.epmyg.R;
import com.dx168.epmyg.adapter.ImportantNoteAdapter;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.ListViewActivity;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.ImportantNote;
import com.dx168.epmyg.bean.MineNotesBean;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.utils.Env;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.SPUtils;
import com.dx168.epmyg.view.ErrorView;
import com.dx168.epmyg.view.pullrefreshview.PullToRefreshBase;
import com.dx168.framework.http.OKHttpCallback;
import com.dx168.framework.utils.ACache;
import com.dx168.framework.utils.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Headers;

public class ImportantNoteActivity extends ListViewActivity<ImportantNoteAdapter> implements Constants {
    /**
     * A reply holding at least one but fewer than this many notes is treated as the last page.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;
    /**
     * Current page, starting at 1. Pull-up increments it before loading, and any refresh load
     * resets it to 1.
     */
    private int DEFAULT_PAGE = 1;
    private TextView footView;
    private ErrorView error;
    /**
     * Mirrors the adapter's rows in the same order, so a list position minus the header count
     * indexes it.
     */
    private List<ImportantNote> list=new ArrayList<ImportantNote>();
    /**
     * Never reassigned in this class, so pull-down always loads with true and pull-up always loads
     * with false.
     */
    private boolean isRefresh=true;
    @Bind(R.id.view_empty)
    TextView view_empty;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_important_note;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        error = (ErrorView) errorView;
        error.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("on retry....");
                error.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                // Retry reloads the current page as a load-more, so rows that came back are
                // appended rather than replacing the list.
                loadData(false);
            }
        });
        //加载数据
        loadingView.setVisibility(View.VISIBLE);
        // The first load is not a refresh. DEFAULT_PAGE is still 1, so page 1 is appended to the
        // empty adapter through addData.
        loadData(false);


    }

    @Override
    protected void onListViewInit() {
        plv.setPullRefreshEnabled(true);
        // More rows come from scrolling to the end rather than from a pull-up gesture. Scroll
        // loading is switched off once the last page has arrived.
        plv.setPullLoadEnabled(false);
        plv.setScrollLoadEnabled(true);
        footView =new TextView(this);
        footView.setPadding(10,15,10,15);
        footView.setText("已经全部加载完毕");
        footView.setGravity(Gravity.CENTER);
        plv.getRefreshableView().setFooterDividersEnabled(false);
        // Time of the last pull-down, stored in shared preferences. It is 0 when the user has
        // never refreshed.
        long lastTime= (long) SPUtils.get(this,"lastTime",0L);
        plv.setLastUpdatedLabel(FormatUtil.time2Str(lastTime,"yyyy-MM-dd HH:mm:ss"));
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(isRefresh);
                // The time is saved when the refresh starts, not when it succeeds. A successful
                // refresh reads it back into the label.
                SPUtils.put(ImportantNoteActivity.this,"lastTime",System.currentTimeMillis());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                DEFAULT_PAGE += 1;
                loadData(!isRefresh);
            }
        });
        plv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a header or on the "all loaded" footer is ignored.
                int index = position - plv.getRefreshableView().getHeaderViewsCount();
                if(index < 0 || index >= list.size()){
                   return;
                }
                // The position less the header count is the index into list.
                ImportantNote note=list.get(index);
                Intent intent=new Intent(ImportantNoteActivity.this,ShareWebViewActivity.class);
                // jumpType picks the destination: 8 opens the account screen, 1 and 2 open
                // shareable web pages, 3 the trading plan, 4 the chat service, 5 and 6 a bridge
                // web view, and 7 account opening. Any other value does nothing.
                switch (note.jumpType){
                    case 8:{
                        MyAccountActivity.start(getContext(),true);
                    }break;
                    case 1:
                    {
                        intent.putExtra("url",note.jumpUrl);
                        String title = note.title;
                        // Activity notes without a title fall back to a fixed title.
                        if(TextUtils.isEmpty(title)) {
                            title = "活动";
                        }
                        intent.putExtra("title",title);
                        intent.putExtra("share_content",note.activityShare);
                        intent.putExtra("share_title",note.activityTitle);
                        startActivity(intent);
                    }break;
                    case 2:
                    {
                        intent.putExtra("url",note.jumpUrl);
                        intent.putExtra("title","文章");
                        intent.putExtra("share_content",note.articleShare);
                        intent.putExtra("share_title",note.articleTitle);
                        startActivity(intent);
                    }break;
                    case 3:
                    {
                        Intent intent1=new Intent(ImportantNoteActivity.this,TradePlanActivity.class);
                        // The trading plan page is opened at its "#teacher" anchor.
                        intent1.putExtra("url",note.jumpUrl+"#teacher");
                        startActivity(intent1);
                    }break;
                    case 4:
                    {
                        ChatService.getInstance().start(ImportantNoteActivity.this);
                    }break;
                    case 5:
                    {
                        openItem("视频",note);
                    }break;
                    case 6:
                    {
                        String liveRoomName = DataManager.getInstance().getLiveRoomName();
                        // Falls back to a fixed title when no live room name is stored.
                        if(TextUtils.isEmpty(liveRoomName)) liveRoomName = "直播室";
                        openItem(liveRoomName,note);
                    }break;
                    case 7:
                    {
                        startActivity(OpenAccountActivity.class);
                    }break;
                    default:
                        break;
                }
            }

            // Opens the note's jumpUrl in a bridge web view under the given title.
            private void openItem(String title, ImportantNote note) {
                BridgeWebViewActivity.start(ImportantNoteActivity.this, title, note.jumpUrl);
            }
        });
    }

    private void loadData(final boolean isRefresh) {
        Logger.d("on loadData....");
        Logger.d("page=="+DEFAULT_PAGE+"--pageSize="+DEFAULT_PAGE_SIZE+"--groupsId="+LoginUser.get().getUserType());
        // A refresh always requests page 1, and any other load uses the current page. For example,
        // after two pull-ups the page is 3, and a pull-down then asks for page 1.
        DEFAULT_PAGE =  isRefresh? 1:DEFAULT_PAGE;
        OkHttpUtils.get().tag(this)
                .url(Env.current().toolServer + "/pushMessageHistory/zp/list")
                .addParams("page", DEFAULT_PAGE+"")
                .addParams("pageSize", String.valueOf(DEFAULT_PAGE_SIZE))
                .addParams("token", LoginUser.get().getToken())
                .addParams("groupsId",LoginUser.get().getUserType()+"")
                .build()
                .execute(new OKHttpCallback<MineNotesBean>() {
                    @Override
                    public void onSuccess(int statusCode, Headers headers, String s, MineNotesBean mineNotesBean) {
                        // Only a non-null body with code 1 counts as success. Anything else shows
                        // the response text and the error view.
                        if(mineNotesBean!=null && mineNotesBean.code==1){
                            loadingView.setVisibility(View.GONE);
                            List<ImportantNote> vos = mineNotesBean.vos;
                            if (vos == null) {
                                vos = new ArrayList<>();
                            }
                            Logger.e(TAG, vos.toString());
                            if(vos.size()>0){
                                // The id of the first note on each non-empty page is cached under
                                // "note_id".
                                String id=vos.get(0).id+"";
                                ACache.get(getContext()).put("note_id", id);
                                view_empty.setVisibility(View.GONE);
                            }else if(adapter.getData()!=null && adapter.getData().size()==0){
                                view_empty.setVisibility(View.VISIBLE);
                            }else if (adapter.getData()==null){
                                view_empty.setVisibility(View.VISIBLE);
                            }
                            // A refresh that returns notes replaces both list and adapter data. A
                            // refresh that returns nothing leaves the old rows in place.
                            if (vos.size() > 0 && isRefresh ) {
                                list.clear();
                                long lastTime= (long) SPUtils.get(ImportantNoteActivity.this,"lastTime",0L);
                                plv.setLastUpdatedLabel(FormatUtil.time2Str(lastTime,"yyyy-MM-dd HH:mm:ss"));
                                list.addAll(vos);
                                adapter.setData(list);
                                // Undoes an earlier last-page state, removing the footer and
                                // turning scroll loading back on so paging can continue.
                                if(plv.getRefreshableView().getFooterViewsCount()>0){
                                    plv.setScrollLoadEnabled(true);
                                    plv.getRefreshableView().removeFooterView(footView);
                                }
                            } else if(vos.size()>0 && !isRefresh) {
                                // Appends to the adapter and to list together so that tap
                                // positions keep matching notes.
                                adapter.addData(vos);
                                list.addAll(vos);
                            }
                            // A page of 20 leaves paging open. A page of 7 ends it, adds the
                            // footer and stops scroll loading. An empty page leaves hasMoreData
                            // true.
                            if(vos !=null && vos.size()>0  && vos.size()<DEFAULT_PAGE_SIZE){
                                plv.setHasMoreData(false);
                                plv.getRefreshableView().addFooterView(footView);
                                plv.setScrollLoadEnabled(false);
                            }else{
                                plv.setHasMoreData(true);
                            }
                            // Both completion calls run whichever gesture started the load, so
                            // neither indicator is left spinning.
                            plv.onPullDownRefreshComplete();
                            plv.onPullUpRefreshComplete();


                        }else{
                            showLongToast(s);
                            loadingView.setVisibility(View.GONE);
                            error.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                            // Network failure shows the retry view. DEFAULT_PAGE keeps any
                            // increment made by pull-up.
                            showShortToast("数据请求失败");
                            loadingView.setVisibility(View.GONE);
                           error.setVisibility(View.VISIBLE);
                           Logger.d(TAG,e.toString());
                    }
                });
    }



}
