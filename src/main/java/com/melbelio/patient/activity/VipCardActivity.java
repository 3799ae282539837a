/*
 * Shows the membership card page in a WebView and turns the page's link taps into native actions.
 * CustomWebViewClient catches every navigation, URL-decodes it and reads its type, price, title
 * and cardtype query parameters. Type 0 with a price opens PayActivity when logged in, or
 * LoginActivity otherwise; type 1 shows a screening dialog. Results from those screens come back
 * through onActivityResult, which may close this screen. A loading overlay is shown before the
 * first load and dismissed when a page finishes or the activity is destroyed.
 */
package com.melbelio.patient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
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
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.view.ActionScreeningDialog;
import com.melbelio.patient.view.ActionShareDialog2;
import com.melbelio.patient.view.LoadingView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class VipCardActivity extends BaseAppCompatActivity {
	//标题
	private View mTitleView;
	//标题
	private TextView mTvTitle;
	//返回
	private LinearLayout mLlBack;
	/**
	 * This page is loaded in the WebView and is also passed as the link to the share dialog.
	 */
	private String url = "http://203.0.113.10:8080/service/card/cardDetail.do?";
	private WebView webView;
	private TextView mTvShare;
	@Override
	public int getLayoutId() {
		return R.layout.activity_layout_vipcard;
	}

	@Override
	public void initView() {
		initTitleView();
		initWebView();
	}

	@Override
	public void initData() {

	}

	private void initWebView() {
		webView = (WebView)findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		String userAgent = webSettings.getUserAgentString();
		//设置自定义的userAgent
		webView.getSettings().setUserAgentString(userAgent + "yzx_patient_android");
		LoadingView.show(this);
		webView.loadUrl(url);
		// JavaScript is enabled here after loadUrl and again in onPageStarted and onPageFinished,
		// so it is on for each page that loads.
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new CustomWebViewClient());
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleView() {
		mTitleView = findViewById(R.id.view_title);
		mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
		mTvTitle.setText("会员卡购买");
		mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
		mLlBack.setVisibility(View.VISIBLE);
		mLlBack.setOnClickListener(this);
		mTvShare=(TextView)mTitleView.findViewById(R.id.text_share);
		mTvShare.setVisibility(View.VISIBLE);
		mTvShare.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.text_share:
				// Shares the same card page url with a fixed title and description.
				ActionShareDialog2 shareDialog = new ActionShareDialog2(this,"女性无忧卡", "关爱女性健康，呵护全家幸福\n" +
						"女性两癌筛查、慢病防控、手术治疗、健康保险、远程医疗一站式服务", url,2,0,"");
				Rect rect=new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
				int winHeight=getWindow().getDecorView().getHeight();
				shareDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, winHeight-rect.bottom);
				break;
			default:
				break;
		}

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		LoadingView.dismisss();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 10 closes this screen.
		if(resultCode == 10) {
			finish();
		}
		// For result code 11, the screen closes only if the user's level splits into two or more
		// comma-separated parts. For example, "a,b" closes it and "a" keeps it open.
		if(resultCode == 11) {
			String level = MyApplication.getUserInfo().getLevel();
			String[] levels = level.split(",");
			if(levels.length>=2){
				finish();
			}
		}
	}
	public class CustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				// Decoding first lets query parameters inside an encoded link be read. A decode
				// failure is only logged, and the method still returns true.
				Uri temp = Uri.parse(URLDecoder.decode(url, "UTF-8"));
				String type = temp.getQueryParameter("type");
				String price = temp.getQueryParameter("price");
				String title = temp.getQueryParameter("title");
				String cardtype = temp.getQueryParameter("cardtype");
				if(!StringUtils.isEmpty(type)) {
					if("0".equals(type)) {
						if(StringUtils.isEmpty(price)) {
							// A pay link without a price is consumed and does nothing.
							return true;
						}
						if(MyApplication.isLogin()) {
							Intent intent = new Intent(
									VipCardActivity.this,
									PayActivity.class);
							// price must be an integer string. Otherwise parseInt throws
							// NumberFormatException, which the catch below does not handle.
							intent.putExtra("price", Integer.parseInt(price));
							intent.putExtra("order", "");
							intent.putExtra("title", title);
							intent.putExtra("cardtype", cardtype);
							intent.putExtra("type", 4);
							// The request codes 10 and 11 are not checked on return;
							// onActivityResult branches on the result code instead.
							startActivityForResult(intent, 10);
						} else {
							Intent intent = new Intent(
									VipCardActivity.this,
									LoginActivity.class);
							startActivityForResult(intent, 11);
						}
					}
					if("1".equals(type)) {
						ActionScreeningDialog actionScreeningDialog=new ActionScreeningDialog(VipCardActivity.this,1);
						Rect rect1=new Rect();
						getWindow().getDecorView().getWindowVisibleDisplayFrame(rect1);
						int winHeight1=getWindow().getDecorView().getHeight();
						actionScreeningDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, winHeight1-rect1.bottom);

					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Returning true for every URL means the WebView never navigates on its own, and links
			// without a recognised type do nothing.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			//关闭页面加载进度条
			LoadingView.dismisss();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}
	}
}
