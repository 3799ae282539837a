// Plain stand-in of the BeeCloud payment SDK (cn.beecloud.BCPay): no money moves; every payment answers CANCEL.
package cn.beecloud;

import android.content.Context;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

import java.util.Map;

public class BCPay {
    private static final BCPay INSTANCE = new BCPay();

    public static class PayParams {
        public Object channelType;
        public String billTitle;
        public Integer billTotalFee;
        public String billNum;
    }

    public static BCPay getInstance(Context context) {
        return INSTANCE;
    }

    public static void initWechatPay(Context context, String wechatAppId) {
    }

    public static boolean isWXAppInstalledAndSupported() {
        return true;
    }

    public static boolean isWXPaySupported() {
        return true;
    }

    public void reqWXPaymentAsync(String title, Integer fee, String billNum, Map<String, String> optional, BCCallback callback) {
        answer(billNum, callback);
    }

    public void reqAliPaymentAsync(String title, Integer fee, String billNum, Map<String, String> optional, BCCallback callback) {
        answer(billNum, callback);
    }

    public void reqPaymentAsync(PayParams params, BCCallback callback) {
        answer(params.billNum, callback);
    }

    /** The user left the payment unpaid, told on another thread as the SDK does. */
    private static void answer(final String billNum, final BCCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.done(new BCPayResult(BCPayResult.RESULT_CANCEL, billNum));
            }
        }).start();
    }
}
