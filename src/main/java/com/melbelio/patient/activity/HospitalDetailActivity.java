/*
 * Loads one hospital's info page into a WebView with JavaScript on. The address is a fixed base
 * plus the "id" extra, and the screen title comes from the "title" extra. A WebViewClient shows
 * the loading view when each page starts and dismisses it when it finishes. Setting that client
 * also keeps link navigation inside the WebView.
 */
package com.melbelio.patient.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.view.LoadingView;

/**
 * A hospital's page in a WebView; HosptalListAdapter passes its "id" and "title".
 */
public class HospitalDetailActivity extends BaseAppCompatActivity {
    private static final String URL = "http://203.0.113.10:8080/sunflower/hospital/api/HospitalInfo.do?id=";

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_hospitaldetail;
    }

    @Override
    public void initView() {
        View title = findViewById(R.id.view_title);
        ((TextView) title.findViewById(R.id.text_title)).setText(getIntent().getStringExtra("title"));
        View back = title.findViewById(R.id.ll_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Appends a fixed suffix directly to the default user agent, with no separator in between.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "yzx_patient_android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LoadingView.show(HospitalDetailActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LoadingView.dismisss();
            }
        });
        // A missing "id" extra falls back to 0, so the page is then requested with id=0.
        webView.loadUrl(URL + getIntent().getIntExtra("id", 0));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
