// Plain stand-in of the BeeCloud payment service (cn.beecloud): any answer of the service.
package cn.beecloud.async;

public interface BCResult {
}
