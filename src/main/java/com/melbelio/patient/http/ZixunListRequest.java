/*
 * Retrieves one page of consultation progress entries for a user and delivers them as a list of
 * Zixun objects. request sends userid, pageSize and pageNumber as form fields in an asynchronous
 * POST and stores the handle in a static field. When result is "0" the callback decodes the data
 * array; otherwise it toasts the server's message and reports onError. cancell acts only on the
 * request started last.
 */
package com.melbelio.patient.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbelio.patient.R;
import com.melbelio.patient.bean.Zixun;
import com.melbelio.patient.util.WinToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 消息列表（咨询列表）
 */
public class ZixunListRequest {

    private static Cancelable cancelable;

    public static void request(final HttpResult httpResult, int userid, int pageSize, int pageNumber) {
        RequestParams params = new RequestParams(
        		"http://203.0.113.10:8080/sunflower/message/api/SelProgress.do?");
        // Numbers become strings by concatenation, for example pageSize 20 becomes "20".
        params.addBodyParameter("pageSize", "" + pageSize);
        params.addBodyParameter("pageNumber", "" + pageNumber);
        params.addBodyParameter("userid", "" + userid);
        params.setCharset("UTF-8");
        params.setCancelFast(true);
        cancelable = x.http().post(params, new CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("result");
                // Any result other than "0" counts as failure, including a missing key that reads
                // as "".
                if ("0".equals(code)) {
                    String data = result.optString("data");
                    Gson gson = new Gson();
                    List<Zixun> zixunList = gson
                            .fromJson(data, new TypeToken<List<Zixun>>() {
                            }.getType());
                    httpResult.onSuccess(zixunList, "");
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
                // This check is independent of the ones above, so a matching exception may show
                // two toasts before httpResult.onError runs.
                if (ex.toString().contains("Server")) {
                    WinToast.toast(x.app(), "服务器错误");
                }
                httpResult.onError();
            }

            // A cancelled request ends here, and httpResult then receives neither onSuccess nor
            // onError.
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
