/*
 * Loads a user's profile from the server in one of two ways: by numeric user id, or by an external
 * openid together with name, photo, sex and type. Both methods post a form asynchronously and
 * decode the reply's data object into a single UserInfo for the caller's HttpResult. On failure
 * they toast the server's error text and call onError. Both share one static cancelable field, so
 * starting either one replaces the handle, and cancell stops only the request that began last.
 */
package com.melbelio.patient.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbelio.patient.R;
import com.melbelio.patient.bean.UserInfo;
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
 * 获取个人信息
 */
public class UserInfoRequest {

	/**
	 * Holds the handle of the latest call to request or requestOther, and stays null until one of
	 * them runs.
	 */
	private static Cancelable cancelable;

	/**
	 * 通过用户id获取个人信息
	 * @param httpResult
	 * @param userid
	 */
	public static void request(final HttpResult httpResult, int userid) {
		RequestParams params = new RequestParams(
				"http://203.0.113.10:8080/sunflower/user/api/login.do?");
		// The int id is sent as text, for example 42 becomes "42".
		params.addBodyParameter("userid", "" + userid);
		params.setCharset("UTF-8");
		params.setCancelFast(true);
		cancelable = x.http().post(params, new CommonCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				Gson gson = new Gson();
				String code = result.optString("result");
				if ("0".equals(code)) {
					String data = result.optString("data");
					// The TypeToken names a plain class, so Gson builds one UserInfo object from
					// the data JSON rather than a list.
					UserInfo userInfo = gson.fromJson(data,
							new TypeToken<UserInfo>() {
							}.getType());
					httpResult.onSuccess(userInfo, "");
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

	/**
	 * 其他登录获取个人信息
	 * @param httpResult
	 * @param openid
	 * @param name
	 * @param photo
	 * @param sex
	 * @param type
	 */
	public static void requestOther(final HttpResult httpResult, String openid, String name,
			String photo, String sex, String type) {
		RequestParams params = new RequestParams(
				"http://203.0.113.10:8080/sunflower/user/api/openidLogin.do?");
		// All five string fields are sent as passed in, and this endpoint identifies the user by
		// openid instead of userid.
		params.addBodyParameter("openid", openid);
		params.addBodyParameter("name", name);
		params.addBodyParameter("photo", photo);
		params.addBodyParameter("sex", sex);
		params.addBodyParameter("type", type);
		params.setCharset("UTF-8");
		params.setCancelFast(true);
		cancelable = x.http().post(params, new CommonCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				Gson gson = new Gson();
				String code = result.optString("result");
				if ("0".equals(code)) {
					String data = result.optString("data");
					UserInfo userInfo = gson.fromJson(data,
							new TypeToken<UserInfo>() {
							}.getType());
					httpResult.onSuccess(userInfo, "");
				} else {
					String error = result.optString("error");
					WinToast.toast(x.app(), error);
					httpResult.onError();
				}
			}

			// Handling matches request: connection and timeout failures get their own toast, and
			// httpResult.onError always follows.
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

	/**
	 * Does nothing before any request or when the latest one is already cancelled.
	 */
	public static void cancell() {
		if (cancelable != null && !cancelable.isCancelled()) {
			cancelable.cancel();
		}
	}
}
