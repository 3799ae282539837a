// Plain stand-in of the Hyphenate EaseUI kit (com.hyphenate.easeui.ui.EaseBaseActivity): the base of its chat screens.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class EaseBaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
