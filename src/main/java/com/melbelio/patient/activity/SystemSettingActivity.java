/*
 * Builds a settings screen with rows for changing the account, changing the password, help and
 * about, plus a sign-out text, and routes each click to the matching screen. initView fills each
 * row's shared tv_name, img_icon and divider children and registers the activity as their click
 * listener, so onClick dispatches by view id. The sign-out text is visible only while
 * MyApplication reports a login, and this is rechecked in every onResume. The account, password
 * and help rows send a logged-out user to LoginActivity instead. Signing out ends the chat
 * session, clears the saved login flag and user info, and closes the screen.
 */
package com.melbelio.patient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.chat.ChatHelp;

/**
 * description：系统设置界面
 */
public class SystemSettingActivity extends BaseAppCompatActivity{

    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;
    private View mAboutView;
    private TextView mTvAboutName;
    private View mHelpView;
    private TextView mTvHelpName;
    private ImageView mIvHelpIcon;
    private ImageView mIvAboutIcon;
    /**
     * mTvOutLogin is the one view here that is read after setup, because onResume toggles its
     * visibility.
     */
    private TextView mTvOutLogin;


    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_systemsetting;
    }

    @Override
    public void initView() {
        // initOutLogin must have assigned mTvOutLogin before onResume reads it, or that visibility
        // toggle would fail.
        initTitleView();
        initModifyAccountView();//修改账号
        initModifyPasswordView();//修改密码
        initOutLogin();//安全退出
        initViewHelp();//帮助中心
        initViewAbout();//关于我们
    }

    @Override
    public void initData() {

    }


    private void initTitleView(){
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.mysetting);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        // Taps on the back area reach onClick below through the activity itself, and that case
        // finishes the screen.
        mLlBack.setOnClickListener(this);
    }

    private void initModifyAccountView(){
        View accountView = findViewById(R.id.view_modify_account);
        // Every row reuses the child ids tv_name, img_icon and divider, so each lookup is scoped
        // to its own row container rather than the activity root.
        TextView tvAccountName = (TextView) accountView.findViewById(R.id.tv_name);
        tvAccountName.setText(R.string.modify_account);
        ImageView ivAccountIcon = (ImageView) accountView.findViewById(R.id.img_icon);
        ivAccountIcon.setImageResource(R.drawable.phone_icon);
        // The icon resource is set but the view is hidden, so the account row shows only its
        // label, and the password row does the same below.
        ivAccountIcon.setVisibility(View.GONE);
        accountView.setOnClickListener(this);
    }

    private void initModifyPasswordView(){
        View passwordView = findViewById(R.id.view_modify_password);
        TextView tvPasswordName = (TextView) passwordView.findViewById(R.id.tv_name);
        tvPasswordName.setText(R.string.modify_password);
        passwordView.setOnClickListener(this);
        View line = passwordView.findViewById(R.id.divider);
        // The bottom divider is hidden on the password row and the about row, while the account
        // and help rows keep theirs.
        line.setVisibility(View.GONE);
        ImageView ivPasswordIcon = (ImageView) passwordView.findViewById(R.id.img_icon);
        ivPasswordIcon.setImageResource(R.drawable.password_icon);
        ivPasswordIcon.setVisibility(View.GONE);

    }
    public void initViewHelp(){
        mHelpView = findViewById(R.id.view_help);
        mTvHelpName = (TextView) mHelpView.findViewById(R.id.tv_name);
        mTvHelpName.setText(R.string.myhelp);
        mHelpView.setOnClickListener(this);
        mIvHelpIcon = (ImageView) mHelpView.findViewById(R.id.img_icon);
        mIvHelpIcon.setImageResource(R.drawable.help_icon);
    }
    public void initViewAbout(){
        mAboutView = findViewById(R.id.view_about);
        mTvAboutName = (TextView) mAboutView.findViewById(R.id.tv_name);
        mTvAboutName.setText(R.string.myabout);
        mAboutView.setOnClickListener(this);
        mIvAboutIcon = (ImageView) mAboutView.findViewById(R.id.img_icon);
        mIvAboutIcon.setImageResource(R.drawable.about_icon);
        View line = mAboutView.findViewById(R.id.divider);
        line.setVisibility(View.GONE);
    }
    private void initOutLogin(){
        mTvOutLogin = (TextView) findViewById(R.id.text_outlogin);
        mTvOutLogin.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
       // Because this check runs on every resume, the sign-out text reflects the login state each
       // time the screen comes back into view, such as after returning from another activity.
       if(MyApplication.isLogin()){
            mTvOutLogin.setVisibility(View.VISIBLE);
        }else{
            mTvOutLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first for every click, then the id switch picks an action, and
        // ids not listed fall to default.
        super.onClick(v);
        Intent intent;
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.view_about:
                intent = new Intent();
                intent.setClass(SystemSettingActivity.this,AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.view_help:
                //帮助中心
                intent = new Intent();
                // The help screen opens only with a session, and a logged-out user gets
                // LoginActivity instead.
                if(MyApplication.isLogin()){
                    intent.setClass(SystemSettingActivity.this,HelpActivity.class);
                }else{
                    intent.setClass(SystemSettingActivity.this, LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.text_outlogin:
                //退出
                ChatHelp.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
                // Hides a view in HomeActivity through its static field, then clears the saved
                // login flag (passed as the string "false") and the stored user info before
                // closing settings.
                HomeActivity.mTvHomeDian.setVisibility(View.GONE);
                MyApplication.saveIsLogin("false");
                MyApplication.setUserInfo(null);
                finish();
                break;
            case R.id.view_modify_account:
                //修改账号

                Intent intentAccount = new Intent();
                if(MyApplication.isLogin()){
                    intentAccount.setClass(this,VerifyPhoneActivity.class);
                }else{
                    intentAccount.setClass(this,LoginActivity.class);
                }
                startActivity(intentAccount);
                break;
            case R.id.view_modify_password:
                //修改密码
                Intent intentPassword = new Intent();
                if(MyApplication.isLogin()){
                    intentPassword.setClass(this, ForgetPasswordActivity.class);
                    // Adds a string "type" extra of "1" for ForgetPasswordActivity, while the
                    // logged-out branch adds no extras.
                    intentPassword.putExtra("type", "1");
                }else{
                    intentPassword.setClass(this,LoginActivity.class);
                }
                startActivity(intentPassword);
                break;
            default:
                break;
        }
    }
}
