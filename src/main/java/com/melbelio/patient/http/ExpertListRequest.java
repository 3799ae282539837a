/*
 * Searches experts by category, appellation and region, one page at a time, and returns the
 * matches to HttpResult as a list of Expert. All six arguments become form fields of one
 * asynchronous POST, whose handle is kept in the static cancelable field for cancell. The reply's
 * data field is parsed only when result is "0"; otherwise the server's error text is toasted and
 * onError runs.
 */
package com.melbelio.patient.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbelio.patient.R;
import com.melbelio.patient.bean.Expert;
import com.melbelio.patient.util.WinToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ExpertListRequest {

    private static Callback.Cancelable cancelable;

    public static void request(final HttpResult httpResult, String categoryid, String appellation, String reginonid, int pageSize, int pageNum, int type) {

        final String url = "http://203.0.113.10:8080/sunflower/yzx/user/expert.do?";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("categoryid", categoryid);
        params.addBodyParameter("appellation", appellation);
        // The reginonid argument is posted under the key regionid.
        params.addBodyParameter("regionid", reginonid);
        params.addBodyParameter("pageSize", pageSize+"");
        params.addBodyParameter("pageNumber", pageNum + "");
        // Numeric arguments are turned into text, so type 1 is posted as "1".
        params.addBodyParameter("type", type + "");
        params.setCharset("UTF-8");
        params.setCancelFast(true);

        cancelable = x.http().post(params, new Callback.CommonCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {

                String code = result.optString("result");

                if ("0".equals(code)) {

                    String data = result.optString("data");
                    Gson gson = new Gson();
                    // Unlike the other expert lists, this one parses into Expert rather than
                    // Experts, and it still tags the list "expert".
                    List<Expert> experts = gson.fromJson(data, new TypeToken<List<Expert>>() {
                    }.getType());
                    httpResult.onSuccess(experts, "expert");

                } else {

                    String error = result.optString("error");
                    WinToast.toast(x.app(), error);
                    httpResult.onError();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Connection and timeout failures each get their own toast; every failure path
                // ends in onError.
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
