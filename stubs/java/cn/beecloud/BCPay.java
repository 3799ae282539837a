// Plain stand-in of the BeeCloud payment service (cn.beecloud): no money moves; every request answers unpaid (FAIL).
package cn.beecloud;

import android.content.Context;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

import java.util.Map;

/**
 * Each payment request is answered on a thread of its own, as the service does, with FAIL: nothing is
 * charged and the bill stays unpaid. Only a test may ask for another answer, with answerNextForTest.
 */
public class BCPay {

    /** One bill as the app asks for it. */
    public static class PayParams {
        public BCReqParams.BCChannelTypes channelType;
        public String billTitle;
        public Integer billTotalFee;
        public String billNum;
        public Map<String, String> optional;
    }

    private static final BCPay INSTANCE = new BCPay();
    private static volatile String nextAnswer;
    private static volatile PayParams lastParams;

    public static BCPay getInstance(Context context) {
        return INSTANCE;
    }

    /** Answers null: no error. */
    public static String initWechatPay(Context context, String wechatAppId) {
        return null;
    }

    public static boolean isWXAppInstalledAndSupported() {
        return true;
    }

    public static boolean isWXPaySupported() {
        return true;
    }

    public void reqWXPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                  Map<String, String> optional, BCCallback callback) {
        pay(BCReqParams.BCChannelTypes.WX_APP, billTitle, billTotalFee, billNum, optional, callback);
    }

    public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                   Map<String, String> optional, BCCallback callback) {
        pay(BCReqParams.BCChannelTypes.ALI_APP, billTitle, billTotalFee, billNum, optional, callback);
    }

    public void reqPaymentAsync(PayParams params, BCCallback callback) {
        pay(params.channelType, params.billTitle, params.billTotalFee, params.billNum, params.optional, callback);
    }

    private static void pay(BCReqParams.BCChannelTypes channel, String title, Integer fee, String billNum,
                            Map<String, String> optional, final BCCallback callback) {
        PayParams p = new PayParams();
        p.channelType = channel;
        p.billTitle = title;
        p.billTotalFee = fee;
        p.billNum = billNum;
        p.optional = optional;
        lastParams = p;
        String answer = nextAnswer == null ? "FAIL" : nextAnswer;
        nextAnswer = null;
        final BCPayResult result = "FAIL".equals(answer)
                ? new BCPayResult(answer, "FAIL_ERR_FROM_CHANNEL", "支付服务替身不收款", null)
                : new BCPayResult(answer, "", "", "SUCCESS".equals(answer) ? "bc" + billNum : null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.done(result);
            }
        }).start();
    }

    /** Tests only: the next request answers {@code answer} ("SUCCESS", "CANCEL", "FAIL" or "UNKNOWN"). */
    public static void answerNextForTest(String answer) {
        nextAnswer = answer;
    }

    /** The latest bill asked for, or null. */
    public static PayParams getLastPayParams() {
        return lastParams;
    }
}
