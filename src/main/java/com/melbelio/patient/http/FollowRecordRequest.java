/*
 * Fetches a user's follow-up medical record and turns it into one Record2 that holds a title and
 * two image lists. request posts the user id asynchronously and keeps the call's handle in the
 * static cancelable field for cancell. On a result code of "0" the data field is read by hand with
 * org.json rather than Gson. The title is copied, and the image and image2 fields are each parsed
 * as nested objects with keys image1 to image4. Parse failures are caught, so the caller still
 * receives a Record2 holding whatever was read.
 */
package com.melbelio.patient.http;

import android.util.Log;

import com.melbelio.patient.R;
import com.melbelio.patient.bean.Record2;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.util.WinToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//随访记录列表
public class FollowRecordRequest {

    private static Callback.Cancelable cancelable;

    public static void request(final HttpResult httpResult,String userid) {

        final String url = "http://203.0.113.10:8080/sunflower/follow/api/MedicalRecords.do?";

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userid", userid);
        params.setCharset("UTF-8");
        params.setCancelFast(true);

        cancelable = x.http().post(params, new Callback.CommonCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {

                Log.i("result---------", result + "");
                String code = result.optString("result");
                if ("0".equals(code)) {

                    // The lists are created before parsing so that the catch block can still
                    // attach them, even when they are empty.
                    Record2 record2 = new Record2();
                    ArrayList<String> image = new ArrayList<>();
                    ArrayList<String> image2 = new ArrayList<>();
                    String data = result.optString("data");

                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String title = jsonObject.getString("title");
                        record2.setTitle(title);

                        // image is read as a string and parsed again, so it must hold a JSON
                        // object. optString gives an empty string when the field is missing, and
                        // new JSONObject on that throws JSONException.
                        JSONObject jsonObject2 = new JSONObject(jsonObject.optString("image"));
                        int i = 0;
                        // Keys image1 through image4 are tried in order and kept values are
                        // appended. With image1 set to a.jpg and image3 to c.jpg, the list becomes
                        // [a.jpg, c.jpg]; values that StringUtils.isEmpty flags are left out.
                        for(i=0;i<4;i++){
                            String key = "image"+(i+1);
                            if(!StringUtils.isEmpty(jsonObject2.optString(key))){
                                image.add(jsonObject2.getString(key));
                            }
                        }
                        record2.setImage(image);

                        JSONObject jsonObject3 = new JSONObject(jsonObject.optString("image2"));
                        Log.i("jsonObject3---------",jsonObject3.toString());
                        for(i=0;i<4;i++){
                            String key = "image"+(i+1);
                            if(!StringUtils.isEmpty(jsonObject3.optString(key))){
                                image2.add(jsonObject3.getString(key));
                            }
                        }
                        record2.setImage2(image2);

                    } catch (JSONException e) {
                        // A failure above leaves the title and lists as far as they got. Both
                        // lists are attached again so neither is left unset, and onSuccess still
                        // runs below.
                        e.printStackTrace();
                        Log.i("e---------",e.toString());
                        record2.setImage(image);
                        record2.setImage2(image2);
                    }

                    // Success is reported even when parsing failed, with the tag "follow".
                    httpResult.onSuccess(record2, "follow");

                } else {

                    String error = result.optString("error");
                    WinToast.toast(x.app(), error);
                    httpResult.onError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("result---------",ex.toString());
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
