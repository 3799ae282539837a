// Plain stand-in of the BeeCloud payment service (cn.beecloud): the payment channels.
package cn.beecloud.entity;

public class BCReqParams {
    public enum BCChannelTypes {
        WX_APP, ALI_APP, UN_APP
    }
}
