/*
 * Requests one page of comments for the item given by typeid and passes the raw JSON response to
 * an HttpResult listener. Success forwards the whole JSONObject tagged "commentlist" without
 * parsing it. Reading data and size is left to the listener, as CommonComment does. Failures show
 * a toast and call onError.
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
 * Description:获取评论列表
 */
public class CommentListRequest {

    /**
     * Each request replaces this handle, so cancell aborts only the newest page load.
     */
    private static Callback.Cancelable cancelable;

    public static void request(final HttpResult httpResult,int typeid,int pageSize,int pageNumber) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/sunflower/comment/api/getComment.do?");
        params.addBodyParameter("typeid",typeid+"");
        params.addBodyParameter("pageSize",pageSize+"");
        params.addBodyParameter("pageNumber",pageNumber+"");
        params.setCharset("UTF-8");
        //设置取消最快
        params.setCancelFast(true);
        cancelable = x.http().post(params, new Callback.CommonCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("result");
                if ("0".equals(code)) {
                    // The type tag lets a listener that serves several requests tell this reply
                    // apart from the others.
                    httpResult.onSuccess(result,"commentlist");
                } else {
                    String error = result.optString("error");
                    WinToast.toast(x.app(), error);
                    httpResult.onError();
                }
            }

            // Handles transport failures: the listener gets onError after any matching toast.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof ConnectException)
                    WinToast.toast(x.app(), R.string.connectexception);
                if (ex instanceof SocketTimeoutException)
                    WinToast.toast(x.app(), R.string.sockettimeout);
                if (ex.toString().contains("Server"))
                    WinToast.toast(x.app(), "服务器错误");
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
