// Plain stand-in of the BeeCloud payment SDK (cn.beecloud.BeeCloud): nothing to register, nothing leaves the machine.
package cn.beecloud;

public class BeeCloud {
    public static void setAppIdAndSecret(String appId, String appSecret) {
    }
}
