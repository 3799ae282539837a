/*
 * Asks the server for a time value tied to one order string and passes it to the caller's
 * HttpResult as a long. Non-"0" result codes toast the server's "error" text and call onError.
 * Transport failures call onError with no toast. The static cancelable keeps just the latest call
 * for cancell.
 */
package com.melbelio.patient.http;

import com.melbelio.patient.util.WinToast;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderRequest {
    private static Callback.Cancelable cancelable;

    public static void request(final HttpResult httpResult, String order) {

        RequestParams params = new RequestParams("http://203.0.113.10:8080/sunflower/imgtext/api/getTime.do?");
        params.addBodyParameter("order", order);
        params.setCharset("UTF-8");
        params.setCancelFast(true);
        cancelable = x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String resultNo = result.optString("result");
                if ("0".equals(resultNo)) {
                    // optLong returns 0 when "data" is missing or cannot be read as a number, so
                    // the caller receives 0 instead of an error in that case.
                    long data = result.optLong("data");
                    // The long is boxed to a Long when passed as the generic result.
                    httpResult.onSuccess(data, "");
                } else {
                    String error = result.optString("error");
                    WinToast.toast(x.app(), error);
                    httpResult.onError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
