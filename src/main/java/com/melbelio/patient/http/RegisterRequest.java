/*
 * Registers a new user by posting a phone number and password, and on success hands back the
 * UserInfo object the server returns in "data". Failures show a toast and call
 * httpResult.onError(); cancell() aborts the latest post.
 */
package com.melbelio.patient.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbelio.patient.R;
import com.melbelio.patient.bean.UserInfo;
import com.melbelio.patient.util.WinToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterRequest {


    /**
     * Holds only the latest call's handle, as each request() overwrites it.
     */
    private static Callback.Cancelable cancelable;

    /**
     * 用户注册
     */
    public static void request(final HttpResult httpResult, String phone, String password) {

        RequestParams params = new RequestParams("http://203.0.113.10:8080/sunflower/user/api/Regist.do?");

        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", password);


        params.setCharset("UTF-8");
        params.setCancelFast(true);
        cancelable = x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {

                // Any "result" other than "0", including an absent one that optString turns into
                // an empty string, is treated as a failure.
                String code = result.optString("result");
                if ("0".equals(code)) {
                    Gson gson = new Gson();
                    String data = result.optString("data");
                    // A missing "data" key gives an empty string, for which Gson returns null, so
                    // the caller may receive a null UserInfo with the empty tag.
                    UserInfo userInfo = gson.fromJson(data, new TypeToken<UserInfo>() {
                    }.getType());
                    httpResult.onSuccess(userInfo, "");
                }
                else {
                    String error = result.optString("error");
                    WinToast.toast(x.app(), error);
                    httpResult.onError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike the list requests, no "Server" text check is made here; other errors
                // reach httpResult.onError() without a toast.
                if (ex instanceof ConnectException) {
                    WinToast.toast(x.app(), R.string.connectexception);
                }
                if (ex instanceof SocketTimeoutException) {
                    WinToast.toast(x.app(), R.string.sockettimeout);
                }
                httpResult.onError();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    public static void cancell() {
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
    }
}
