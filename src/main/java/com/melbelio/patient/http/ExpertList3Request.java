/*
 * Loads one page of doctors from the online list endpoint and returns them to HttpResult as a list
 * of Experts. It matches the advisory list request, except that no type is sent and the size of
 * the parsed list is logged instead of the parameters. The static cancelable field holds the most
 * recent call's handle, and cancell cancels it only if it has not been cancelled yet.
 */
package com.melbelio.patient.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbelio.patient.R;
import com.melbelio.patient.bean.Experts;
import com.melbelio.patient.util.WinToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ExpertList3Request {

    private static Callback.Cancelable cancelable;

    public static void request(final HttpResult httpResult, int pageSize, int pageNum) {

        final String url = "http://203.0.113.10:8080/sunflower/yzx/user/searchDoctorOnlineList.do?";
        RequestParams params = new RequestParams(url);
        // Both page values are sent as decimal text; pageNum travels under the key pageNumber.
        params.addBodyParameter("pageSize", pageSize+"");
        params.addBodyParameter("pageNumber", pageNum + "");
        params.setCharset("UTF-8");
        params.setCancelFast(true);

        cancelable = x.http().post(params, new Callback.CommonCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                Log.i("result---------",result.toString());
                String code = result.optString("result");

                // Only the code "0" parses data; for any other code the server's error text is
                // toasted and onError runs.
                if ("0".equals(code)) {

                    String data = result.optString("data");
                    Gson gson = new Gson();
                    List<Experts> experts = gson.fromJson(data, new TypeToken<List<Experts>>() {
                    }.getType());
                    // Logs how many entries were parsed before the list goes to the caller.
                    Log.i("experts---------",experts.size()+"");
                    httpResult.onSuccess(experts, "expert");

                } else {

                    String error = result.optString("error");
                    WinToast.toast(x.app(), error);
                    httpResult.onError();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A refused connection or a timeout each gets its own toast; other exceptions
                // reach onError with no toast.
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
