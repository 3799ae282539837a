/*
 * Sends a paid image-and-text consultation. The user ids, content, price and type go as body
 * fields, and up to three image ids are packed into one JSON string field named "image". On result
 * "0" the reply's "data" text goes to the caller with the tag "sendexpertimg". Any other code
 * shows the server's error and calls onError(). The latest request handle is kept statically for
 * cancell().
 */
package com.melbelio.patient.http;

import com.melbelio.patient.R;
import com.melbelio.patient.util.WinToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 图文问诊请求
 */
public class SendExpertImgTextRequest {

    private static Callback.Cancelable cancelable;

    /**
     * price comes before type in this signature, and the values are sent under those names.
     */
    public static void request(final HttpResult httpResult,
                               String userid,
                               String content,
                               List<String> imgUrlsId,
                               String puserid,
                               int price,
                               int type
                               ) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/sunflower/imgtext/api/expertImgtext.do?");
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("content", content);
        params.addBodyParameter("puserid", puserid);
        params.addBodyParameter("price", price + "");
        params.addBodyParameter("type", type + "");
        // For lists of zero to three entries, all three keys image1 to image3 are filled, with ""
        // in the unused slots. For example, ["p1","p2"] gives
        // {"image1":"p1","image2":"p2","image3":""}. A list of four or more entries matches no
        // branch and leaves the object empty, so "image" is sent as "{}".
        JSONObject jsonObject = new JSONObject();
        try {
            if (1 == imgUrlsId.size()) {
                jsonObject.put("image1", imgUrlsId.get(0));
                jsonObject.put("image2", "");
                jsonObject.put("image3", "");
            }
            if (2 == imgUrlsId.size()) {
                jsonObject.put("image1", imgUrlsId.get(0));
                jsonObject.put("image2", imgUrlsId.get(1));
                jsonObject.put("image3", "");
            }
            if (3 == imgUrlsId.size()) {
                jsonObject.put("image1", imgUrlsId.get(0));
                jsonObject.put("image2", imgUrlsId.get(1));
                jsonObject.put("image3", imgUrlsId.get(2));
            }
            if (imgUrlsId.size() == 0) {
                jsonObject.put("image1", "");
                jsonObject.put("image2", "");
                jsonObject.put("image3", "");
            }
        } catch (JSONException e) {
            // If a put fails, the partly filled object is still sent below.
            e.printStackTrace();
        }
        // The whole object travels as one text field, not as separate image parameters.
        params.addBodyParameter("image", jsonObject.toString());
        params.setCharset("UTF-8");
        params.setCancelFast(true);
        cancelable = x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("result");
                if ("0".equals(code)) {
                    // "data" is read as text and passed on unchanged. It is "" if the key is
                    // absent.
                    String order = result.optString("data");
                    httpResult.onSuccess(order, "sendexpertimg");
                } else {
                    String error = result.optString("error");
                    WinToast.toast(x.app(), error);
                    httpResult.onError();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only connection and timeout failures get a specific toast, and every failure
                // still reaches onError().
                if (ex instanceof ConnectException) {
                    WinToast.toast(x.app(), R.string.connectexception);
                }
                if (ex instanceof SocketTimeoutException) {
                    WinToast.toast(x.app(), R.string.sockettimeout);
                }
                httpResult.onError();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Does nothing when no request has been made yet or the last one is already cancelled.
     */
    public static void cancell() {
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
    }
}
