/*
 * Submits a user's edited profile as one asynchronous form POST, covering name, photo, sex, body
 * measurements and several medical-history texts. The callback reports success with a null payload
 * when result is "0". Otherwise it toasts the server's error message and calls onError. The handle
 * of the latest POST is kept in a static field so that cancell can stop it.
 */
package com.melbelio.patient.http;

import android.util.Log;

import com.google.gson.Gson;
import com.melbelio.patient.R;
import com.melbelio.patient.util.WinToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 更新个人信息
 */
public class UpdateUserInfoRequest {

	private static Cancelable cancelable;

	public static void request(final HttpResult httpResult, String userid,
			String name, String photo, String sex, String weight,
			String height, String menstrualcondition,
			String contraceptivehistory, String pregnancyhistory,
			String pastmedicalhistory, String familyhistory) {
		RequestParams params = new RequestParams(
				"http://203.0.113.10:8080/sunflower/user/api/updateInformation.do?");
		// Each argument is sent unchanged as its own form field, so all eleven fields go with
		// every update.
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("photo", photo);
		params.addBodyParameter("sex", sex);
		params.addBodyParameter("name", name);
		params.addBodyParameter("weight", weight);
		params.addBodyParameter("height", height);
		params.addBodyParameter("menstrualcondition", menstrualcondition);
		params.addBodyParameter("contraceptivehistory", contraceptivehistory);
		params.addBodyParameter("pregnancyhistory", pregnancyhistory);
		params.addBodyParameter("pastmedicalhistory", pastmedicalhistory);
		params.addBodyParameter("familyhistory", familyhistory);
		params.setCharset("UTF-8");
		params.setCancelFast(true);
		cancelable = x.http().post(params, new CommonCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				Gson gson = new Gson();
				String code = result.optString("result");
				// A missing result key reads as "", which fails this test and takes the error
				// branch.
				if ("0".equals(code)) {
					httpResult.onSuccess(null, "");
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
				// Every failure is logged before the caller is told, including failures that get
				// no toast.
				Log.i("ex---------", ex.toString());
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

	/**
	 * Has no effect if no request has started or if the latest one is already cancelled.
	 */
	public static void cancell() {
		if (cancelable != null && !cancelable.isCancelled()) {
			cancelable.cancel();
		}
	}
}
