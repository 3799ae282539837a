/*
 * Shows the call screen from the intent extras. The hang-up button and the back key both end the
 * call through hangUp(). Subclasses override callKind() and listener() to change the label and the
 * callback. listener() is read from CallPhone when the call is hung up, not when the screen
 * starts.
 */
package com.melbelio.patient.videoutil2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelio.patient.R;
import com.melbelio.patient.chat.BaseActivity;
import com.melbelio.patient.view.GlideCircleTransform;

/**
 * 语音通话（extras username, isComingCall, name, photo）。通话本身是没有媒体的 plain stand-in：显示呼叫的人，
 * 挂断（或返回）结束通话并调用 CallPhone 保存的回调 onHangUp()，只调一次。
 */
public class VoiceCallActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Guards hangUp() so the callback fires at most once, even if the button and back are both
     * pressed before the screen closes.
     */
    private boolean ended;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain tv_name, tv_state, img_photo and tv_hangup. The state label is
        // callKind() plus a suffix chosen by isComingCall, which defaults to false.
        setContentView(R.layout.activity_call);
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_state)).setText(callKind()
                + (getIntent().getBooleanExtra("isComingCall", false) ? "来电" : "呼叫中…"));
        // Loads the photo extra cropped to a circle, with photo_doctor as the placeholder.
        Glide.with(this).load(getIntent().getStringExtra("photo")).placeholder(R.drawable.photo_doctor)
                .transform(new GlideCircleTransform(this)).into((ImageView) findViewById(R.id.img_photo));
        findViewById(R.id.tv_hangup).setOnClickListener(this);
    }

    protected String callKind() {
        return "语音通话";
    }

    protected CallListener listener() {
        return CallPhone.listener;
    }

    @Override
    public void onClick(View v) {
        hangUp();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back ends the call through hangUp(), which then finishes the
        // activity.
        hangUp();
    }

    private void hangUp() {
        if (!ended) {
            ended = true;
            // A null callback skips the notification, and the screen still closes.
            if (listener() != null) {
                listener().onHangUp();
            }
        }
        // Runs on every call, so a repeated tap still closes the screen without firing the
        // callback again.
        finish();
    }
}
