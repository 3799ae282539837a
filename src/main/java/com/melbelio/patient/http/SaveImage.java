/*
 * Uploads one local image as a multipart form and hands the server's image id back to the caller
 * as a string. The image at the given path first goes through ImageFactory, and the path it
 * returns is what gets attached; cancell() aborts the latest upload.
 */
package com.melbelio.patient.http;

import android.util.Log;

import com.melbelio.patient.R;
import com.melbelio.patient.util.ImageFactory;
import com.melbelio.patient.util.WinToast;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SaveImage {


    /**
     * Holds only the most recent upload's handle.
     */
    private static Callback.Cancelable cancelable;

    public static void request(final HttpResult httpResult, String imgPath) {

        RequestParams params = new RequestParams("http://203.0.113.10:8080/sunflower/image/api/saveImage.do?");

        // 60 * 2000 is 120000 milliseconds, a two-minute connect timeout.
        params.setConnectTimeout(60 * 2000);
        params.setCancelFast(true);
        // Multipart is needed so the File below is sent as a file part rather than form text.
        params.setMultipart(true);
        // Scale the image down before uploading
        File file = new File(new ImageFactory(x.app()).ratio(imgPath, 1080f, 810f));
        params.addBodyParameter("file", file);
        cancelable = x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.i("result-------", result.toString());
                String code = result.optString("result");
                if ("0".equals(code)) {
                    // optInt gives 0 when "imageid" is absent; the id is passed on as text, e.g.
                    // 42 becomes "42", with the tag "saveImage".
                    int id = result.optInt("imageid");
                    httpResult.onSuccess(id + "", "saveImage");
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
