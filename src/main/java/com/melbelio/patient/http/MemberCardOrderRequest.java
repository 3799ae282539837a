/*
 * Places a member-card order and hands the server's "data" string to the caller's HttpResult under
 * the label "order". The order carries user id, name, price, id card number and card type. The two
 * numeric arguments, name and idcard are turned into text by concatenating with "", so a null name
 * or idcard is sent as the text "null". Only a "result" of "0" counts as success. Any other code
 * toasts the server's error text and calls onError. Each call replaces the static cancelable, so
 * cancell affects only the latest order request.
 */
package com.melbelio.patient.http;

import android.util.Log;

import com.melbelio.patient.R;
import com.melbelio.patient.util.WinToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MemberCardOrderRequest {
    private static Callback.Cancelable cancelable;

    public static void request(final HttpResult httpResult, int userid, int cardPrice, String idcard, String name, String cardname) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/sunflower/membercard/api/MemberCardOrder.do?");
        params.addBodyParameter("userid", userid + "");
        params.addBodyParameter("name", name + "");
        params.addBodyParameter("price", cardPrice + "");
        params.addBodyParameter("idcard", idcard+"");
        params.addBodyParameter("cardtype", cardname);
        params.setCharset("UTF-8");
        params.setCancelFast(true);
        cancelable = x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Writes the whole reply to the log before it is checked.
                Log.i("result-------",result.toString());
                String resultNo = result.optString("result");
                if ("0".equals(resultNo)) {
                    // The data value is passed on as a raw string and is not parsed here.
                    String oder = result.optString("data");
                    Log.i("order-------", oder.toString());
                    httpResult.onSuccess(oder, "order");
                } else {
                    String error = result.optString("error");
                    WinToast.toast(x.app(), error);
                    httpResult.onError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof ConnectException) {
                    WinToast.toast(x.app(), R.string.connectexception);
                }
                if (ex instanceof SocketTimeoutException) {
                    WinToast.toast(x.app(), R.string.sockettimeout);
                }
                // Matches any exception whose text contains "Server", so this fixed-text toast can
                // appear in addition to the connect or timeout toast above.
                if (ex.toString().contains("Server")) {
                    WinToast.toast(x.app(), "服务器错误");
                }
                // Every transport failure reaches onError, whether or not a toast was shown.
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
