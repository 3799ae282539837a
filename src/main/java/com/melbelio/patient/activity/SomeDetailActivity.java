/*
 * Shows one post's detail: the page for the "id" extra loads in a WebView inside a ScrollView, and
 * CommonComment2 handles the comment area below it using the views, refresh control and page
 * counter this activity hands it. Comment, collect and share taps come back through
 * OnCommentListener. The collect state is kept in the static isCollection flag. It is reset on
 * each resume from the "selpraise" response and flipped after each successful CollectionRequest.
 * JavaScript in the page can call openImage on the object registered as "imagelistner" to open a
 * photo pager at the tapped image. initData uses views that initView looks up, so initView must
 * run first.
 */
package com.melbelio.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.CommonComment2;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.http.CollectionRequest;
import com.melbelio.patient.http.HttpResult;
import com.melbelio.patient.http.SelPraiseRequest;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.ActionShareDialog2;
import com.melbelio.patient.view.LoadingView;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 圈子详情
 */
public class SomeDetailActivity extends BaseAppCompatActivity {

    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;
    private ScrollView mScrollView;

    private CommonComment2 commonComment;
    private View view1;
    private View view2;

    /**
     * Post id from the "id" extra, 0 when the extra is missing; it is used for the page URL,
     * comment paging, collect, share and the resume query.
     */
    private int id;
    /**
     * Holds the base address at first, then the base with the id appended, so id 42 gives a URL
     * ending in "postid=42".
     */
    private String url;
    private String title;
    private String content;


    private PullToRefreshView refresh;
    private WebView webView;

    /**
     * Page counter shared by both refresh listeners. The header listener resets it to 1 and the
     * footer listener increments it before each getComment call.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    private String photoUrl = "";

    private TextView mTvShare;
    /**
     * Static, so every instance of this activity reads and writes the same flag.
     */
    public static boolean isCollection = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_commondetail;
    }

    @Override
    public void initView() {
        url = "http://203.0.113.10:8080/sunflower/post/postinfo.do?postid=";
        id = getIntent().getIntExtra("id", 0);
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        photoUrl = getIntent().getStringExtra("url");
        // The id is appended here, before initWebView loads the URL and before share passes it on.
        url = url + id;
        initTitleView();
        initWebView();
        initView1();
        initView2();
    }

    @Override
    public void initData() {
        // The comment helper receives the comment area views, the refresh control and the title
        // view, so those must already be set by initView.
        commonComment = new CommonComment2(SomeDetailActivity.this, view1, view2, pageNumber, id, refresh, mTitleView);
        commonComment.getComment(pageNumber);
        commonComment.setOnCommentListener(new CommonComment2.OnCommentListener() {
            @Override
            public void comment() {
                // Scrolling to the WebView's height puts the bottom of the web content at the top
                // of the ScrollView, bringing the comment area into view.
                mScrollView.scrollTo(0, webView.getHeight());
            }

            @Override
            public void collect() {
                // Users who are not logged in are sent to login, and no request is made.
                if (MyApplication.isLogin()) {
                    CollectionRequest.request(new HttpResult() {
                        @Override
                        public void onSuccess(Object result, String type) {
                            // The message and new state come from the flag before the request. For
                            // example, true shows "取消收藏成功" and sets the flag and the comment UI to
                            // false.
                            if (isCollection) {
                                WinToast.toast(SomeDetailActivity.this, "取消收藏成功");
                                isCollection = false;
                                commonComment.setCollect(false);
                            } else {
                                WinToast.toast(SomeDetailActivity.this, "收藏成功");
                                isCollection = true;
                                commonComment.setCollect(true);
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    }, MyApplication.getUserInfo().getUserid(), id, 1);
                } else {
                    MyApplication.startLogin(SomeDetailActivity.this);
                }
            }

            @Override
            public void share() {
                ActionShareDialog2 actionShareDialog2 = new ActionShareDialog2(SomeDetailActivity.this, title, content, url, 1, id, photoUrl);
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // The y offset is the window height minus the bottom of the visible frame. For a
                // decor height of 1920 and a visible bottom of 1776, the popup sits 144 px above
                // the window bottom, clear of whatever covers that strip.
                int winHeight = getWindow().getDecorView().getHeight();
                actionShareDialog2.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                        0, winHeight - rect.bottom);
            }
        });
    }

    private void initView1() {
        view1 = findViewById(R.id.view1);
    }

    private void initView2() {
        view2 = findViewById(R.id.view2);
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        // The marker is appended directly to the default user agent with no separator between
        // them.
        webView.getSettings().setUserAgentString(userAgent + "yzx_patient_android");
        // The loading indicator stays up until onPageFinished dismisses it, or until onDestroy
        // does.
        LoadingView.show(this);
        webView.loadUrl(url);
        webSettings.setJavaScriptEnabled(true);
        // JavaScript is enabled so the page can reach the interface registered under
        // "imagelistner".
        webView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        webView.setWebViewClient(new CustomWebViewClient());
    }

    private void initTitleView() {
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.circledetail);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        refresh = (PullToRefreshView) findViewById(R.id.refresh);
        // The refresh control stays invisible until the page finishes loading, so the comment area
        // does not appear under a blank page.
        refresh.setVisibility(View.INVISIBLE);
        refresh.setHeaderRefreshDissable();
        refresh.setHeaderRefreshDissable();
        refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                pageNumber = 1;
                commonComment.getComment(pageNumber);
            }
        });
        refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                pageNumber++;
                commonComment.getComment(pageNumber);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    public class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from following links tapped in the page, so it
            // stays on the post.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            LoadingView.dismisss();
            // The comment area is revealed only once the page has finished.
            refresh.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }
    }


    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * The annotation is needed for JavaScript to call this method on API 17 and later. It is
         * called on a WebView thread, not the UI thread.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String img, String[] object) {
            ArrayList<String> list = new ArrayList<String>();
            // num becomes the index of the entry equal to img, and the last match wins. With img
            // equal to object[2] of three URLs, the pager opens at 2. With no match it opens at 0.
            int num = 0;
            for (int i = 0; i < object.length; i++) {
                list.add(object[i]);
                if (img.equals(object[i].toString())) {
                    num = i;
                }
            }
            Intent intent = new Intent(SomeDetailActivity.this, PhotoDetailViewpagerActivity.class);
            intent.putStringArrayListExtra("list", list);
            intent.putExtra("num", num);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing again covers the case where the page never finished loading before the
        // activity closed.
        LoadingView.dismisss();
    }

    @Override
    public void onSuccess(Object result, String type) {
        super.onSuccess(result, type);
        if (type.equals("selpraise")) {
            // optInt returns 0 when "collection" is missing, so a missing value counts as not
            // collected.
            int collect = ((JSONObject) result).optInt("collection");
            if (collect == 0) {
                isCollection = false;
                commonComment.setCollect(false);
            } else {
                isCollection = true;
                commonComment.setCollect(true);
            }
        }
    }

    @Override
    public void onError() {
        super.onError();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, such as coming back from login, so the collect
        // state is queried again. The response arrives in onSuccess with type "selpraise".
        SelPraiseRequest.request(SomeDetailActivity.this, id, MyApplication.getUserInfo().getUserid(), 1);
    }
}
