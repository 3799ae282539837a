/*
 * Looks up experts by name in the region MyApplication reports, posting page size, page number,
 * region and name as form fields. A reply coded "0" has its "data" field turned by Gson into a
 * list of Expert and handed to HttpResult.onSuccess with the tag "searchuser". Otherwise the
 * server's "error" text is toasted and onError is called, as it is after a network failure. The
 * reply and any exception are logged, and cancell() stops the request stored last.
 */
package com.melbelio.patient.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbelio.patient.R;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Expert;
import com.melbelio.patient.util.WinToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchExpertsRequest {
	private static Callback.Cancelable cancelable;

	public static void request(final HttpResult httpResult,
			int pageSize,int pageNumber,String name) {

		RequestParams params = new RequestParams(
				"http://203.0.113.10:8080/sunflower/yzx/user/YzxUserSearch.do?");
		params.addBodyParameter("pageSize", ""+pageSize);
		params.addBodyParameter("pageNumber", ""+pageNumber);
		// Fetched at call time rather than stored, so each search uses the region current when it
		// starts.
		params.addBodyParameter("region", MyApplication.getRegion());
		params.addBodyParameter("name", name);
		params.setCharset("UTF-8");
		params.setCancelFast(true);
		cancelable =x.http().post(params, new Callback.CommonCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject result) {
				
				// optString returns "" for a missing key, so a reply without "result" takes the
				// error branch.
				String code = result.optString("result");
				Log.i("result-----------------", result.toString());
				if ("0".equals(code)) {
					String data = result.optString("data");
					Gson gson = new Gson();
					List<Expert> expertList = gson.fromJson(data,
							new TypeToken<List<Expert>>() {
							}.getType());
					
					Log.i("expertList------------", expertList.toString());
					// Shares the "searchuser" tag with SearchExperts2Request; the list elements
					// here are Expert.
					httpResult.onSuccess(expertList, "searchuser");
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
				if (ex instanceof ConnectException) {
					WinToast.toast(x.app(), R.string.connectexception);
				}
				if (ex instanceof SocketTimeoutException) {
					WinToast.toast(x.app(), R.string.sockettimeout);
				}
				// Matched on the exception's text rather than its class, and not exclusive with
				// the checks above.
				if(ex.toString().contains("Server")){
					WinToast.toast(x.app(), "服务器错误");
				}
				Log.i("expe-----------------", ex.toString());
				httpResult.onError();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}
		});
	}
	
	/**
	 * Cancels only the request started most recently, since each request() replaces the static
	 * handle.
	 */
	public static void cancell(){
		if (cancelable != null && ! cancelable.isCancelled()) {
			cancelable.cancel();
		}
	}
	

}
