/*
 * Turns an asynchronous BeeCloud payment result into user feedback and a call on the supplied
 * BCPayCallBack. done casts the result to BCPayResult. On the activity's UI thread it then shows a
 * toast and passes the order id to success, cancel, fall or unknown, chosen by the result string.
 * A FAIL that carries a plugin-missing or upgrade-needed error also sends a message to mHandler,
 * which shows a dialog offering to install the UnionPay plugin.
 */
package com.melbelio.patient.beecloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.unionpay.UPPayAssistEx;

/**
 * 支付回调，根据支付结果提示用户并通知 BCPayCallBack
 */
public class BCCallback implements cn.beecloud.async.BCCallback {

    private Activity activity;
    private BCPayCallBack bcPayCallBack;

    public BCCallback(Activity activity, BCPayCallBack bcPayCallBack) {
        this.activity = activity;
        this.bcPayCallBack = bcPayCallBack;
    }

    //银联控件未安装或需升级时，弹框提示安装
    private Handler mHandler = new Handler(new Handler.Callback() {
        // Only what == 1 is acted on, and every message returns true, so it counts as handled. The
        // handler is bound to the looper of the thread that constructs this object.
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage("完成支付需要安装或者升级银联支付控件，是否安装？");

                //设置按钮文字及点击事件
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        UPPayAssistEx.installUPPayPlugin(activity);
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
            return true;
        }
    });

    /**
     * 回调函数
     *
     * @param res 回调返回的对象，实际为 BCPayResult
     */
    @Override
    public void done(BCResult res) {
        // The cast assumes the SDK passes a BCPayResult, as it does for each request built in
        // BeeCloudUtils; any other BCResult type would throw ClassCastException.
        final BCPayResult bcPayResult = (BCPayResult) res;

        // Toasts and listener calls run on the UI thread, so BCPayCallBack implementations may
        // touch views directly.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 根据返回结果判断支付结果
                String result = bcPayResult.getResult();
                String id = bcPayResult.getId();
                if (result.equals("SUCCESS")) {
                    Toast.makeText(activity, "用户支付成功", Toast.LENGTH_LONG).show();
                    bcPayCallBack.success(id);
                } else if (result.equals("CANCEL")) {
                    Toast.makeText(activity, "用户取消支付", Toast.LENGTH_LONG).show();
                    bcPayCallBack.cancel(id);
                } else if (result.equals("FAIL")) {
                    Toast.makeText(activity, "支付失败, 原因: " + bcPayResult.getErrMsg() +
                            ", " + bcPayResult.getDetailInfo(), Toast.LENGTH_LONG).show();
                    // fall is called before the plugin check, so the listener hears of the failure
                    // even when the install dialog follows. The dialog is posted through mHandler
                    // rather than built here.
                    bcPayCallBack.fall(id);
                    if (bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NOT_INSTALLED") ||
                            bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NEED_UPGRADE")) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }
                } else if (result.equals("UNKNOWN")) {
                    Toast.makeText(activity, "订单状态未知", Toast.LENGTH_LONG).show();
                    bcPayCallBack.unknown(id);
                } else { // 非正常情况
                    // Any other result string only shows a toast, and no BCPayCallBack method is
                    // called.
                    Toast.makeText(activity, "invalid return", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
