/*
 * Builds the patient's personal page: a header with name, area and photo, a login/register block
 * for signed-out users, points and consultation shortcuts for signed-in users, and a column of
 * menu rows. initNewView finds every widget inside the inflated layout, labels each row and makes
 * the fragment their click listener. onClick then routes by view id, and most record-type rows
 * send a signed-out user to LoginActivity instead. Each time the fragment resumes, onResume
 * redraws the signed-in or signed-out state from MyApplication and, when signed in, calls
 * UserInfoRequest; its reply reaches onSuccess, which stores it in MyApplication and refills the
 * header through updateUser.
 */
package com.melbelio.patient.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.FwxmListActivity;
import com.melbelio.patient.activity.LoginActivity;
import com.melbelio.patient.activity.MyCasesActivity;
import com.melbelio.patient.activity.MyCollectionActivity;
import com.melbelio.patient.activity.RegisterActivity;
import com.melbelio.patient.activity.ReservationRecordActivity;
import com.melbelio.patient.activity.SystemSettingActivity;
import com.melbelio.patient.activity.TelZixunActivity;
import com.melbelio.patient.activity.UserInfoActivity;
import com.melbelio.patient.base.BaseFragment;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.UserInfo;
import com.melbelio.patient.http.HttpResult;
import com.melbelio.patient.http.UserInfoRequest;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.GlideCircleTransform;

/**
 * 类描述：我的界面
 *
 */
public class FragmentMyself extends BaseFragment implements HttpResult {
    /**
     * 姓名
     */
    private TextView mTvName;
    /**
     * 区域
     */
    private TextView mTvArea;
    /**
     * 头像
     */
    private ImageView mImgPhoto;
    /**
     * 我的病例、服务项目
     */
    private View mCasesView, mServiceView;
    /**
     * 会员卡
     */
    private View mVipCardView;
    /**
     * 会员预约记录
     */
    private View mVipReservationView;
    /**
     * 个人信息
     */
    private LinearLayout mLinearLogin, mLinearLogin2, mLinaerRegister, mLinearJf, mLinearVisits, mLinearVisits2,
            mLinearVideo, mLinearPhone;
    /**
     * Holds the points count that updateUser writes. It is found in initViewVisits, so that method
     * must have run before updateUser is called.
     */
    private TextView mTvJf;
    /**
     * 会员服务、服务预约记录、服务项目、我的病例等菜单名字
     */
    private TextView mTvVipCardName, mTvVipReservationName, mTvServiceName, mTvCasesName, mTvVipCardHintName,
            mTvCollectDoctorName, mTvCollectCircleName, mTvSettingName;
    /**
     * 会员服务说明
     */
    private View mVipCardHintView, mCollectDoctorView, mCollectCircleView, mSettingView;
    /**
     * 会员内容
     */
    private TextView mTvVipCardContent;
    /**
     * 我的关注图标、我的点赞图标、设置
     */
    private ImageView mIvCollectIcon, mIvCollectCircleIcon, mIvSettingIcon;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflates with a null parent, so layout parameters on the root of fragment_layout_myself
        // are not resolved against the container.
        return inflater.inflate(R.layout.fragment_layout_myself, null);
    }

    @Override
    public void initData() {

    }

    /**
     * Every field that onClick, onResume and updateUser read is assigned here. These lookups must
     * run before onResume touches mTvArea, mLinearJf, mLinearVisits and mLinearLogin, or those
     * calls would hit null fields.
     */
    @Override
    public void initNewView() {
        // 会员卡
        initViewVipCard();
        // 会员卡预约
        initViewVipCardReservation();
        // 个人信息
        initViewPerson();
        // 登录注册(无登录显示)
        initViewLogin();
        // 服务项目
        initViewService();
        // 我的病例
        initViewCases();
        // 会员服务说明
        initViewVipCardHint();
        // 我的关注
        initViewCollecDoctor();
        // 我的点赞
        initViewCollectCircle();
        // 问诊记录（登录显示）
        initViewVisits();
        // 系统设置
        initViewSetting();
    }

    /**
     * 个人信息模块
     */
    public void initViewPerson() {
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mImgPhoto = (ImageView) view.findViewById(R.id.img_photo);
        // Name and photo always get click listeners. onResume disables both for a signed-out user,
        // and a disabled view does not deliver clicks, so their onClick branch is reached only
        // when signed in.
        mTvName.setOnClickListener(this);
        mImgPhoto.setOnClickListener(this);
        mTvArea = (TextView) view.findViewById(R.id.tv_area);
        // The area text is clickable in both states, but onClick opens UserInfoActivity only when
        // signed in; for a signed-out user the tap does nothing.
        mTvArea.setOnClickListener(this);
    }

    /**
     * 会员卡模块
     */
    public void initViewVipCard() {
        mVipCardView = view.findViewById(R.id.view_vipcard);
        // The card row names its children text_name and text_content, while the other rows use
        // tv_name, so its label is found under a different id.
        mTvVipCardName = (TextView) mVipCardView.findViewById(R.id.text_name);
        mTvVipCardName.setText("会员服务");
        mTvVipCardName.setTextColor(getResources().getColor(R.color.textcolor1));
        mTvVipCardContent = (TextView) mVipCardView.findViewById(R.id.text_content);
        mTvVipCardContent.setVisibility(View.VISIBLE);
        mVipCardView.setOnClickListener(this);
    }

    /**
     * 会员卡服务说明模块
     */
    public void initViewVipCardHint() {
        mVipCardHintView = view.findViewById(R.id.view_vipcardhint);
        mTvVipCardHintName = (TextView) mVipCardHintView.findViewById(R.id.tv_name);
        mTvVipCardHintName.setText("会员卡服务说明");
        mVipCardHintView.setOnClickListener(this);
        // Hides the divider inside this row. initViewCases, initViewCollectCircle and
        // initViewSetting do the same for their rows, while the reservation, service and doctor
        // rows keep theirs.
        mVipCardHintView.findViewById(R.id.divider).setVisibility(View.GONE);
    }

    /**
     * 会员卡预约
     */
    public void initViewVipCardReservation() {
        mVipReservationView = view.findViewById(R.id.view_vipresrervation);
        mTvVipReservationName = (TextView) mVipReservationView.findViewById(R.id.tv_name);
        mTvVipReservationName.setText("服务预约记录");
        mVipReservationView.setOnClickListener(this);
    }

    /**
     * 服务项目
     */
    public void initViewService() {
        mServiceView = view.findViewById(R.id.view_service);
        // The menu rows share the child ids tv_name, img_icon and divider, and the header name
        // also uses tv_name. Each label must therefore be searched inside its own row view; a
        // search from the root view returns the first tv_name in the tree.
        mTvServiceName = (TextView) mServiceView.findViewById(R.id.tv_name);
        mTvServiceName.setText("服务项目记录");
        mServiceView.setOnClickListener(this);
    }

    /**
     * 我的病例
     */
    public void initViewCases() {
        mCasesView = view.findViewById(R.id.view_cases);
        mTvCasesName = (TextView) mCasesView.findViewById(R.id.tv_name);
        mTvCasesName.setText("我的病例");
        mCasesView.setOnClickListener(this);
        mCasesView.findViewById(R.id.divider).setVisibility(View.GONE);
    }

    /**
     * 我的关注
     */
    public void initViewCollecDoctor() {
        mCollectDoctorView = view.findViewById(R.id.view_doctor);
        mTvCollectDoctorName = (TextView) mCollectDoctorView.findViewById(R.id.tv_name);
        mTvCollectDoctorName.setText("我关注的医生");
        mCollectDoctorView.setOnClickListener(this);
    }

    /**
     * 我的点赞
     */
    public void initViewCollectCircle() {
        mCollectCircleView = view.findViewById(R.id.view_circle);
        mTvCollectCircleName = (TextView) mCollectCircleView.findViewById(R.id.tv_name);
        mTvCollectCircleName.setText("我点赞的文章");
        mCollectCircleView.setOnClickListener(this);
        // Only this row's icon is replaced, with post_icon, and the reference is kept in
        // mIvCollectIcon; the doctor row keeps the icon its layout gives it.
        mIvCollectIcon = (ImageView) mCollectCircleView.findViewById(R.id.img_icon);
        mIvCollectIcon.setImageResource(R.drawable.post_icon);
        mCollectCircleView.findViewById(R.id.divider).setVisibility(View.GONE);
    }

    /**
     * 设置
     */
    public void initViewSetting() {
        mSettingView = view.findViewById(R.id.view_setting);
        mTvSettingName = (TextView) mSettingView.findViewById(R.id.tv_name);
        // Unlike the other rows, this label comes from a string resource rather than a literal.
        mTvSettingName.setText(R.string.mysetting);
        mSettingView.setOnClickListener(this);
        mIvSettingIcon = (ImageView) mSettingView.findViewById(R.id.img_icon);
        mIvSettingIcon.setImageResource(R.drawable.system_icon);
        mSettingView.findViewById(R.id.divider).setVisibility(View.GONE);
    }

    /**
     * 登录注册
     */
    public void initViewLogin() {
        mLinearLogin = (LinearLayout) view.findViewById(R.id.ll_login);
        mLinearLogin2 = (LinearLayout) view.findViewById(R.id.ll_login2);
        mLinaerRegister = (LinearLayout) view.findViewById(R.id.ll_register);
        mLinearLogin2.setOnClickListener(this);
        mLinaerRegister.setOnClickListener(this);
        // The login/register block starts visible; onResume hides it once MyApplication reports a
        // signed-in user.
        mLinearLogin.setVisibility(View.VISIBLE);
    }

    /**
     * 就诊人信息
     */
    public void initViewVisits() {
        mTvJf = (TextView) view.findViewById(R.id.tv_jf);
        mLinearJf = (LinearLayout) view.findViewById(R.id.ll_jf);
        mLinearVisits = (LinearLayout) view.findViewById(R.id.ll_visits);
        mLinearVisits2 = (LinearLayout) view.findViewById(R.id.ll_visits2);
        mLinearVideo = (LinearLayout) view.findViewById(R.id.ll_video);
        mLinearPhone = (LinearLayout) view.findViewById(R.id.ll_phone);
        // Only these three get click listeners. mLinearJf and mLinearVisits are just shown or
        // hidden in onResume.
        mLinearVisits2.setOnClickListener(this);
        mLinearVideo.setOnClickListener(this);
        mLinearPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is made per click, but only the navigating cases fill and start it; the toast
        // cases and unmatched ids leave it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.view_vipcard:
                WinToast.toast(getActivity(), "即将开通");
                break;
            // Header name and photo both open user info without a login check, because onResume
            // disables them while signed out.
            case R.id.tv_name:
            case R.id.img_photo:
                intent.setClass(getActivity(), UserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_area:
                if (MyApplication.isLogin()) {
                    intent.setClass(getActivity(), UserInfoActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.ll_video:
                intent.setClass(getActivity(), TelZixunActivity.class);
                // All three consultation shortcuts open TelZixunActivity with code 0 and differ
                // only in type: 4 for video, 3 for phone and 1 for ll_visits2.
                intent.putExtra("code", 0);
                intent.putExtra("type", 4);
                startActivity(intent);
                break;

            case R.id.ll_phone:
                intent.setClass(getActivity(), TelZixunActivity.class);
                intent.putExtra("code", 0);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.ll_login2:
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_register:
                intent.setClass(getActivity(), RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_visits2:
                intent.setClass(getActivity(), TelZixunActivity.class);
                intent.putExtra("code", 0);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.view_vipcardhint:
                WinToast.toast(getActivity(), "即将开通");
                break;
            case R.id.view_vipresrervation:
                // The record rows follow one pattern: a signed-in user gets the target screen,
                // anyone else gets LoginActivity, and the same intent is started in both cases.
                if (MyApplication.isLogin()) { //已登录
                    intent.setClass(getActivity(), ReservationRecordActivity.class);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.view_service:
                if (MyApplication.isLogin()) {
                    intent.setClass(getActivity(), FwxmListActivity.class);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.view_cases:
                if (MyApplication.isLogin()) {
                    intent.setClass(getActivity(), MyCasesActivity.class);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.view_doctor:
                if (MyApplication.isLogin()) {
                    intent.setClass(getActivity(), MyCollectionActivity.class);
                    // MyCollectionActivity serves both followed doctors and liked articles, told
                    // apart by type (0 here, 1 for view_circle). The login fallback carries no
                    // type extra.
                    intent.putExtra("type", 0);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.view_circle:
                if (MyApplication.isLogin()) {
                    intent.setClass(getActivity(), MyCollectionActivity.class);
                    intent.putExtra("type", 1);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.view_setting:
                // Settings open with no login check, so they work while signed out.
                intent.setClass(getActivity(), SystemSettingActivity.class);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The area is rewritten on every resume, so a value changed while another screen was in
        // front shows when this page returns.
        mTvArea.setText(MyApplication.getArea());

        if (MyApplication.isLogin()) { // 已登录
            // Fills the header right away from the user cached in MyApplication. The request below
            // then fetches fresh data, and onSuccess calls updateUser again with it.
            updateUser();
            mLinearJf.setVisibility(View.VISIBLE);
            mLinearVisits.setVisibility(View.VISIBLE);
            mLinearLogin.setVisibility(View.GONE);
            mImgPhoto.setEnabled(true);
            mTvName.setEnabled(true);
            // Relies on MyApplication.getUserInfo() being non-null whenever isLogin() is true; a
            // null user here would throw before the request is made.
            UserInfoRequest.request(this, MyApplication.getUserInfo().getUserid());
        } else { //未登录
            mLinearJf.setVisibility(View.GONE);
            // Resets photo and name so that a previous user's details do not stay on screen after
            // signing out while this fragment is alive.
            mImgPhoto.setImageResource(R.drawable.photo_defaul);
            mTvName.setText(R.string.noname);
            mLinearVisits.setVisibility(View.GONE);
            mLinearLogin.setVisibility(View.VISIBLE);
            mImgPhoto.setEnabled(false);
            mTvName.setEnabled(false);
        }
    }

    @Override
    public void onSuccess(Object result, String type) {
        // The result is cast to UserInfo without looking at type, so this callback expects only
        // UserInfoRequest replies; any other result class would throw ClassCastException.
        UserInfo userInfo = (UserInfo) result;
        MyApplication.setUserInfo(userInfo);
        updateUser();
    }

    /**
     * A failed refresh changes nothing, so the header keeps whatever updateUser last drew from the
     * cached user.
     */
    @Override
    public void onError() {

    }

    /**
     * 更新个人信息
     */
    public void updateUser() {
        // When StringUtils.isEmpty reports the name empty, the name line shows a prompt to
        // complete the profile instead of a blank.
        if (StringUtils.isEmpty(MyApplication.getUserInfo().getName())) {
            mTvName.setText("您还没有完善个人资料");
        } else {
            mTvName.setText(MyApplication.getUserInfo().getName());
        }
        // The integral value is joined to the unit text; for example 120 shows as "120积分".
        mTvJf.setText(MyApplication.getUserInfo().getIntegral() + "积分");
        // Shows photo_defaul until the photo loads, keeps both original and transformed images in
        // Glide's disk cache, then center-crops and clips to a circle through GlideCircleTransform
        // before placing it in mImgPhoto.
        Glide.with(context).load(MyApplication.getUserInfo().getPhoto()).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.photo_defaul).centerCrop().crossFade()//设置中心剪切
                .transform(new GlideCircleTransform(context)).into(mImgPhoto);
    }
}
