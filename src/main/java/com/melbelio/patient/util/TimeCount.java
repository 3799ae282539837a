/*
 * Counts down a payment deadline and rewrites a TextView each tick with the remaining time in
 * minutes and seconds. When the time runs out, it notifies the listener registered through
 * setOnFinishSelect, so the listener must be set before the countdown ends.
 */
package com.melbelio.patient.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时
 */
public class TimeCount extends CountDownTimer {

    private TextView textView;//显示的textView



    private onFinishSelect finishSelect;//监听onFinish

    public TimeCount(long millisInFuture, long countDownInterval,TextView textView) {
        super(millisInFuture, countDownInterval);//第一个参数是倒数总时间，第二个是每隔多久走一步
        this.textView = textView;

    }
    @Override
    public void onFinish() {
        // The listener is called without a null check, so finishing with no listener set throws a
        // NullPointerException.
        finishSelect.finish();

    }

    @Override
    public void onTick(long millisUntilFinished) {

       // One second is taken off before formatting as "mm:ss", so with 60000 ms left the text
       // shows "00:59".
       String time = DateUtils.format2MMss((int) millisUntilFinished-1000);

            textView.setText("请在"+time+"内完成支付，超时将自动取消。");


    }

    /**
     * 监听
     * @param finishSelect
     */
    public void setOnFinishSelect(onFinishSelect finishSelect) {
        this.finishSelect = finishSelect;
    }

    /**
     * 监听接口
     */
    public interface onFinishSelect
    {
        void finish();
    }
}
