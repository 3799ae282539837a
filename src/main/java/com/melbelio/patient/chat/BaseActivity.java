/*
 * Subclasses EaseBaseActivity without changing it; onCreate only delegates to the superclass.
 */
package com.melbelio.patient.chat;

import android.os.Bundle;

import com.hyphenate.easeui.ui.EaseBaseActivity;

public class BaseActivity extends EaseBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
