// Plain stand-in of the UnionPay payment plugin (com.unionpay): there is no plugin to install.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    /** Would open the plugin's installer; the stand-in has none and answers false. */
    public static boolean installUPPayPlugin(Context context) {
        return false;
    }
}
