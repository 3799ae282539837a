/*
 * Posts a user id and an image value to save an aid entry and reports the outcome to the caller's
 * HttpResult. Success carries no data, only the tag "saveaid"; failures show a toast and call
 * onError, and cancell() aborts the latest post.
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

public class SaveAidRequest {


    /**
     * Replaced on every request(), so only the latest post can be cancelled.
     */
    private static Callback.Cancelable cancelable;

    public static void request(final HttpResult httpResult, String userid, String image) {

        RequestParams params = new RequestParams("http://203.0.113.10:8080/sunflower/aid/api/SaveAid.do?");


        params.addBodyParameter("userid", userid);
        // The image value is sent as form text, not as a file part.
        params.addBodyParameter("image", image);


        params.setCharset("UTF-8");
        params.setCancelFast(true);
        cancelable = x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {

                Log.i("result---------", result + "");
                String code = result.optString("result");
                if ("0".equals(code)) {
                    // The "saveaid" tag lets a listener shared with other requests tell which call
                    // finished.
                    httpResult.onSuccess(null, "saveaid");

                } else {
                    String error = result.optString("error");
                    WinToast.toast(x.app(), error);
                    httpResult.onError();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("result---------", ex.toString());
                if (ex instanceof ConnectException) {
                    WinToast.toast(x.app(), R.string.connectexception);
                }
                if (ex instanceof SocketTimeoutException) {
                    WinToast.toast(x.app(), R.string.sockettimeout);
                }
                // onError is called for every failure, even when neither exception type matched
                // and no toast was shown.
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
