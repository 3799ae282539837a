/*
 * Shows one conversation with a doctor and sends text messages through the Hyphenate client.
 * onCreate sets up the views and calls refresh, which reloads the whole message list from the SDK
 * into the field messages that the inner adapter reads. A send builds a text message, attaches a
 * status callback and passes it to the chat manager; only on success, back on the UI thread, is
 * the input cleared and the list reloaded.
 */
package com.melbelio.patient.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.melbelio.patient.R;
import com.melbelio.patient.bean.UserInfo;
import com.melbelio.patient.util.ACache;
import com.melbelio.patient.util.WinToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 与医生聊天：extras "userId"（"yzx_hx_"+医生 id）和 "name"。标题是医生姓名，列出本会话的消息，发送文字消息。
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    private String toChatUsername;
    /**
     * Replaced wholesale by refresh; it starts empty so the adapter can count it before the first
     * load.
     */
    private List<EMMessage> messages = new ArrayList<>();
    private ListView mListMessage;
    private EditText mEditMessage;
    private MessageAdapter mAdapter = new MessageAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        toChatUsername = getIntent().getStringExtra("userId");
        String name = getIntent().getStringExtra("name");
        // MyConsultAdapter caches the doctor's profile under the same id.
        Object profile = ACache.get(this).getAsObject(toChatUsername);
        // The intent's name wins; the cached profile is used only when name is null or empty and
        // the cached object is a UserInfo, otherwise name stays as it was.
        if (TextUtils.isEmpty(name) && profile instanceof UserInfo) {
            name = ((UserInfo) profile).getName();
        }
        View titleView = findViewById(R.id.view_title);
        ((TextView) titleView.findViewById(R.id.text_title)).setText(name);
        LinearLayout llBack = (LinearLayout) titleView.findViewById(R.id.ll_back);
        llBack.setVisibility(View.VISIBLE);
        llBack.setOnClickListener(this);
        mListMessage = (ListView) findViewById(R.id.list_message);
        mListMessage.setAdapter(mAdapter);
        mEditMessage = (EditText) findViewById(R.id.edit_message);
        findViewById(R.id.text_send).setOnClickListener(this);
        // Loads the history before the user sees the screen; without it the list stays empty until
        // a send succeeds.
        refresh();
    }

    private void refresh() {
        // With createIfNotExists set to true the SDK returns an empty conversation for a new peer
        // instead of null.
        messages = EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true).getAllMessages();
        mAdapter.notifyDataSetChanged();
        // Jumps to the newest message, which sits at the last index.
        mListMessage.setSelection(messages.size() - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.text_send:
                String content = mEditMessage.getText().toString().trim();
                // trim reduces whitespace-only input to length 0, so such input sends nothing.
                if (content.length() == 0) {
                    return;
                }
                EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
                // The callback is set before sendMessage so no status change is missed; it may run
                // on an SDK thread, so any view work is posted with runOnUiThread.
                message.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared only after a successful send; on error only a toast
                                // shows and the typed text stays for another try.
                                mEditMessage.setText("");
                                refresh();
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WinToast.toast(ChatActivity.this, "发送失败");
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
                // Returns at once; the outcome arrives later through the callback above.
                EMClient.getInstance().chatManager().sendMessage(message);
                break;
        }
    }

    /** One row a message: the user's own on the right, the doctor's on the left. */
    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the field on each call, so the count follows the list that refresh assigns.
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so gravity, text and both colours are set again below on every
            // call; otherwise a reused row would keep the previous message's look.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_item_chat, parent, false);
            }
            EMMessage message = messages.get(position);
            // SEND marks the user's own messages; everything received is drawn as the doctor's.
            boolean mine = message.direct() == EMMessage.Direct.SEND;
            ((LinearLayout) convertView).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
            TextView tvMessage = (TextView) convertView.findViewById(R.id.tv_message);
            // The body is read as text, matching the text-only messages this screen sends.
            tvMessage.setText(((EMTextMessageBody) message.getBody()).getMessage());
            tvMessage.setBackgroundColor(getResources().getColor(mine ? R.color.tabcolor : R.color.white));
            tvMessage.setTextColor(getResources().getColor(mine ? R.color.white : R.color.textcolor1));
            return convertView;
        }
    }
}
