// Plain stand-in of the BeeCloud payment service (cn.beecloud): the app's keys are accepted and not used.
package cn.beecloud;

public class BeeCloud {
    public static void setAppIdAndSecret(String appId, String appSecret) {
    }
}
