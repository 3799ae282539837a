package com.melbelio.patient.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.melbelio.patient.http.HttpResult;

/**
 * Base of the screens: lays out getLayoutId(), then runs initView() and initData().
 * Clicks and request results land here unless a screen overrides them.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements View.OnClickListener, HttpResult {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView so that subclasses can find their views. initData
        // runs last, once the views exist.
        setContentView(getLayoutId());
        initView();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    /**
     * Empty defaults let each screen override only the callbacks it uses.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSuccess(Object object, String tag) {
    }

    @Override
    public void onError() {
    }
}
