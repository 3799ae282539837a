// Plain stand-in of the Hyphenate chat SDK (com.hyphenate): the callback of its asynchronous calls.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
