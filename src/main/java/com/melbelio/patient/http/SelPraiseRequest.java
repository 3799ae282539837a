/*
 * Asks the praise service whether a user has praised an item, sending the user id, type id and
 * type as POST body fields through xUtils, and passes the JSON reply to the caller's HttpResult.
 * Every failure shows a toast first and then calls onError(). The request handle is kept in a
 * static field so that cancell() can stop it later.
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

/**
 * 帖子是否被某用户点赞
 */
public class SelPraiseRequest {

    /**
     * Holds the handle of the latest request only, since each call to request() overwrites it, so
     * cancell() reaches just the most recent one.
     */
    private static Callback.Cancelable cancelable;

    public static void request(final HttpResult httpResult,
                               int typeid,
                               int userid,
                               int type) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/sunflower/praise/api/selPraise.do?");
        params.addBodyParameter("userid", userid + "");
        params.addBodyParameter("typeid", typeid + "");
        params.addBodyParameter("type", type + "");
        params.setCharset("UTF-8");
        params.setCancelFast(true);
        cancelable = x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("result");
                // Only result "105" counts as failure here. Any other value, including "0" or a
                // missing key (optString gives ""), passes the whole reply object on with the tag
                // "selpraise".
                if ("105".equals(code)) {
                    String error = result.optString("error");
                    WinToast.toast(x.app(), error);
                    httpResult.onError();
                } else {
                    httpResult.onSuccess(result, "selpraise");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof ConnectException) {
                    WinToast.toast(x.app(), R.string.connectexception);
                }
                if (ex instanceof SocketTimeoutException) {
                    WinToast.toast(x.app(), R.string.sockettimeout);
                }
                // This check matches the exception's text, independent of the two type checks, so
                // it can show a second toast after one of them.
                if (ex.toString().contains("Server")) {
                    WinToast.toast(x.app(), "服务器错误");
                }
                httpResult.onError();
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
