// Plain stand-in of the BeeCloud payment service (cn.beecloud): the answer of a payment request.
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
