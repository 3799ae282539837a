// Plain stand-in of the Hyphenate chat SDK (com.hyphenate.chat.EMMessage): a text message, its direction and its send callback.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMMessage {
    public enum Direct { SEND, RECEIVE }

    private final EMMessageBody body;
    final String to;
    Direct direct = Direct.SEND;
    EMCallBack callback;

    private EMMessage(EMMessageBody body, String to) {
        this.body = body;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(new EMTextMessageBody(content), username);
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Direct direct() {
        return direct;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }
}
