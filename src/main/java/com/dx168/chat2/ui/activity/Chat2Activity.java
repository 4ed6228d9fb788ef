/*
 * Shows one customer-service conversation from the chat SDK's local store and lets the user add to
 * it. onCreate reads the EaseInfo extra and wires the send and call-back buttons. refresh rebuilds
 * the adapter's list from the SDK conversation on each resume, send and call-back request. The row
 * provider and the adapter share one rule: a row whose text is a KF system message gets type 1 and
 * an EaseChatRowKF view, and every other row gets type 0 and a plain text view.
 */
package com.dx168.chat2.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dx168.chat2.R;
import com.dx168.chat2.chat.ChatLibService;
import com.dx168.chat2.domain.EaseInfo;
import com.dx168.chat2.ui.chatrow.EaseChatRow;
import com.dx168.chat2.ui.chatrow.EaseChatRowKF;
import com.dx168.chat2.ui.chatrow.EaseCustomChatRowProvider;
import com.dx168.chat2.utils.ChatUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation with customer service, opened by ChatLibService with the "EaseInfo" extra:
 * the messages of the conversation, an input that sends its text, and a request for a call back.
 * System messages are meant for customer service, except those of type KF: these show as the
 * call-back row.
 */
public class Chat2Activity extends Activity {

    /**
     * View type of the call-back row; 0 is the plain text row, so the adapter declares 1 + 1 = 2
     * view types.
     */
    private static final int ROW_KF = 1;

    private EaseInfo easeInfo;
    private ListView lvMessages;
    private EditText etMessage;
    private final MessageAdapter adapter = new MessageAdapter();

    private final EaseCustomChatRowProvider rowProvider = new EaseCustomChatRowProvider() {
        @Override
        public int getCustomChatRowTypeCount() {
            return 1;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            String text = getText(message);
            // A non-text message has null text and falls to type 0; ChatUtil is asked for a type
            // only when there is text.
            return text != null && ChatUtil.getSystemMsgType(text) == ChatUtil.MSG_TYPE_KF ? ROW_KF : 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            // Reached only for ROW_KF, the provider's single custom type, so it always builds the
            // KF row.
            return new EaseChatRowKF(Chat2Activity.this, message, position, adapter);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat2_activity_chat);
        // Must be set before any refresh, because refresh uses its service id to find the
        // conversation.
        easeInfo = (EaseInfo) getIntent().getSerializableExtra("EaseInfo");
        lvMessages = (ListView) findViewById(R.id.lv_chat2_messages);
        etMessage = (EditText) findViewById(R.id.et_chat2_message);
        lvMessages.setAdapter(adapter);
        findViewById(R.id.btn_chat2_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        findViewById(R.id.btn_chat2_callback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatLibService.getInstance().onCallBack();
                // Refreshes right after the request, so the list shows the conversation as the SDK
                // holds it at that point.
                refresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen ends the conversation.
        if (isFinishing()) {
            // Reached only when the activity is finishing, not when it is destroyed to be
            // recreated, for example on rotation.
            ChatLibService.getInstance().onFinish();
        }
    }

    /**
     * Blank input is not sent; the input is cleared once its text went out.
     */
    private void send() {
        // Trimmed first, so input made only of spaces counts as empty and shows the toast instead
        // of being sent.
        String content = etMessage.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.chat2_empty_message, Toast.LENGTH_SHORT).show();
            return;
        }
        // Handed to ChatLibService with this screen's EaseInfo; the input is cleared and the list
        // refreshed without waiting for the send to finish.
        ChatLibService.getInstance().sendTextMessage(content, easeInfo);
        etMessage.setText("");
        refresh();
    }

    /**
     * Shows the conversation with the service as the chat SDK holds it, without the system
     * messages meant for customer service.
     */
    private void refresh() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(easeInfo.getHxServiceId());
        List<EMMessage> shown = new ArrayList<>();
        // If the SDK returns no conversation, the list becomes empty.
        if (conversation != null) {
            for (EMMessage message : conversation.getAllMessages()) {
                String text = getText(message);
                // A message stays when it is not a system message or is of the KF kind: a plain
                // user text passes the first test, a KF system text passes the second, and any
                // other system text is dropped. For non-text messages both tests get null text.
                if (!ChatUtil.isSystemMsg(text) || ChatUtil.getSystemMsgType(text) == ChatUtil.MSG_TYPE_KF) {
                    shown.add(message);
                }
            }
        }
        // The whole list is swapped rather than edited, and then the adapter is told to redraw.
        adapter.messages = shown;
        adapter.notifyDataSetChanged();
        // Scrolls to the last row; with five messages that is position 4.
        lvMessages.setSelection(adapter.getCount() - 1);
    }

    /**
     * The text of a text message, else null.
     */
    private static String getText(EMMessage message) {
        return message.getBody() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) message.getBody()).getMessage() : null;
    }

    private class MessageAdapter extends BaseAdapter {

        private List<EMMessage> messages = new ArrayList<>();

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id is not stable across refreshes.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 1 + rowProvider.getCustomChatRowTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return rowProvider.getCustomChatRowType(getItem(position));
        }

        /**
         * A custom row for the provider's types, else the message's text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            if (getItemViewType(position) != 0) {
                // ListView recycles a view only into a row of the same view type, so the casts to
                // EaseChatRow here and to TextView below hold.
                EaseChatRow row = convertView != null ? (EaseChatRow) convertView
                        : rowProvider.getCustomChatRow(message, position, this);
                row.onSetUpView();
                return row;
            }
            TextView textView = convertView != null ? (TextView) convertView
                    : (TextView) getLayoutInflater().inflate(R.layout.chat2_row_text, parent, false);
            String text = getText(message);
            // A non-text message shows as an empty row.
            textView.setText(text == null ? "" : text);
            return textView;
        }
    }
}
