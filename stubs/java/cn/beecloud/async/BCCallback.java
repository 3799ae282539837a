// Plain stand-in of the BeeCloud payment SDK (cn.beecloud.async.BCCallback): told the result of an async call.
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
