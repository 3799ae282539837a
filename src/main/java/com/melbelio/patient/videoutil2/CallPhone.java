/*
 * Starts an outgoing voice or video call by launching VoiceCallActivity or VideoCallActivity with
 * the username, name and photo extras and isComingCall set to false. Each method first stores its
 * listener in a separate static field, so a later call of the same kind replaces the earlier
 * listener.
 */
package com.melbelio.patient.videoutil2;

import android.content.Context;
import android.content.Intent;

public class CallPhone {

    public static CallListener listener;
    public static CallListener listenerVideo;

    public static void callVoIPAction(Context mContext, String mUserName, String name, String photo, CallListener callListener){
        listener = callListener;
        Intent intent = new Intent(mContext, VoiceCallActivity.class);
        intent.putExtra("username", mUserName).putExtra("isComingCall",
                false).putExtra("name",name).putExtra("photo",photo);
        mContext.startActivity(intent);
    }

    public static void callVoIPVideoAction(Context mContext, String mUserName, String name, String photo, CallListener callListener){
        listenerVideo = callListener;
        Intent intent = new Intent(mContext, VideoCallActivity.class);
        intent.putExtra("username", mUserName).putExtra("isComingCall",
                false).putExtra("name",name).putExtra("photo",photo);
        mContext.startActivity(intent);
    }
}
