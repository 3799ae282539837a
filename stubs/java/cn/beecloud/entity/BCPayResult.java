// Plain stand-in of the BeeCloud payment SDK (cn.beecloud.entity.BCPayResult): the result of one payment.
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

public class BCPayResult implements BCResult {
    public static final String RESULT_CANCEL = "CANCEL";

    private final String result;
    private final String id;

    public BCPayResult(String result, String id) {
        this.result = result;
        this.id = id;
    }

    public String getResult() {
        return result;
    }

    public String getId() {
        return id;
    }

    public String getErrMsg() {
        return "";
    }

    public String getDetailInfo() {
        return "";
    }
}
