/*
 * Signs a user in to the chat service and creates the account first when login reports
 * USER_NOT_FOUND. Other login errors are only logged, and the retry reuses the same callback, so
 * its result comes back through onSuccess or onError.
 */
package com.melbelio.patient.chat;

import android.content.Context;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

/**
 * 登录环信聊天，账号不存在时先注册
 */
public class RegisterUtil {
    private static final String TAG = "RegisterUtil";

    public static void register(Context context, final String user, final String pwd) {
        // Skips the call when this account is already the current chat user; user must not be
        // null, since equals is called on it.
        if (user.equals(EMClient.getInstance().getCurrentUser())) {
            return;
        }
        EMClient.getInstance().login(user, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "login " + user);
            }

            @Override
            public void onError(int code, String error) {
                if (code != EMError.USER_NOT_FOUND) {
                    Log.w(TAG, "login " + user + ": " + error);
                    return;
                }
                try {
                    // createAccount blocks and throws HyphenateException when registration fails,
                    // in which case the login retry below never runs.
                    EMClient.getInstance().createAccount(user, pwd);
                    EMClient.getInstance().login(user, pwd, this);
                } catch (HyphenateException e) {
                    Log.w(TAG, "register " + user + ": " + e.getMessage());
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
