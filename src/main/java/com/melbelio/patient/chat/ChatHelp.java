/*
 * Lazily created singleton that forwards init and logout to EMClient; getInstance is synchronized,
 * so two threads cannot each create an instance.
 */
package com.melbelio.patient.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 环信聊天的初始化与退出
 */
public class ChatHelp {
    private static ChatHelp instance;

    public static synchronized ChatHelp getInstance() {
        if (instance == null) {
            instance = new ChatHelp();
        }
        return instance;
    }

    /**
     * Must run before other EMClient use, such as the login in RegisterUtil.
     */
    public void init(Context context) {
        EMClient.getInstance().init(context);
    }

    /**
     * 退出聊天登录
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }
}
