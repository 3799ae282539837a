/*
 * Sets a new password for the account tied to a phone number and reports the result through
 * HttpResult. request posts phone and password as form fields asynchronously and stores the call's
 * handle in the static cancelable field that cancell uses. A result code of "0" calls onSuccess
 * with no payload and an empty tag. Other codes toast the server's error text, and connection or
 * timeout failures get their own toasts before onError.
 */
package com.melbelio.patient.http;

import com.google.gson.Gson;
import com.melbelio.patient.R;
import com.melbelio.patient.util.WinToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 忘记密码的网络请求
 */
public class ForgetPasswordRequest {

    private static Callback.Cancelable cancelable;

    public static void request(final HttpResult httpResult, final String phone, String password) {

        final String url = "http://203.0.113.10:8080/sunflower/user/api/updatePassword.do?";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", password);
        // Cancel-fast lets a cancel stop the call at once rather than wait for it; the order of
        // these setters does not matter.
        params.setCancelFast(true);
        params.setCharset("UTF-8");

        cancelable = x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {

                Gson gson = new Gson();
                String code = result.optString("result");
                // Only "0" is success; a missing result key yields an empty string and takes the
                // error path.
                if ("0".equals(code)) {

                    httpResult.onSuccess(null, "");

                } else {
                    String error = result.optString("error");
                    WinToast.toast(x.app(), error);
                    httpResult.onError();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                if (ex instanceof ConnectException)
                    WinToast.toast(x.app(), R.string.connectexception);
                if (ex instanceof SocketTimeoutException)
                    WinToast.toast(x.app(), R.string.sockettimeout);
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
