// Plain stand-in of the BeeCloud payment SDK (cn.beecloud.async.BCResult): what an async call answers.
package cn.beecloud.async;

public interface BCResult {
}
