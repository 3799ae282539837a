/*
 * Shows a business detail page in a WebView and turns navigation inside it into a native booking
 * or payment step. initView reads id, status, price and order from the launching intent and
 * appends id and status to the base URL. It then builds the title bar and the web view. When the
 * page tries to navigate, a logged-out user is sent to login. Otherwise status 0 opens
 * ReservationActivity with the id, and any other status opens PayActivity with price and order.
 */
package com.melbelio.patient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.view.LoadingView;

public class BusinessDetailActivity extends BaseAppCompatActivity {
    private WebView webView;
    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;
    /**
     * Intent extras; the ints default to 0 when absent, and order is null when absent.
     */
    private int id;
    private int status;
    private int price;
    private String order;
    private String url = "http://203.0.113.10:8080/sunflower/hospitalActivity/info.do?";

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_hospitaldetail;
    }

    @Override
    public void initView() {
        id = getIntent().getIntExtra("id", 0);
        status = getIntent().getIntExtra("status", 0);
        price = getIntent().getIntExtra("price", 0);
        order = getIntent().getStringExtra("order");
        // With id 5 and status 0, the query gains "&id=5&status=0" after the existing "?".
        url += "&id=" + id + "&status=" + status;
        initTitleView();
        initWebView();
    }

    @Override
    public void initData() {

    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();  //处理的对象是webview的
        String ua = webSettings.getUserAgentString();
        // Appends a fixed marker to the default user agent string sent with page requests.
        webView.getSettings().setUserAgentString(ua + "yzx_patient_android");
        LoadingView.show(this);
        // Bypasses the cache so the page is fetched on every load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(url);
        webSettings.setJavaScriptEnabled(true); // 设置支持javascript脚本
        webView.setWebViewClient(new CustomWebViewClient());
    }

    //WebViewClient主要帮助WebView处理各种通知、请求事件的
    public class CustomWebViewClient extends WebViewClient {

        //当开始加载
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        //返回false 表示不拦截，让webview自己加载，true 自己处理
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is intercepted and never loaded in the web view, because the method
            // always returns true.
            if (MyApplication.isLogin()) {
                if (status == 0) {
                    Intent intent = new Intent(BusinessDetailActivity.this, ReservationActivity.class);
                    intent.putExtra("id", id);
                    // Both branches use request code 10; onActivityResult checks only the result
                    // code.
                    startActivityForResult(intent, 10);
                } else {
                    Intent intent = new Intent(BusinessDetailActivity.this, PayActivity.class);
                    intent.putExtra("price", price);
                    intent.putExtra("order", order);
                    startActivityForResult(intent, 10);
                }
            } else {
                MyApplication.startLogin(BusinessDetailActivity.this);
            }
            return true;
        }

        //整个页面加载完毕。
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the loading view shown in initWebView once the page finishes.
            LoadingView.dismisss();
        }
    }

    private void initTitleView() {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.businessdetail);

        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 10 from the launched screen closes this page as well; other results
        // leave it open.
        if (resultCode == 10) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
        }
    }
}
