// Plain stand-in of the Hyphenate chat SDK (com.hyphenate.chat.EMClient): accounts and the login kept in memory, messages on this machine, no network.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final Map<String, String> accounts = new HashMap<>();
    private Context context;
    private EMChatManager chatManager;
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        chatManager = new EMChatManager(this.context);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    /** Blocking, as in the SDK. */
    public synchronized void createAccount(String user, String pwd) throws HyphenateException {
        if (TextUtils.isEmpty(user)) throw new HyphenateException(EMError.INVALID_USER_NAME, "invalid user name");
        if (TextUtils.isEmpty(pwd)) throw new HyphenateException(EMError.INVALID_PASSWORD, "invalid password");
        if (accounts.containsKey(user)) throw new HyphenateException(EMError.USER_ALREADY_EXIST, "user already exist");
        accounts.put(user, pwd);
    }

    public void login(String user, String pwd, EMCallBack callback) {
        int code = 0;
        String error = null;
        synchronized (this) {
            if (TextUtils.isEmpty(user)) {
                code = EMError.INVALID_USER_NAME;
                error = "invalid user name";
            } else if (TextUtils.isEmpty(pwd)) {
                code = EMError.INVALID_PASSWORD;
                error = "invalid password";
            } else if (!accounts.containsKey(user)) {
                code = EMError.USER_NOT_FOUND;
                error = "user not found";
            } else if (!pwd.equals(accounts.get(user))) {
                code = EMError.USER_AUTHENTICATION_FAILED;
                error = "wrong password";
            } else {
                currentUser = user;
            }
        }
        if (callback == null) return;
        if (code == 0) {
            callback.onSuccess();
        } else {
            callback.onError(code, error);
        }
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) callback.onSuccess();
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }
}
