/*
 * Static entry points for starting BeeCloud payments from an activity. init sets the BeeCloud
 * credentials and registers Constants.MM_APP_ID for WeChat pay. WXPayment, AliPayment and Payment
 * then each send an asynchronous request whose result reaches a new BCCallback, which reports back
 * to the caller's BCPayCallBack.
 */
package com.melbelio.patient.beecloud;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;
import cn.beecloud.entity.BCReqParams;

import com.melbelio.patient.config.Constants;

import java.util.Map;

public class BeeCloudUtils {
    /**
     * Sets up the BCPay configuration that the payment methods below rely on when they call BCPay.
     */
    public static void init(Context context) {
        BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");
        BCPay.initWechatPay(context, Constants.MM_APP_ID);
    }

    public static void WXPayment(Activity mActivity, String partment, Integer bill, BCPayCallBack bcPayCallBack,
                                 String id, Map<String, String> optional) {
        // Returns early with a toast when WeChat is missing or cannot pay, so no callback ever
        // fires for that attempt.
        if (!BCPay.isWXAppInstalledAndSupported() || !BCPay.isWXPaySupported()) {
            Toast.makeText(mActivity, "当前微信版本不支持.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The bill amount is in fen, so 1990 charges 19.90 yuan.
        BCPay.getInstance(mActivity).reqWXPaymentAsync(
                partment,                   //订单标题
                bill,                       //订单金额(分)
                id,                       //订单流水号
                optional,        //扩展参数
                new BCCallback(mActivity, bcPayCallBack)
        );
    }

    public static void AliPayment(Activity mActivity, String partment, Integer bill,BCPayCallBack bcPayCallBack, String id, Map<String, String> optional) {
        BCPay.getInstance(mActivity).reqAliPaymentAsync(
                partment,                   //订单标题
                bill,                       //订单金额(分)
                id,                       //订单流水号
                optional,        //扩展参数
                new BCCallback(mActivity, bcPayCallBack)
        );
    }


    /**
     * Sends a UnionPay app-channel payment with a fixed title and a bill number from
     * BillUtils.genBillNum(), so the caller supplies only the amount.
     */
    public static void Payment(Activity mActivity, Integer bill,
                               BCPayCallBack bcPayCallBack) {

        //银联在线移动支付
        BCPay.PayParams payParam = new BCPay.PayParams();
        payParam.channelType = BCReqParams.BCChannelTypes.UN_APP; //UN（银联全渠道）
        payParam.billTitle = "安卓银联支付测试";                  //订单标题
        payParam.billTotalFee = bill;         //订单金额（单位分）
        payParam.billNum = BillUtils.genBillNum();                //订单号
        BCPay.getInstance(mActivity).reqPaymentAsync(
                payParam,                //支付参数
                new BCCallback(mActivity, bcPayCallBack)
        );

    }

}
