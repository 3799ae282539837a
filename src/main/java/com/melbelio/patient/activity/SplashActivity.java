/*
 * Splash screen. initData starts the area lookup and the category request, then sends a handler
 * message. After SHOW_TIME_MIN milliseconds, goToMainActivity opens HomeActivity when
 * MyApplication.isChoice() is true, or ChoiceAreaActivity otherwise, and finishes the splash.
 */
package com.melbelio.patient.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.chat.RegisterUtil;
import com.melbelio.patient.http.CategoryRequest;
import com.melbelio.patient.util.AreaUtil;

/**
 * 起始闪屏页
 */
public class SplashActivity extends BaseAppCompatActivity {

    /**
     * 从start到end最少用的时长
     */
    private final static int SHOW_TIME_MIN = 1000;
    /**
     * 开始时间
     */
    private long mStartTime;

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The runnable is scheduled a fixed 1000 ms after initData, whether or not the
            // requests started there have finished.
            mHandler.postDelayed(goToMainActivity, SHOW_TIME_MIN);
        }

        ;
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_splash;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        new AreaUtil(this).area();
        mStartTime = System.currentTimeMillis();
        CategoryRequest.request(SplashActivity.this);
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.isLogin()) {
            // For user id 7 the string is "patient_hx_7", passed as both the first and the second
            // argument.
            RegisterUtil.register(this, "patient_hx_" + MyApplication.getUserInfo().getUserid(), "patient_hx_" + MyApplication.getUserInfo().getUserid());
        }
    }


    Runnable goToMainActivity = new Runnable() {
        @Override
        public void run() {
            if (MyApplication.isChoice()) {
                Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                startActivity(i);
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                SplashActivity.this.finish();
            } else {
                Intent i = new Intent(SplashActivity.this, ChoiceAreaActivity.class);
                startActivity(i);
                SplashActivity.this.finish();
            }
        }
    };
}
