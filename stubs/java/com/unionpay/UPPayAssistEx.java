// Plain stand-in of the UnionPay plugin (com.unionpay.UPPayAssistEx): there is nothing to install.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    public static void installUPPayPlugin(Context context) {
    }
}
