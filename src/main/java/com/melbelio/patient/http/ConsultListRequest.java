/*
 * Fetches one page of a user's consultations, filtered by type and optionally by status, and
 * returns them to an HttpResult listener as Consult beans. The request is a form POST through
 * xUtils. A "0" result code leads to Gson parsing of the data field; other codes or transport
 * errors show a toast and call onError. cancell aborts the call held in the static field.
 */
package com.melbelio.patient.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbelio.patient.R;
import com.melbelio.patient.bean.Consult;
import com.melbelio.patient.util.WinToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 问诊
 */
public class ConsultListRequest {

    /**
     * Only the last started call is kept, so cancell cannot reach an earlier one that is still
     * running.
     */
    private static Callback.Cancelable cancelable;

    public static void request(final HttpResult httpResult, int userid, int pageSize, int pageNumber, int type, int status) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/sunflower/consult/api/getConsult.do?");
        params.addBodyParameter("pageSize", pageSize + "");
        params.addBodyParameter("pageNumber", pageNumber + "");
        params.addBodyParameter("userid", userid + "");
        params.addBodyParameter("type", type + "");
        // A status of -1 means no status filter, so the parameter is left out. Any other value,
        // for example 2, is sent as "2".
        if (status != -1) {
            params.addBodyParameter("status", status + "");
        }
        params.setCharset("UTF-8");
        //设置取消最快
        params.setCancelFast(true);
        cancelable = x.http().post(params, new Callback.CommonCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("result");
                if ("0".equals(code)) {
                    String data = result.optString("data");
                    Gson gson = new Gson();
                    // TypeToken keeps List<Consult>, so Gson builds Consult elements rather than
                    // generic maps.
                    List<Consult> consultList = gson.fromJson(data, new TypeToken<List<Consult>>() {
                    }.getType());
                    httpResult.onSuccess(consultList, "");
                } else {
                    String error = result.optString("error");
                    WinToast.toast(x.app(), error);
                    httpResult.onError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Each check runs on its own, so one error may show two toasts before onError.
                if (ex instanceof ConnectException)
                    WinToast.toast(x.app(), R.string.connectexception);
                if (ex instanceof SocketTimeoutException)
                    WinToast.toast(x.app(), R.string.sockettimeout);
                if (ex.toString().contains("Server"))
                    WinToast.toast(x.app(), "服务器错误");
                httpResult.onError();
            }

            // Cancelling produces no call to the listener.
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
