/*
 * Callback with a single hang-up notification; CallPhone keeps one per call type.
 */
package com.melbelio.patient.videoutil2;

public interface CallListener {
    public void onHangUp();
}
