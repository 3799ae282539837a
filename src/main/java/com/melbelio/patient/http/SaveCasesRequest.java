/*
 * Saves a patient case by copying every field of a Cases object, plus the app's current region,
 * into a form post. The server's "result" decides whether httpResult.onSuccess runs with the tag
 * "casesuccess" or a toast is shown and httpResult.onError runs. Raw replies and errors are
 * logged, and cancell() aborts the latest post through the static handle.
 */
package com.melbelio.patient.http;

import android.util.Log;

import com.melbelio.patient.R;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Cases;
import com.melbelio.patient.util.WinToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SaveCasesRequest {


    /**
     * Each request() overwrites this, so cancell() only reaches the newest post.
     */
    private static Callback.Cancelable cancelable;

    /**
     * 保存病例
     */
    public static void request(final HttpResult httpResult, Cases cases) {

        RequestParams params = new RequestParams("http://203.0.113.10:8080/sunflower/yzx/user/addUserPatientCase.do?");
        // The region comes from MyApplication rather than from the Cases object, so it reflects
        // whatever region is set app-wide when this is called.
        params.addBodyParameter("region", MyApplication.getRegion());
        // userid and sex are turned into text with + "", e.g. a userid of 15 becomes "15"; the
        // other fields are passed as the strings their getters return.
        params.addBodyParameter("userid", cases.getUserid() + "");
        params.addBodyParameter("name", cases.getName());
        params.addBodyParameter("mobile", cases.getMobile());
        params.addBodyParameter("sex", cases.getSex() + "");
        params.addBodyParameter("age", cases.getAge());
        params.addBodyParameter("idCard", cases.getIdCard());
        params.addBodyParameter("profession", cases.getProfession());
        params.addBodyParameter("homeAddress", cases.getHomeAddress());
        params.addBodyParameter("emergencyContactName", cases.getEmergencyContactName());
        params.addBodyParameter("emergencyContactMobile", cases.getEmergencyContactMobile());
        params.addBodyParameter("familyMedicalHistory", cases.getFamilyMedicalHistory());
        params.addBodyParameter("pastMedicalHistory", cases.getPastMedicalHistory());
        params.addBodyParameter("drugSensitivityHistory", cases.getDrugSensitivityHistory());
        // Dates are sent in the string forms from getCheckDateStr and getTreatmentTimeStr, so
        // their format is whatever those getters produce.
        params.addBodyParameter("checkDate", cases.getCheckDateStr());
        params.addBodyParameter("checkResults", cases.getCheckResults());
        params.addBodyParameter("diagnosticResults", cases.getDiagnosticResults());
        params.addBodyParameter("visitHospital", cases.getVisitHospital());
        params.addBodyParameter("visitDepartment", cases.getVisitDepartment());
        params.addBodyParameter("visitDoctor", cases.getVisitDoctor());
        params.addBodyParameter("treatmentTime", cases.getTreatmentTimeStr());
        params.addBodyParameter("treatmentType", cases.getTreatmentType());
        params.addBodyParameter("other", cases.getOther());
        params.addBodyParameter("imageUrl", cases.getImageUrl());



        params.setCharset("UTF-8");
        params.setCancelFast(true);
        cancelable = x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {

                Log.i("result---------", result+"");
                String code = result.optString("result");
                if ("0".equals(code)) {
                    // No body is read on success; the tag "casesuccess" tells a shared listener
                    // which request completed.
                    httpResult.onSuccess(null, "casesuccess");

                }
                else {
                    String error = result.optString("error");
                    WinToast.toast(x.app(), error);
                    httpResult.onError();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The exception is logged before the type checks; only connection and timeout
                // failures get a toast, yet httpResult.onError runs for any failure.
                Log.i("result---------", ex.toString());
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
     * Does nothing when no post was made or the latest is already cancelled; with onCancelled
     * empty, a cancelled post calls neither httpResult method.
     */
    public static void cancell() {
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
    }
}
