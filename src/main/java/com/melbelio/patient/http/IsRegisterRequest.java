/*
 * Checks a phone number against a user endpoint and reports the outcome to an HttpResult by the
 * reply's "result" code. request() posts the phone number and keeps the xUtils Cancelable in a
 * static field for cancell(). The success callback maps three codes. "117" and "105" toast the
 * server's "error" text and call onError, and "103" calls onSuccess with an empty payload and tag
 * "1". Transport failures toast by exception type and then call onError.
 */
package com.melbelio.patient.http;

import com.melbelio.patient.R;
import com.melbelio.patient.util.WinToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IsRegisterRequest {
    /**
     * Holds only the latest request; cancell() acts on it.
     */
    private static Callback.Cancelable cancelable;

    public static void request(final HttpResult httpResult,String phone){
        RequestParams params=new RequestParams("http://203.0.113.10:8080/sunflower/user/api/selCode.do?");
        params.addBodyParameter("phone",phone);
        params.setCharset("UTF-8");
        params.setCancelFast(true);
        cancelable = x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Three independent ifs compare the code; a code matching none of them, such as
                // "0" or a missing field, calls neither onSuccess nor onError.
                String code = result.optString("result");
                if ("117".equals(code)) {
                    String error = result.optString("error");
                    WinToast.toast(x.app(), error);
                    httpResult.onError();
                }
                if ("103".equals(code)) {
                    // The payload is an empty string; the tag "1" is the only result a listener
                    // receives.
                    httpResult.onSuccess("","1");
                }
                if ("105".equals(code)) {
                    String error = result.optString("error");
                    WinToast.toast(x.app(), error);
                    httpResult.onError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only connect and timeout failures get a toast here; every failure still reaches
                // onError.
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

    public static void cancell(){
        // Guards against a null or already-cancelled handle.
        if(cancelable!=null&&!cancelable.isCancelled()){
            cancelable.cancel();
        }
    }
}
