/*
 * Receives a request's outcome: a payload with a text tag, or a bare error.
 */
package com.melbelio.patient.http;

public interface HttpResult{
    void onSuccess(Object object ,String tag);
    void onError();
}
