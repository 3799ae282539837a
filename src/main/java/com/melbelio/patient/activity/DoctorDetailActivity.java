/*
 * Shows a doctor's profile page in a WebView and turns taps inside that page into native screens.
 * initView builds the page address from the doctor id extra and the logged-in user's id, then
 * loads it. initData asks SelPraiseRequest for the follow state, and its "selpraise" reply sets
 * the follow button text and the static isCollection flag. Tapping that button sends
 * CollectionRequest and, on success, flips both. CustomWebViewClient intercepts navigations, reads
 * their type and price query parameters, and opens ImgConsultingActivity with a mapped consult
 * type.
 */
package com.melbelio.patient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.http.CollectionRequest;
import com.melbelio.patient.http.HttpResult;
import com.melbelio.patient.http.SelPraiseRequest;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.ActionShareDialog2;
import com.melbelio.patient.view.LoadingView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class DoctorDetailActivity extends BaseAppCompatActivity {
    private LinearLayout mLlBack;
    private TextView mTvTitle, mTvShare, mTvCollect;
    private View mTitleView;
    private WebView webView;
    /**
     * Base address only; initView appends the doctor id and then "&id=" with the current user's id
     * before the page is loaded.
     */
    private String url = "http://203.0.113.10:8080/sunflower/yzxuser/userinfo.do?userid=";
    private int id;
    private String name, category, imgUrl = "";
    /**
     * Static, so one follow state is shared by every instance of this screen; the selpraise reply
     * sets it and each successful follow request flips it.
     */
    public static boolean isCollection = false;
    private ActionShareDialog2 shareDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_doctordetail;
    }

    @Override
    public void initView() {
        // Defaults to 0 when the caller passes no "id".
        id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
        category = getIntent().getStringExtra("categoryid");
        imgUrl = getIntent().getStringExtra("url");
        // For doctor 12 and user 5 the query ends with "userid=12&id=5".
        url = url + id + "&id=" + MyApplication.getUserInfo().getUserid();
        initTitleView();
        initWebView();
    }

    @Override
    public void initData() {
        // Asks for this user's follow state of the doctor; the reply arrives in onSuccess with
        // type "selpraise".
        SelPraiseRequest.request(this, id, MyApplication.getUserInfo().getUserid(), 2);
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // 设置userAgent
        String ua = settings.getUserAgentString();
        // Keeps the default user agent and appends the app's marker to it, so the server receives
        // both.
        webView.getSettings().setUserAgentString(ua + "yzx_patient_android");
        // Dismissed again in CustomWebViewClient.onPageFinished once the page has loaded.
        LoadingView.show(this);
        webView.loadUrl(url);
        // The client below also re-enables JavaScript at each page start and finish.
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new CustomWebViewClient());
    }

    private void initTitleView() {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvShare = (TextView) mTitleView.findViewById(R.id.text_share);
        mTvCollect = (TextView) findViewById(R.id.tv_collect);
        mTvTitle.setText(name);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mTvShare.setVisibility(View.VISIBLE);
        mTvCollect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_collect:
                // Following needs a logged-in user; otherwise the login screen opens instead.
                if (MyApplication.isLogin()) {
                    CollectionRequest.request(new HttpResult() {
                        @Override
                        public void onSuccess(Object result, String type) {
                            // On success, text and flag flip from their current value; onError
                            // changes nothing, so both keep showing the previous state.
                            if (isCollection) {
                                mTvCollect.setText("+关注");
                                WinToast.toast(DoctorDetailActivity.this, "取消关注成功");
                                isCollection = false;
                            } else {
                                mTvCollect.setText("已关注");
                                WinToast.toast(DoctorDetailActivity.this, "关注成功");
                                isCollection = true;
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    }, MyApplication.getUserInfo().getUserid(), id, 2);
                } else {
                    MyApplication.startLogin(this);
                }
                break;
            case R.id.text_share:
                // The share dialog gets the doctor's name, category, the full profile address, the
                // doctor id and image address passed in the intent.
                shareDialog = new ActionShareDialog2(this, "我在远程妇产医生向" + name + "医生问诊了问题，有问题快来问诊TA", category, url, 2, id, imgUrl);
                // The visible display frame excludes whatever covers the bottom of the window,
                // such as a navigation bar.
                Rect rect = new Rect();
                // 一个Activity中的DecorView
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int screenHeight = getWindow().getDecorView().getHeight();
                // The y offset lifts the popup above that covered area; a 1920-pixel decor with a
                // frame ending at 1776 gives an offset of 144.
                shareDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, screenHeight - rect.bottom);
                break;
        }
    }

    @Override
    public void onSuccess(Object result, String type) {
        // Lets the base class handle the reply before the selpraise case is read.
        super.onSuccess(result, type);
        if (type.equals("selpraise")) {
            JSONObject jsonObject = (JSONObject) result;
            // optInt yields 0 when "collection" is missing, which shows the not-followed state.
            int collect = jsonObject.optInt("collection");
            if (collect == 0) {
                mTvCollect.setText("+关注");
                isCollection = false;
            } else {
                mTvCollect.setText("已关注");
                isCollection = true;
            }
        }
    }

    public class CustomWebViewClient extends WebViewClient {
        /**
         * Returns true on every path, so the WebView never follows a link itself; only the type
         * and price parameters decide whether a native screen opens.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String type = "";
            String price = "";
            try {
                // The whole URL is decoded before parsing, so encoded query parameters are
                // readable by getQueryParameter.
                Uri uri = Uri.parse(URLDecoder.decode(url, "UTF-8"));
                type = uri.getQueryParameter("type");
                price = uri.getQueryParameter("price");
                Log.i("url-----------------", url);
                Log.i("type------------", String.valueOf(type));
                // Page type maps to consult type as 0→1, 1→2, 2→3, 3→6 and 4→7; any other type
                // opens nothing.
                if (!StringUtils.isEmpty(type)) {
                    if ("0".equals(type)) {
                        // A missing price ends handling without opening a screen.
                        if (StringUtils.isEmpty(price)) {
                            return true;
                        }
                        Intent intent1 = new Intent(DoctorDetailActivity.this, ImgConsultingActivity.class);
                        // The doctor id is passed as a string extra and the price as an int.
                        intent1.putExtra("puserid", id + "");
                        intent1.putExtra("type", 1);
                        intent1.putExtra("price", Integer.parseInt(price));
                        startActivity(intent1);
                    }
                    if ("1".equals(type)) {
                        if (StringUtils.isEmpty(price)) {
                            return true;
                        }
                        Intent intent2 = new Intent(DoctorDetailActivity.this, ImgConsultingActivity.class);
                        intent2.putExtra("puserid", id + "");
                        intent2.putExtra("type", 2);
                        intent2.putExtra("price", Integer.parseInt(price));
                        startActivity(intent2);
                    }
                    if ("2".equals(type)) {
                        if (StringUtils.isEmpty(price)) {
                            return true;
                        }
                        Intent intent3 = new Intent(DoctorDetailActivity.this, ImgConsultingActivity.class);
                        intent3.putExtra("puserid", id + "");
                        intent3.putExtra("type", 3);
                        intent3.putExtra("price", Integer.parseInt(price));
                        startActivity(intent3);
                    }
                    if ("4".equals(type)) {
                        if (StringUtils.isEmpty(price)) {
                            return true;
                        }
                        Intent intent4 = new Intent(DoctorDetailActivity.this, ImgConsultingActivity.class);
                        intent4.putExtra("puserid", id + "");
                        intent4.putExtra("type", 7);
                        intent4.putExtra("price", Integer.parseInt(price));
                        startActivity(intent4);
                    }
                    if ("3".equals(type)) {
                        if (StringUtils.isEmpty(price)) {
                            return true;
                        }
                        Intent intent5 = new Intent(DoctorDetailActivity.this, ImgConsultingActivity.class);
                        intent5.putExtra("puserid", id + "");
                        intent5.putExtra("type", 6);
                        intent5.putExtra("price", Integer.parseInt(price));
                        startActivity(intent5);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return true;
        }

        public void onPageFinished(WebView view, String url) {
            // Hides the loading view and reveals the page that onPageStarted hid, so only finished
            // pages are shown.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            LoadingView.dismisss();
            view.setVisibility(View.VISIBLE);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
            // Kept hidden until onPageFinished makes it visible, so a half-loaded page never
            // shows.
            view.setVisibility(View.GONE);
        }
    }


}
