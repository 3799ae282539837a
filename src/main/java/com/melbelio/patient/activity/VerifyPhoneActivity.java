/*
 * Verifies a phone number by SMS code before binding. Tapping the get-code view sends SmsRequest
 * for the typed number and disables the view. The base callback onSuccess then stores the returned
 * code, starts a 60-second countdown and shows a toast, while onError re-enables the view. Tapping
 * next compares the typed code with the stored one and, on a match, opens BindPhoneActivity for a
 * result. A returned result code of 1010 finishes this screen too. The countdown runs on a Timer
 * thread and hands each tick to handler2, which updates the views.
 */
package com.melbelio.patient.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.http.SmsRequest;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.ActionTelPhoneDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机验证
 */
public class VerifyPhoneActivity extends BaseAppCompatActivity {
	//标题
	private View mTitleView;
	//手机
	private EditText mEditPhone;
	//验证码
	private EditText mEditCode;
	//标题
	private TextView mTvTitle;
	//返回
	private LinearLayout mLlBack;
	//获取验证码
	private TextView mTvGetCode;
	private TextView mTvNext;
	private TextView mTvKefu;
	/**
	 * Holds the code from the last successful SMS request. Until one arrives it stays empty, and
	 * since empty input is rejected before the comparison, next cannot pass before a code is
	 * received.
	 */
	private String code="";
	private String mPhone;
	private Timer timer;
	@Override
	public int getLayoutId() {
		return R.layout.activity_layout_verify_phone;
	}

	@Override
	public void initView() {
		initTitleView();
		initPhoneView();
		initPhoneCodeView();
		inintComplete();
	}

	/**
	 * Seconds left in the countdown; each timer tick sends the current value and then decrements
	 * it.
	 */
	int jishi=60;
	/**
	 * Created on the thread that builds the activity, so ticks sent from the background Timer
	 * thread reach the views on that thread. Message what carries the seconds left: any nonzero
	 * value shows "(Ns)", while 0 restores the label, re-enables the view and cancels the timer.
	 */
	private Handler handler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {

				mTvGetCode.setEnabled(true);
				mTvGetCode.setText(R.string.getcode);
				if (timer != null) {
					timer.cancel();
				}
			} else {
				mTvGetCode.setText("(" + msg.what + "s)");
			}
		}
	};

	@Override
	public void initData() {
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleView() {
		mTitleView = findViewById(R.id.view_title);
		mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
		mTvTitle.setText(R.string.verify_phone);
		mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
		mLlBack.setVisibility(View.VISIBLE);
		mLlBack.setOnClickListener(this);
	}
	
	/**
	 * 手机号码
	 */
	private void initPhoneView() {
		View phoneView = findViewById(R.id.view_phone);
		((TextView)phoneView.findViewById(R.id.text_title)).setText(R.string.phone);
		mEditPhone = (EditText)phoneView.findViewById(R.id.edit_content);
		mEditPhone.setHint(R.string.phone_hint);
		mEditPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Accepts at most 11 digits from the numeric keypad.
		mEditPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		((ImageView)phoneView.findViewById(R.id.img_icon)).setImageResource(R.drawable.phone_icon);
	}
	
	/**
	 * 验证码
	 */
	private void initPhoneCodeView() {
		View phoneCodeView = findViewById(R.id.view_code);
		((TextView)phoneCodeView.findViewById(R.id.text_title)).setText(R.string.phone_code);
		mTvGetCode = (TextView)phoneCodeView.findViewById(R.id.text_code);
		mTvGetCode.setVisibility(View.VISIBLE);
		mTvGetCode.setOnClickListener(this);
		mEditCode = (EditText)phoneCodeView.findViewById(R.id.edit_content);
		mEditCode.setHint(R.string.code_hint);
		((ImageView)phoneCodeView.findViewById(R.id.img_icon)).setImageResource(R.drawable.code_icon);
	}
	
	/**
	 * 下一步与客服
	 */
	private void inintComplete() {
		mTvNext = (TextView)findViewById(R.id.text_complete);
		mTvNext.setOnClickListener(this);
		mTvKefu = (TextView)findViewById(R.id.tv_kefu);
		mTvKefu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
			case R.id.tv_kefu:
				ActionTelPhoneDialog actionTelPhoneDialog = new ActionTelPhoneDialog(this);
				actionTelPhoneDialog.setTvTitle("13800000000");
				actionTelPhoneDialog.setQueRen("呼叫");
				actionTelPhoneDialog.setQuXiao("取消");
				actionTelPhoneDialog.setSelectListener(new ActionTelPhoneDialog.SelectListener() {
					@Override
					public void select() {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "13800000000"));

						// If CALL_PHONE is not granted, only a toast asking for it is shown and no
						// call starts.
						if (ActivityCompat.checkSelfPermission(VerifyPhoneActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
							WinToast.toast(VerifyPhoneActivity.this, "请开启打电话权限");
						} else {
							startActivity(intent);
						}
					}
				});
				Rect rect = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
				int winHeight = getWindow().getDecorView().getHeight();
				// The y offset is the decor height below the visible frame. For example, a 1920 px
				// decor view with a visible bottom of 1800 gives 120, which lifts the dialog above
				// that strip.
				actionTelPhoneDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, winHeight - rect.bottom);
				break;
		case R.id.text_complete:
			/**
			 * 1、判断验证码是否填写
			 * 2、判断验证码是否正确
			 * 3、确定验证码完全正确
			 * 4、跳转到绑定页面
			 */
			String verificationCode = mEditCode.getText().toString().trim();
			// Empty input shows code_empty and a mismatch shows code_error. Only an exact match
			// after trimming moves on.
			if (!StringUtils.isEmpty(verificationCode)) {
				if(code.equals(verificationCode)){
					Intent intent = new Intent(VerifyPhoneActivity.this,BindPhoneActivity.class);
					startActivityForResult(intent,1010);

				} else {
					WinToast.toast(this, R.string.code_error);
					return;
				}
			} else {
				WinToast.toast(this, R.string.code_empty);
			}
			break;
		case R.id.text_code:
			mPhone = mEditPhone.getText().toString().trim();
			// Stays disabled until onSuccess starts the countdown or onError re-enables it, so a
			// disabled view takes no further taps while the request is pending.
			mTvGetCode.setEnabled(false);
			SmsRequest.request(this, mPhone);
			break;
		default:
			break;
		}
	}
	/**
	 * The first tick fires at once with 60, then one fires every 1000 ms. The label reads (60s)
	 * down to (1s), and message 0 arrives after 60 seconds to reset the view.
	 */
	public void gettime() {
		jishi = 60;
		mTvGetCode.setEnabled(false);

		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler2.sendEmptyMessage(jishi--);
			}
		}, 0, 1000);

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any pending reset message and stops the timer, so no more ticks are posted once
		// the activity is gone.
		handler2.removeMessages(0);
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1010 from the launched screen closes this one as well.
		if(resultCode==1010){
			finish();
		}
	}

	@Override
	public void onSuccess(Object result, String type) {
		super.onSuccess(result, type);
		gettime();
		WinToast.toast(this, R.string.send_code);
		// The result is cast to String and kept as the code that next compares against; the type
		// argument is not consulted.
		code = (String) result;
	}

	@Override
	public void onError() {
		super.onError();
		mTvGetCode.setEnabled(true);
	}
}
