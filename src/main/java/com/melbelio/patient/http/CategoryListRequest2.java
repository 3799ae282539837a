/*
 * Loads a category list from the CategoryList endpoint, which is separate from getCategoryList and
 * selCategory, using a parameterless xUtils POST. When "result" is "0", the "data" array is parsed
 * with Gson into a List<Category2> and passed to onSuccess with an empty tag. Otherwise the
 * server's "error" text is toasted and onError runs. Transport failures toast by type, plus a
 * second message when the exception text contains "Server".
 */
package com.melbelio.patient.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbelio.patient.R;
import com.melbelio.patient.bean.Category2;
import com.melbelio.patient.util.WinToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CategoryListRequest2 {
    private static Callback.Cancelable cancelable;
    public static void request(final HttpResult httpResult){
        RequestParams params = new RequestParams("http://203.0.113.10:8080/sunflower/yzx/user/CategoryList.do?");
        params.setCharset("UTF-8");
        params.setCancelFast(true);
        cancelable = x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("result");
                if("0".equals(code)){
                    String data = result.optString("data");
                    Gson gson=new Gson();
                    // A missing "data" key gives "" and therefore a null list from Gson, which is
                    // still reported as a success.
                    List<Category2> categoryList = gson.fromJson(data, new TypeToken<List<Category2>>() {}.getType());
                    httpResult.onSuccess(categoryList,"");
                }else {
                    String error = result.optString("error");
                    WinToast.toast(x.app(),error);
                    httpResult.onError();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(ex instanceof ConnectException){
                    WinToast.toast(x.app(), R.string.connectexception);
                }
                if(ex instanceof SocketTimeoutException){
                    WinToast.toast(x.app(), R.string.sockettimeout);
                }
                String message = ex.toString();
                // This check is independent of the two instanceof tests, so a failure can show
                // both a type toast and this one.
                if(message.contains("Server")){
                    WinToast.toast(x.app(),"服务器错误");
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
     * Cancels only the most recent request, and only if it is not already cancelled.
     */
    public static void cancell() {
        if (cancelable!=null&&!cancelable.isCancelled()){
            cancelable.cancel();
        }
    }
}
