/*
 * Loads the user's important notes and pages them locally. refresh records the refresh time,
 * fetches the notes in one request, saves the newest note's id and send time per username, and
 * splits the list into groups of ten. The page counter is shared with loadMore: refresh shows
 * group 0, and each later loadMore shows the next group, passing null once the groups run out.
 * onItemClick maps a note's jumpType to a destination: a web page, the trade plan, chat, a video
 * or live room, the account screens or a quote detail.
 */
package com.dx168.epmyg.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.dx168.epmyg.activity.BridgeWebViewActivity;
import com.dx168.epmyg.activity.MyAccountActivity;
import com.dx168.epmyg.activity.OpenAccountActivity;
import com.dx168.epmyg.activity.QuoteDetailActivity;
import com.dx168.epmyg.activity.ShareWebViewActivity;
import com.dx168.epmyg.activity.TradePlanActivity;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.ImportantNote;
import com.dx168.epmyg.bean.MineNotesBean;
import com.dx168.epmyg.presenter.contract.IImportantNoteContract;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.service.ChatService;
import com.dx168.framework.dxrpc.BindActivityOperator;
import com.dx168.framework.dxrpc.DXSubscriber;
import com.dx168.framework.dxrpc.Response;
import com.dx168.framework.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class ImportantNotePresenter extends BasePresenter implements IImportantNoteContract.IImportantNotePresenter, Constants {

    private final IImportantNoteContract.IImportantNoteView view;
    /**
     * Pending refresh request; it is cancelled at the start of the next refresh, so an older
     * response cannot overwrite newer groups.
     */
    private Subscription subscription;
    /**
     * Maps a page index to its notes; getGroup rebuilds it on every successful refresh.
     */
    private Map<Integer, List<ImportantNote>> mImportantNotesGroup = new HashMap<>();
    /**
     * Index of the next group to hand to the view.
     */
    private int page = 0;

    public ImportantNotePresenter(IImportantNoteContract.IImportantNoteView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void refresh() {
        // Written before the request is made, so it is updated even when the refresh fails.
        SPUtils.put(view.getBaseActivity(), "lastTime", System.currentTimeMillis());

        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Reset before the request; page only advances inside the success callback.
        page = 0;
        subscription = DX168API.get()
                .pushMessage(LoginUser.get().getToken(), "1", "100", LoginUser.get().getUserType() + "")
                .lift(new BindActivityOperator<>(view.getBaseActivity()))
                .subscribe(new DXSubscriber<MineNotesBean>() {
                    @Override
                    public void onSuccess(Response<MineNotesBean> response) {
                        List<ImportantNote> mImportantNotes = response.getData().vos;
                        if (mImportantNotes == null) {
                            mImportantNotes = new ArrayList<>();
                        }
                        if (mImportantNotes != null && mImportantNotes.size() > 0) {
                            // The first note in the response is treated as the newest. Its id and
                            // sendTime are saved under keys prefixed with the username, so each
                            // account keeps its own marker.
                            SPUtils.put(view.getBaseActivity(), LoginUser.get().getUsername() + "note_id", mImportantNotes.get(0).id + "");
                            SPUtils.put(view.getBaseActivity(), LoginUser.get().getUsername() + "note_lastTime", mImportantNotes.get(0).sendTime + "");
                        }
                        for (int i = 0; i < mImportantNotes.size(); i++) {
                            ImportantNote voss = mImportantNotes.get(i);
                            // For jumpType 15 notes, the content is moved into the title and the
                            // content field is emptied.
                            if (voss.jumpType == 15) {
                                voss.title = voss.content;
                                voss.content = "";
                            }
                        }
                        getGroup(mImportantNotes);
                        // Shows group 0 and advances page to 1; an empty response has no group 0,
                        // so the view receives null.
                        view.onRefreshComplete(mImportantNotesGroup.get(page++));
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        view.onRefreshFailure();
                    }
                });
    }

    @Override
    public void loadMore() {
        // No request is made here. For example, 25 notes give groups 0, 1 and 2 of sizes 10, 10
        // and 5; after a refresh, the first two loadMore calls return groups 1 and 2, the third
        // returns null, and page keeps growing.
        view.onLoadMoreComplete(mImportantNotesGroup.get(page++));
    }

    // Splits the notes into pages of ten, keyed by page index
    private void getGroup(List<ImportantNote> mImportantNotes) {
        // Index i goes to group i / 10, so indexes 0–9 form group 0 and 10–19 form group 1; the
        // first note of each group creates that group's list.
        mImportantNotesGroup = new HashMap<>();
        for (int i = 0; i < mImportantNotes.size(); i++) {
            if (mImportantNotesGroup.get(i / 10) == null) {
                List<ImportantNote> mList = new ArrayList<>();
                mList.add(mImportantNotes.get(i));
                mImportantNotesGroup.put(i / 10, mList);
            } else {
                mImportantNotesGroup.get(i / 10).add(mImportantNotes.get(i));
            }
        }
    }

    @Override
    public void onItemClick(ImportantNote importantNote) {
        // This intent is used only by cases 1 and 2; the other cases build their own navigation,
        // and any jumpType not listed does nothing.
        Intent intent = new Intent(view.getBaseActivity(), ShareWebViewActivity.class);
        switch (importantNote.jumpType) {
            case 1:
                intent.putExtra("url", importantNote.jumpUrl);
                String title = importantNote.title;
                if (TextUtils.isEmpty(title)) {
                    title = "活动";
                }
                intent.putExtra("title", title);
                intent.putExtra("share_content", importantNote.activityShare);
                intent.putExtra("share_title", importantNote.activityTitle);
                view.getBaseActivity().startActivity(intent);
                break;
            case 2:
                intent.putExtra("url", importantNote.jumpUrl);
                intent.putExtra("title", "文章");
                intent.putExtra("share_content", importantNote.articleShare);
                intent.putExtra("share_title", importantNote.articleTitle);
                view.getBaseActivity().startActivity(intent);
                break;
            case 3:
                Intent li = new Intent(view.getBaseActivity(), TradePlanActivity.class);
                // The "#teacher" fragment is appended to the note's URL before the trade plan
                // opens.
                li.putExtra("url", importantNote.jumpUrl + "#teacher");
                view.getBaseActivity().startActivity(li);
                break;
            case 4:
                ChatService.getInstance().start(view.getBaseActivity());
                break;
            case 5:
                openItem("视频", importantNote);
                break;
            case 6:
                // Uses the live room name from DataManager when it is set, and a fixed default
                // name otherwise.
                String liveRoomName = DataManager.getInstance().getLiveRoomName();
                if (!TextUtils.isEmpty(liveRoomName)) {
                    openItem(liveRoomName, importantNote);
                } else {
                    openItem("直播室", importantNote);
                }
                break;
            case 7:
                view.getBaseActivity().startActivity(OpenAccountActivity.class);
                break;
            case 8:
                MyAccountActivity.start(view.getBaseActivity(), false);
                break;
            case 15:
                if (!TextUtils.isEmpty(importantNote.tradeCode)) {
                    QuoteDetailActivity.startQuoteActivity(view.getBaseActivity(), importantNote.tradeCode);
                } else {
                    Toast.makeText(view.getBaseActivity(), "tradeCode值为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Opens BridgeWebViewActivity with the given name and the note's jumpUrl.
     */
    private void openItem(String name, ImportantNote voss) {
        BridgeWebViewActivity.start(view.getBaseActivity(), name, voss.jumpUrl);
    }
}
