/*
 * Posts a user id to the consult-message list endpoint and passes the parsed list to the caller's
 * HttpResult. request builds the form parameters, starts an asynchronous xUtils POST and stores
 * its handle in the static cancelable field, which cancell reads. A new call replaces that handle,
 * so cancell reaches only the latest request. Only a result code of "0" counts as success; other
 * codes toast the server's error text before onError runs.
 */
package com.melbelio.patient.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbelio.patient.bean.ConsultMessage;
import com.melbelio.patient.util.WinToast;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//咨询消息列表
public class ConsultMessageListRequest {

    /**
     * Handle of the most recent POST; null until request first runs.
     */
    private static Callback.Cancelable cancelable;

    public static void request(final HttpResult httpResult, int userid) {

        final String url = "http://203.0.113.10:8080/sunflower/message/api/Consultlist.do?";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userid", userid + "");
        params.setCharset("UTF-8");
        params.setCancelFast(true);

        cancelable = x.http().post(params, new Callback.CommonCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {

                String code = result.optString("result");

                // optString gives an empty string for a missing key, so a reply without result
                // falls to the error branch.
                if ("0".equals(code)) {
                    String data = result.optString("data");
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the List<ConsultMessage> element
                    // type, which erasure would otherwise drop.
                    List<ConsultMessage> consultMessages = gson.fromJson(data, new TypeToken<List<ConsultMessage>>() {
                    }.getType());
                    httpResult.onSuccess(consultMessages, "consultmessage");
                } else {
                    String error = result.optString("error");
                    WinToast.toast(x.app(), error);
                    httpResult.onError();
                }

            }

            // Transport failures get no toast in this request; the caller learns of them only
            // through onError.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
