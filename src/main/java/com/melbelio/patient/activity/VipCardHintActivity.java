/*
 * Shows the membership card service description, with back and share buttons in the title bar and
 * a phone entry that opens a call dialog. Share offers the same card page link as VipCardActivity
 * through ActionShareDialog2. The phone view opens ActionTelPhoneDialog, whose confirm action
 * places the call only if CALL_PHONE is already granted. Both dialogs are anchored at the bottom
 * of the decor view.
 */
package com.melbelio.patient.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.ActionShareDialog2;
import com.melbelio.patient.view.ActionTelPhoneDialog;

public class VipCardHintActivity  extends BaseAppCompatActivity{

	private View mTitleView;
	//标题
	private TextView mTvTitle;
	//返回
	private LinearLayout mLlBack;
	private TextView mTvPhone;
	private TextView mTvShare;
	/**
	 * Link handed to the share dialog; this screen does not load it.
	 */
	private String url = "http://203.0.113.10:8080/service/card/cardDetail.do?";
	@Override
	public int getLayoutId() {
		return R.layout.activity_layout_cipcardhint;
	}

	@Override
	public void initView() {
		mTitleView = findViewById(R.id.view_title);
		mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
		mTvTitle.setText("会员卡服务说明");
		mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
		mLlBack.setVisibility(View.VISIBLE);
		mLlBack.setOnClickListener(this);
		mTvShare=(TextView)mTitleView.findViewById(R.id.text_share);
		mTvShare.setVisibility(View.VISIBLE);
		mTvShare.setOnClickListener(this);
		mTvPhone = (TextView)findViewById(R.id.tv_phone);
		// Uses its own listener rather than onClick, so this id needs no case in the switch below.
		mTvPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActionTelPhoneDialog actionTelPhoneDialog = new ActionTelPhoneDialog(VipCardHintActivity.this);
				actionTelPhoneDialog.setTvTitle("13800000000");
				actionTelPhoneDialog.setQueRen("呼叫");
				actionTelPhoneDialog.setQuXiao("取消");
				actionTelPhoneDialog.setSelectListener(new ActionTelPhoneDialog.SelectListener() {
					@Override
					public void select() {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "13800000000"));

						// Without the permission, only a toast asks the user to enable it; no
						// permission request is made here.
						if (ActivityCompat.checkSelfPermission(VipCardHintActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
							WinToast.toast(VipCardHintActivity.this, "请开启打电话权限");
						} else {
							startActivity(intent);
						}
					}
				});
				Rect rect = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
				int winHeight = getWindow().getDecorView().getHeight();
				// The offset equals the decor height below the visible frame, so the dialog sits
				// just above any strip covering the bottom.
				actionTelPhoneDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, winHeight - rect.bottom);
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.text_share:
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

}
