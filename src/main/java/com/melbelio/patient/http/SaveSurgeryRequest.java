/*
 * Submits one patient's surgery intake form (identity, body measures, history, symptoms,
 * medication and two image fields) as a single form-encoded POST through xUtils, then reports back
 * through the caller's HttpResult. The reply's "result" field decides the path: "0" calls
 * onSuccess with no data, and any other value toasts the server's "error" text and calls onError.
 * Transport failures also end in onError. The last started request is kept in a static handle so
 * cancell() can stop it.
 */
package com.melbelio.patient.http;

import android.util.Log;

import com.melbelio.patient.R;
import com.melbelio.patient.util.WinToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SaveSurgeryRequest {
	/**
	 * Shared by every call, and each request() overwrites it, so cancell() reaches only the most
	 * recently started upload.
	 */
	private static Callback.Cancelable cancelable;

	public static void request(final HttpResult httpResult,
			String userid,String name,String phone
			,String idcard,String age
			,String weight,String height
			,String menstruation,String pastdisease
			,String familydisease,String symptoms
			,String symptomsimg,String medication
			,String medicationimg){

		RequestParams params = new RequestParams("http://203.0.113.10:8080/sunflower/services/api/saveSurgery.do?");
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("name", name);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("idcard",idcard);
		params.addBodyParameter("age", age);
		params.addBodyParameter("weight", weight);
		params.addBodyParameter("height", height);

		params.addBodyParameter("menstruation", menstruation);
		params.addBodyParameter("pastdisease", pastdisease);
		params.addBodyParameter("familydisease",familydisease);
		params.addBodyParameter("symptoms", symptoms);
		params.addBodyParameter("symptomsimg", symptomsimg);
		params.addBodyParameter("medication", medication);
		params.addBodyParameter("medicationimg", medicationimg);
		params.setCharset("UTF-8");
		params.setCancelFast(true);
		cancelable = x.http().post(params, new Callback.CommonCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject result) {
				Log.i("result---------", result + "");
				String code = result.optString("result");
				// Only the exact string "0" counts as success; a missing "result" key gives ""
				// from optString and falls to the error branch.
				if ("0".equals(code)) {
					// The save returns no payload, so null data and an empty tag are passed.
					httpResult.onSuccess(null,"");
				} else {
					String error = result.optString("error");
					WinToast.toast(x.app(), error);
					httpResult.onError();
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("result---------", ex.toString());
				// The two type checks are independent. Other exception types get no toast but
				// still reach httpResult.onError().
				if (ex instanceof ConnectException) {
					WinToast.toast(x.app(), R.string.connectexception);
				}
				if (ex instanceof SocketTimeoutException) {
					WinToast.toast(x.app(), R.string.sockettimeout);
				}
				httpResult.onError();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}
		});
	}




	public static void cancell(){
		if (cancelable != null && ! cancelable.isCancelled()) {
			cancelable.cancel();
		}
	}
}
