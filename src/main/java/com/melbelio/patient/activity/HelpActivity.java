/*
 * Sends a help or feedback message with FeedBackRequest. The send action in the title bar refuses
 * empty text with a hint toast, then shows a loading view and sends the logged-in user's id with
 * the content. Any success response closes the screen. Back hides the soft keyboard and closes
 * without sending.
 */
package com.melbelio.patient.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.http.FeedBackRequest;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.LoadingView;

/**
 * 我的求助
 */

public class HelpActivity extends BaseAppCompatActivity {

    private View mTitleView;
    private TextView mTvTitle, mTvRight;
    private LinearLayout mLlBack;
    private EditText mEditContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_help;
    }

    @Override
    public void initView() {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.myhelp);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mTvRight = (TextView) mTitleView.findViewById(R.id.text_custom);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.send);
        mTvRight.setOnClickListener(this);
        mTvRight.setTextColor(getResources().getColor(R.color.tabcolor));
        mEditContent = (EditText) findViewById(R.id.edit_content);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Both the focused view and its window token are checked because either may be
                // missing.
                if (imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                finish();
                break;
            case R.id.text_custom:
                // Only zero length is refused; text made only of spaces is still sent.
                if (mEditContent.getText().toString().length() == 0) {
                    WinToast.toast(this, R.string.hint_help);
                    return;
                }
                LoadingView.show(this);
                // The user id is turned into a string before it is passed to the request.
                FeedBackRequest.request(this, MyApplication.getUserInfo().getUserid() + "", mEditContent.getText().toString());
                break;
        }
    }

    @Override
    public void onSuccess(Object result, String type) {
        super.onSuccess(result, type);
        finish();
        LoadingView.dismisss();
    }

    @Override
    public void onError() {
        super.onError();
        // On failure the screen stays open with the typed text kept, so the user can send again.
        LoadingView.dismisss();
    }
}
