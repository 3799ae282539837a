/*
 * Marks an image-text consultation as ended for a user by POSTing imgtextid and userid with
 * xUtils. It shows no messages. A "result" of "0" calls onSuccess with no data, and any other
 * result or any transport error just calls onError, leaving the caller to report it. cancell()
 * acts on the last request only.
 */
package com.melbelio.patient.http;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AnswerRequest {
    private static Callback.Cancelable cancelable;
    public static void request(final HttpResult httpResult, int userid, int imgtextid){

        RequestParams params = new RequestParams("http://203.0.113.10:8080/sunflower/Diagnsis/api/endAnswer.do?");
        params.addBodyParameter("imgtextid", ""+imgtextid);
        params.addBodyParameter("userid", ""+userid);
        params.setCharset("UTF-8");
        params.setCancelFast(true);
        cancelable = x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("result");
                if("0".equals(code)){
                    httpResult.onSuccess(null,"");
                }else {
                    httpResult.onError();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every exception type goes straight to the listener here, with no toast and no
                // check on the exception's type or text.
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
     * Stops the request held in the static handle, if one exists and is not already cancelled.
     */
    public static void cancell() {
        if (cancelable!=null&&!cancelable.isCancelled()){
            cancelable.cancel();
        }
    }
}
