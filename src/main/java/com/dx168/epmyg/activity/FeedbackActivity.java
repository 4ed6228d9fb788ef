/*
 * Shows a feedback conversation from the Umeng feedback SDK as a chat list and lets the user send
 * new messages. onCreate loads the default conversation, attaches the adapter and starts a loop
 * that syncs every 5 seconds; pull-to-refresh and sending also sync. Results arrive through the
 * SyncListener callbacks, which redraw the list and scroll down when the last reply is new. The
 * adapter reads directly from the conversation's reply list.
 */
package com.dx168.epmyg.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.BaseActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

public class FeedbackActivity extends BaseActivity implements SyncListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.fb_reply_list)
    ListView listView;

    @Bind(R.id.fb_send_content)
    EditText inputEdit;

    @Bind(R.id.fb_reply_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    private Conversation conversation;

    /**
     * Id of the newest reply already scrolled to. notifyRunnable compares against it so the list
     * does not jump again for the same reply. It starts null, so the first redraw with replies
     * always scrolls.
     */
    private String lastReplyId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        conversation = new FeedbackAgent(this).getDefaultConversation();
        // Every adapter method dereferences conversation, so attaching the adapter only after
        // conversation is assigned keeps getCount from reading null.
        listView.setAdapter(adapter);
        // Starts the sync loop immediately. looper_r reposts itself, so this single post keeps a
        // sync running every 5 s.
        mHandler.post(looper_r);
    }

    @Override
    public void onReceiveDevReply(List<Reply> list) {
        // The refresh spinner stops on every reply callback, even an empty one; a null or empty
        // list skips the redraw.
        swipeRefreshLayout.setRefreshing(false);
        if (list == null || list.size() < 1) {
            return;
        }
        runOnUiThread(notifyRunnable);
    }

    @Override
    public void onSendUserReply(List<Reply> list) {
        runOnUiThread(notifyRunnable);
    }

    @OnClick(R.id.fb_send_btn)
    public void onClickBtnSend() {
        String content = inputEdit.getText().toString();
        // The field is cleared before the emptiness check, so blank input just empties the field
        // and adds no reply.
        inputEdit.getEditableText().clear();
        if (!TextUtils.isEmpty(content)) {
            conversation.addUserReply(content);
            conversation.sync(this);
        }
    }

    @Override
    public void onRefresh() {
        conversation.sync(this);
    }

    /**
     * Redraws first, then scrolls unless the last reply's id equals lastReplyId. With no replies
     * there is nothing to compare, and it scrolls anyway.
     */
    private Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
            if (conversation.getReplyList().size() > 0) {
                String replyId = conversation.getReplyList().get(conversation.getReplyList().size() - 1).reply_id;
                if (replyId.equals(lastReplyId))
                    return;
                lastReplyId = replyId;
            }
            listView.setSelection(listView.getBottom());
        }
    };

    /**
     * Each run syncs and then schedules the next run 5000 ms later on mHandler.
     */
    private Runnable looper_r = new Runnable() {
        @Override
        public void run() {
            conversation.sync(FeedbackActivity.this);
            mHandler.postDelayed(looper_r, 5000);
        }
    };

    /**
     * Two view types make ListView recycle rows only between replies of the same kind: a reply
     * whose type is dev_reply is type 1, and anything else is type 0.
     */
    private BaseAdapter adapter = new BaseAdapter() {

        private final int VIEW_TYPE_USER = 0x00;

        private final int VIEW_TYPE_DEV = 0x01;

        @Override
        public int getCount() {
            return conversation.getReplyList().size();
        }

        @Override
        public Object getItem(int position) {
            return conversation.getReplyList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            Reply mReply = conversation.getReplyList().get(position);
            return "dev_reply".equals(mReply.type) ? VIEW_TYPE_DEV : VIEW_TYPE_USER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Reply mReply = conversation.getReplyList().get(position);
            ViewHolder viewHolder;
            // A row is inflated only when no recycled view is passed in. The holder keeps its four
            // child views in the tag, so later binds skip findViewById.
            if (convertView == null) {
                if (getItemViewType(position) == VIEW_TYPE_DEV) {
                    convertView = LayoutInflater.from(FeedbackActivity.this).inflate(R.layout.custom_fb_user_reply, null);
                } else {
                    convertView = LayoutInflater.from(FeedbackActivity.this).inflate(R.layout.custom_fb_dev_reply, null);
                }
                viewHolder = new ViewHolder();
                viewHolder.replyContent = (TextView) convertView.findViewById(R.id.fb_reply_content);
                viewHolder.replyProgressBar = (ProgressBar) convertView.findViewById(R.id.fb_reply_progressBar);
                viewHolder.replyStateFailed = (ImageView) convertView.findViewById(R.id.fb_reply_state_failed);
                viewHolder.replyTime = (TextView) convertView.findViewById(R.id.fb_reply_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.replyContent.setText(mReply.content);
            // Send-state icons are updated only for user replies; for other types they stay as the
            // layout or recycled row left them. not_sent shows the failed icon and sending shows
            // the progress bar.
            if ("user_reply".equals(mReply.type)) {
                if ("not_sent".equals(mReply.status)) {
                    viewHolder.replyStateFailed.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.replyStateFailed.setVisibility(View.GONE);
                }
                if ("sending".equals(mReply.status)) {
                    viewHolder.replyProgressBar.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.replyProgressBar.setVisibility(View.GONE);
                }
            }

            // Hidden first so a recycled row does not keep a time from its earlier position.
            viewHolder.replyTime.setVisibility(View.GONE);
            if (position + 1 < conversation.getReplyList().size()) {
                Reply next_reply = conversation.getReplyList().get(position + 1);
                // The time is shown when the next reply comes more than 100000 ms (100 s) later.
                // It is hidden otherwise, and the last item never gets one.
                if ((next_reply.created_at - mReply.created_at) > (1000 * 100)) {
                    // The time alone for replies from today; older replies also get the date.
                    int flag = DateUtils.FORMAT_SHOW_TIME;
                    if (!DateUtils.isToday(mReply.created_at)) {
                        flag |= DateUtils.FORMAT_SHOW_DATE;
                    }
                    viewHolder.replyTime.setText(DateUtils.formatDateTime(FeedbackActivity.this, mReply.created_at, flag));
                    viewHolder.replyTime.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView replyContent;
            ImageView replyStateFailed;
            ProgressBar replyProgressBar;
            TextView replyTime;
        }
    };
}
