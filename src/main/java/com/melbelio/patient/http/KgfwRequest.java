/*
 * Sends a user id and an item id to an endpoint that updates a service item's status, and reports
 * only whether it worked. request() posts both values and keeps the xUtils Cancelable in a static
 * field for cancell(). On a "result" of "0" the callback calls onSuccess with a null payload and
 * tag "kgfu". Any other code shows a long Toast with the server's "error" text and calls onError.
 * Transport failures are logged, toasted by type, and reported as onError.
 */
package com.melbelio.patient.http;

import android.util.Log;
import android.widget.Toast;

import com.melbelio.patient.R;
import com.melbelio.patient.util.WinToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*开关服务*/
public class KgfwRequest {

    /**
     * Handle of the last status update; each request() overwrites it.
     */
    private static Callback.Cancelable cancelable;

    public static void request(final HttpResult httpResult, String userid,int itemsId){
        RequestParams params=new RequestParams("http://203.0.113.10:8080/sunflower/yzx/user/updateUserServiceItemsStatus.do?");
        // userid arrives already as text, while itemsId is an int turned into decimal text.
        params.addBodyParameter("userid",userid);
        params.addBodyParameter("itemsId",""+itemsId);
        params.setCharset("UTF-8");
        params.setCancelFast(true);
        cancelable = x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Logs the whole reply; concatenating with "" avoids calling toString() on it
                // directly.
                Log.i("result---------",""+result);
                String code = result.optString("result");
                // Only "0" counts as success; a missing "result" reads as "" and goes to the error
                // branch.
                if ("0".equals(code)) {
                    // The payload is null, so a listener must rely on the tag alone and must not
                    // dereference the object.
                    httpResult.onSuccess(null,"kgfu");
                }else{
                    String error = result.optString("error");
                    // Uses the platform Toast with LENGTH_LONG here, while network errors below go
                    // through WinToast.
                    Toast.makeText(x.app(),error,Toast.LENGTH_LONG).show();
                    httpResult.onError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("result---------",ex.toString());
                // Only connect and timeout failures get a toast; all failures reach onError after
                // logging.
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

    public static void cancell(){
        // Does nothing without a live, uncancelled request.
        if(cancelable!=null&&!cancelable.isCancelled()){
            cancelable.cancel();
        }
    }
}
