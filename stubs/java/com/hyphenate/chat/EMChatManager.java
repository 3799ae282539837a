// Plain stand-in of the Hyphenate chat SDK (com.hyphenate.chat.EMChatManager): text messages kept per conversation on this machine, no network.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Messages live in the app's SharedPreferences, one JSON array per owner and peer. Both accounts are on this
 * machine, so a sent message lands in the sender's and in the receiver's conversation.
 */
public class EMChatManager {
    private final Context context;

    EMChatManager(Context context) {
        this.context = context;
    }

    public EMConversation getConversation(String username, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String owner = EMClient.getInstance().getCurrentUser();
        EMConversation conversation = new EMConversation();
        JSONArray rows = load(owner, username);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            EMMessage message = EMMessage.createTxtSendMessage(row.optString("text"), row.optString("to"));
            message.direct = row.optString("from").equals(owner) ? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE;
            conversation.getAllMessages().add(message);
        }
        return createIfNotExists || rows.length() > 0 ? conversation : null;
    }

    /** Reports through the message's status callback, on the calling thread. */
    public void sendMessage(EMMessage message) {
        String from = EMClient.getInstance().getCurrentUser();
        if (from == null) {
            if (message.callback != null) message.callback.onError(EMError.USER_NOT_LOGIN, "not logged in");
            return;
        }
        try {
            JSONObject row = new JSONObject().put("from", from).put("to", message.to)
                    .put("text", ((EMTextMessageBody) message.getBody()).getMessage()).put("time", System.currentTimeMillis());
            append(from, message.to, row);
            if (!from.equals(message.to)) append(message.to, from, row);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (message.callback != null) message.callback.onSuccess();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("hyphenate_messages", Context.MODE_PRIVATE);
    }

    private synchronized JSONArray load(String owner, String peer) {
        try {
            return new JSONArray(prefs().getString(owner + "|" + peer, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private synchronized void append(String owner, String peer, JSONObject row) {
        prefs().edit().putString(owner + "|" + peer, load(owner, peer).put(row).toString()).commit();
    }
}
