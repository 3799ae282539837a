/*
 * Holds two server calls that share one static cancelable. request fetches a user's patient cases
 * as a Cases object labelled "cases". requestOther sends the same openid login as
 * LoginRequest.requestOther and returns UserInfo. Because the field is shared, cancell stops
 * whichever of the two started last, and starting one leaves the other beyond reach of cancell.
 * Both treat only a "result" of "0" as success, toast the server's "error" text otherwise, and end
 * every failure in onError.
 */
package com.melbelio.patient.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbelio.patient.R;
import com.melbelio.patient.bean.Cases;
import com.melbelio.patient.bean.UserInfo;
import com.melbelio.patient.util.WinToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PatientCasesRequest {

    /**
     * Overwritten by both request and requestOther, so it only ever refers to the newest call of
     * either kind.
     */
    private static Callback.Cancelable cancelable;


    public static void request(final HttpResult httpResult,int userid) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/sunflower/yzx/user/queryUserPatientCase.do?");
        // The key here is "userId" with a capital I, while the other request classes send
        // "userid".
        params.addBodyParameter("userId",""+userid);
        params.setCharset("UTF-8");
        params.setCancelFast(true);
        // The request parameters and, below, the full reply are written to the log.
        Log.i("params-----------",params.toString());
        cancelable = x.http().post(params, new Callback.CommonCallback<JSONObject>(){
            @Override
            public void onSuccess(JSONObject result) {
                Log.i("result-----------",result.toString());
                Gson gson = new Gson();
                String resultNo = result.optString("result");
                if("0".equals(resultNo)) {
                    String data = result.optString("data");
                    // The reply's "data" is parsed as a single Cases object, not a list.
                    Cases cases = gson.fromJson(data, new TypeToken<Cases>() {
                    }.getType());
                    httpResult.onSuccess(cases,"cases");
                }else {
                    String error= result.optString("error");
                    WinToast.toast(x.app(),error);
                    httpResult.onError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows the exception's message for every failure type, unlike requestOther, which
                // toasts only connect and timeout errors.
                WinToast.toast(x.app(),ex.getMessage().toString());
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

    /**
     * Uses the same endpoint, fields and reply handling as LoginRequest.requestOther, without
     * clearing any input field on errors.
     */
    public static void requestOther(final HttpResult httpResult, String openid,String name,String photo,String sex,String type){

        RequestParams params = new RequestParams("http://203.0.113.10:8080/sunflower/user/api/openidLogin.do?");
        params.addBodyParameter("openid",openid);
        params.addBodyParameter("name",name);
        params.addBodyParameter("photo",photo);
        params.addBodyParameter("sex",sex);
        params.addBodyParameter("type",type);
        params.setCharset("UTF-8");
        params.setCancelFast(true);
        cancelable = x.http().post(params, new Callback.CommonCallback<JSONObject>(){
            @Override
            public void onSuccess(JSONObject result) {
                Gson gson = new Gson();
                String resultNo = result.optString("result");
                if("0".equals(resultNo)) {
                    String data = result.optString("data");
                    UserInfo userInfo = gson.fromJson(data, new TypeToken<UserInfo>() {
                    }.getType());
                    httpResult.onSuccess(userInfo,"");
                }else {
                    String error= result.optString("error");
                    WinToast.toast(x.app(),error);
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

    /**
     * Does nothing when nothing has been started or the latest call is already cancelled.
     */
    public static void cancell(){
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
    }
}
