/*
 * Listener for a BeeCloud payment outcome; each method receives the result id.
 */
package com.melbelio.patient.beecloud;

public interface BCPayCallBack {

    void success(String id);

    void cancel(String id);

    void fall(String id);

    void unknown(String id);

}
