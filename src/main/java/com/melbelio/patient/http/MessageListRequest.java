/*
 * Fetches the message list for one user id and parses the reply's "data" field with Gson into a
 * List<Message> for the caller's HttpResult. Only a "result" of "0" is success. Other codes toast
 * the server's "error" text and call onError. Transport failures call onError without any toast.
 * The static cancelable keeps just the latest call for cancell.
 */
package com.melbelio.patient.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbelio.patient.bean.Message;
import com.melbelio.patient.util.WinToast;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MessageListRequest {

    private static Callback.Cancelable cancelable;


    public static void request(final HttpResult httpResult, int userid) {

        RequestParams params = new RequestParams("http://203.0.113.10:8080/sunflower/message/api/getMessage.do?");
        params.addBodyParameter("userid", userid + "");
        params.setCharset("UTF-8");
        params.setCancelFast(true);
        cancelable = x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String resultNo = result.optString("result");
                if ("0".equals(resultNo)) {
                    String data = result.optString("data");
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds Message objects rather than untyped maps.
                    List<Message> messages = gson.fromJson(data, new TypeToken<List<Message>>() {
                    }.getType());
                    httpResult.onSuccess(messages, "");
                } else {
                    String error = result.optString("error");
                    WinToast.toast(x.app(), error);
                    httpResult.onError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // No toast here, so the caller alone decides how to report connection or timeout
                // failures.
                httpResult.onError();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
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
