/*
 * Reuses the voice call screen, changing only the state label's prefix and the callback run on
 * hang-up, which comes from CallPhone.listenerVideo.
 */
package com.melbelio.patient.videoutil2;

/**
 * 视频通话：与语音通话相同的 stand-in（没有画面），挂断时调用 CallPhone.listenerVideo。
 */
public class VideoCallActivity extends VoiceCallActivity {

    @Override
    protected String callKind() {
        return "视频通话";
    }

    @Override
    protected CallListener listener() {
        return CallPhone.listenerVideo;
    }
}
