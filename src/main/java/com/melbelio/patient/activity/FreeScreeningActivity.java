/*
 * Collects a free screening appointment (hospital, day, contact details, ID number and several
 * health histories) and sends it as one request. initView binds each layout row and fills in name
 * and phone from the signed-in user. initData then fills the history rows from that user's stored
 * profile and parses the two histories that are held as JSON text. Tapping a row either opens a
 * date picker or starts a picker screen for a result, and onActivityResult copies the returned
 * values into string fields that also serve as the submit payload. Submit runs validate, shows a
 * confirm popup and only then sends the request, after which onSuccess or onError closes the
 * loading view.
 */
package com.melbelio.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.UserInfo;
import com.melbelio.patient.config.Constants;
import com.melbelio.patient.http.SaveScreeningRequest;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.IdcardUtils;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.ActionScreeningDialog;
import com.melbelio.patient.view.ActionScreeningSureDialog;
import com.melbelio.patient.view.ContainsEmojiEditText;
import com.melbelio.patient.view.LoadingView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免费筛查界面
 */

public class FreeScreeningActivity extends BaseAppCompatActivity {

    private View mTitleView;
    private TextView mTvTitle;
    private TextView mTvRight;
    private TextView mTvSubmit;
    private LinearLayout mLlBack;
    private View mHospitalView;
    private TextView mTvHospitalTitle;
    private TextView mTvHospital;
    private View mTimeView;
    private TextView mTvTimeTitle;
    private TextView mTvTime;
    private View mNameView;
    private TextView mTvNameTitle;
    private ContainsEmojiEditText mEditName;
    private View mAgeView;
    private TextView mTvAgeTitle;
    private ContainsEmojiEditText mEditAge;
    private ContainsEmojiEditText mEditWeight;
    private View mPositionView;
    private TextView mTvPositionTitle;
    private ContainsEmojiEditText mEditPosition;
    private View mWeightView;
    private TextView mTvWeightTitle;
    private View mHeightView;
    private TextView mTvHeightTitle;
    private ContainsEmojiEditText mEditHeight;
    private View mMenstrualView;
    private TextView mTvMenstrualTitle;
    private TextView mTvMenstrual;
    private View mContraceptionView;
    private TextView mTvContraceptionTitle;
    private TextView mTvContraception;
    private View mMaternalHistoryView;
    private TextView mTvMaternalHistoryTitle;
    private TextView mTvMaternalHistory;
    private View mMedicalHistoryView;
    private TextView mTvMedicalHistoryTitle;
    private TextView mTvMedicalHistory;
    private View mFamilyHistoryView;
    private TextView mTvFamilyHistoryTitle;
    private TextView mTvFamilyHistory;
    /**
     * Stays empty until a hospital result arrives in onActivityResult, and validate treats empty
     * as not chosen.
     */
    private String hospitalId = "";//医院id
    /**
     * Submission form of the chosen day: the picked yyyy-MM-dd text with its dashes removed and
     * six zeros appended, 14 characters in all. It stays empty until a day is picked, which
     * validate checks.
     */
    private String screeningDate = "";//预约时间
    private View mPhoneView;
    private TextView mTvPhoneTitle;
    private ContainsEmojiEditText mEditPhone;
    /**
     * Display form yyyy-MM-dd of the same day, shown on the row and passed to the confirm popup.
     */
    private String time = "";
    private String userId = "";
    /**
     * name, phone, idCard and age are copied from the edit boxes each time validate runs, and
     * submit sends these copies rather than reading the boxes again.
     */
    private String name = "";//姓名
    private String phone = "";
    private String idCard = "";
    private String age = "";
    private String membership = "";
    /**
     * menstruation and maternal hold JSON text, while contraception, pastdisease and familydisease
     * hold the plain text returned by their picker screens. Each is sent to the request exactly as
     * it stands.
     */
    private String menstruation = "";
    private String maternal = "";
    private String contraception = "";
    private String pastdisease = "";
    private String familydisease = "";
    private String hospitalName = "";
    /**
     * pregnancy, childbirth, period, cycle, date and time2 are the separate parts of maternal and
     * menstruation. They are passed to the picker screens so those can start from the current
     * values.
     */
    private String pregnancy = "";
    private String childbirth = "";
    private String period = "";
    private String cycle = "";
    private String date = "";
    /**
     * Display text for the menstrual end day. On load it comes from date through
     * DateUtils.getString4, and later it comes from the menstrual screen's result. It is shown on
     * the row but never written into the JSON.
     */
    private String time2 = "";
    private ActionScreeningDialog actionScreeningDialog;


    /**
     * 显示筛查对话框
     */
    private Handler popupHandler = new Handler() {
        // Only message 0 is handled. initData posts it once, and each time it runs it builds a new
        // screening popup.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    actionScreeningDialog = new ActionScreeningDialog(FreeScreeningActivity.this, 0);
                    //显示并显示为底部
                    Rect rect = new Rect();
                    FreeScreeningActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    // The y offset lifts the popup above any strip of the window that is not
                    // visible. For example, a decor height of 1920 and a visible frame bottom of
                    // 1776 give an offset of 144 pixels up from the bottom edge.
                    int winHeight = FreeScreeningActivity.this.getWindow().getDecorView().getHeight();
                    actionScreeningDialog.showAtLocation(FreeScreeningActivity.this.getWindow().getDecorView(),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, winHeight - rect.bottom);
                    break;
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_freescreening;
    }

    @Override
    public void initView() {
        // Each init method finds one included row by its container id and then looks up the shared
        // inner ids (text_title/edit_right or text_name/text_content) through that container.
        // initData reads several of these views, so all of them must be bound before it runs.
        initTitleView();
        initPhoneView();
        initHospitalView();
        initTimeView();
        initNameView();
        initAgeView();
        initPositionView();
        initMenstrualView();
        initContraceptionView();
        initMaternalHistoryView();
        initMedicalHistoryView();
        initFamilyHistoryView();
    }

    /**
     * 标题栏
     */
    private void initTitleView() {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.free_sreening);

        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);

        // Submit is looked up on the activity rather than inside the title bar. Clicks from every
        // view given this listener are routed to onClick.
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mTvSubmit.setOnClickListener(this);
        mTvRight = (TextView) mTitleView.findViewById(R.id.text_custom);
        mTvRight.setVisibility(View.GONE);
        mTvRight.setTextColor(getResources().getColor(R.color.tabcolor));
        mTvRight.setOnClickListener(this);


        TextView mTvShaiChai = (TextView) findViewById(R.id.tv_shaicha);
        SpannableStringBuilder style = new SpannableStringBuilder(mTvShaiChai.getText().toString());//创建一个SpannableStringBuilder对象
        // Only the character range 0 to 1 gets the span, so just the first character of the
        // heading takes the tab colour and the rest keeps its layout colour.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tabcolor)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色
        mTvShaiChai.setText(style);

        TextView mTvBase = (TextView) findViewById(R.id.tv_base);
        SpannableStringBuilder style2 = new SpannableStringBuilder(mTvBase.getText().toString());//创建一个SpannableStringBuilder对象
        style2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tabcolor)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色
        mTvBase.setText(style2);

    }

    /**
     * 手机
     */
    private void initPhoneView() {
        mPhoneView = findViewById(R.id.view_phone);
        mTvPhoneTitle = (TextView) mPhoneView.findViewById(R.id.text_title);
        mTvPhoneTitle.setText(R.string.phone);
        mEditPhone = (ContainsEmojiEditText) mPhoneView.findViewById(R.id.edit_right);
        mEditPhone.setHint(R.string.phone_hint);
        // Input is numeric only and capped at 11 characters, and validate rejects any length other
        // than exactly 11, so the cap and the check match.
        mEditPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // Filled in from the stored profile. The user may overwrite it, and validate reads
        // whatever the box holds at submit time.
        mEditPhone.setText(MyApplication.getUserInfo().getPhone());//预留手机号设置成用户注册时填写的手机号

    }

    /**
     * 预约医院
     */
    private void initHospitalView() {
        mHospitalView = findViewById(R.id.view_hospital);
        mTvHospitalTitle = (TextView) mHospitalView.findViewById(R.id.text_name);
        mTvHospitalTitle.setText(R.string.reservation_hospital);
        mTvHospital = (TextView) mHospitalView.findViewById(R.id.text_content);
        // The whole row is the tap target. Its text_content stays blank until a hospital comes
        // back through onActivityResult.
        mHospitalView.setOnClickListener(this);

    }

    /**
     * 预约时间
     */
    private void initTimeView() {
        mTimeView = findViewById(R.id.view_time);
        mTvTimeTitle = (TextView) mTimeView.findViewById(R.id.text_name);
        mTvTimeTitle.setText(R.string.reservation_time);
        mTvTime = (TextView) mTimeView.findViewById(R.id.text_content);
        mTimeView.setOnClickListener(this);
        mTimeView.findViewById(R.id.divider).setVisibility(View.GONE);
    }

    /**
     * 姓名
     */
    private void initNameView() {
        mNameView = findViewById(R.id.view_name);
        mTvNameTitle = (TextView) mNameView.findViewById(R.id.text_title);
        mTvNameTitle.setText(R.string.name);
        mEditName = (ContainsEmojiEditText) mNameView.findViewById(R.id.edit_right);
        mEditName.setHint(R.string.hint_name);
        mEditName.setText(MyApplication.getUserInfo().getName());//预留姓名设置成用户注册时填写名字
    }

    /**
     * 年龄
     */
    private void initAgeView() {
        mAgeView = findViewById(R.id.view_age);
        mTvAgeTitle = (TextView) mAgeView.findViewById(R.id.text_title);
        mTvAgeTitle.setText(R.string.age);
        mEditAge = (ContainsEmojiEditText) mAgeView.findViewById(R.id.edit_right);
        mEditAge.setHint(R.string.hint_age);
        // At most three digits can be typed, so ages from 0 to 999 are possible. validate only
        // checks that the box is not empty.
        mEditAge.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        mEditAge.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * 身份证号
     */
    private void initPositionView() {
        mPositionView = findViewById(R.id.view_position);
        mTvPositionTitle = (TextView) mPositionView.findViewById(R.id.text_title);
        mTvPositionTitle.setText(R.string.idcard);
        mEditPosition = (ContainsEmojiEditText) mPositionView.findViewById(R.id.edit_right);
        mEditPosition.setHint(R.string.hint_idcard);
        mEditPosition.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
        // The limit is 18 characters, the length of a full ID number. The key listener takes digits
        // and the check letter X.
        mEditPosition.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        mPositionView.findViewById(R.id.divider).setVisibility(View.GONE);
    }

    /**
     * 体重
     */
    private void initWeightView() {
        mWeightView = findViewById(R.id.view_weight);
        mTvWeightTitle = (TextView) mWeightView.findViewById(R.id.text_title);
        mTvWeightTitle.setText(R.string.weight);
        mEditWeight = (ContainsEmojiEditText) mWeightView.findViewById(R.id.edit_right);
        mEditWeight.setHint(R.string.hint_weight);
        mEditWeight.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * 身高
     */
    private void initHeightView() {
        mHeightView = findViewById(R.id.view_height);
        mTvHeightTitle = (TextView) mHeightView.findViewById(R.id.text_title);
        mTvHeightTitle.setText(R.string.height);
        mEditHeight = (ContainsEmojiEditText) mHeightView.findViewById(R.id.edit_right);
        mEditHeight.setHint(R.string.hint_height);
        mEditHeight.setInputType(InputType.TYPE_CLASS_NUMBER);
    }


    /**
     * 月经状况
     */
    private void initMenstrualView() {
        mMenstrualView = findViewById(R.id.view_menstrual);
        mTvMenstrualTitle = (TextView) mMenstrualView.findViewById(R.id.text_name);
        mTvMenstrualTitle.setText(R.string.menstrual);
        mTvMenstrual = (TextView) mMenstrualView.findViewById(R.id.text_content);
        // A tap opens the menstrual screen, passing in the current period, cycle, date and time2.
        mMenstrualView.setOnClickListener(this);
    }

    /**
     * 避孕史
     */
    private void initContraceptionView() {
        mContraceptionView = findViewById(R.id.view_contraception);
        mTvContraceptionTitle = (TextView) mContraceptionView.findViewById(R.id.text_name);
        mTvContraceptionTitle.setText(R.string.contraception);
        mTvContraception = (TextView) mContraceptionView.findViewById(R.id.text_content);
        mContraceptionView.setOnClickListener(this);
    }

    /**
     * 孕产史
     */
    private void initMaternalHistoryView() {
        mMaternalHistoryView = findViewById(R.id.view_maternalhistory);
        mTvMaternalHistoryTitle = (TextView) mMaternalHistoryView.findViewById(R.id.text_name);
        mTvMaternalHistoryTitle.setText(R.string.maternalhistory);
        mTvMaternalHistory = (TextView) mMaternalHistoryView.findViewById(R.id.text_content);
        mMaternalHistoryView.setOnClickListener(this);
    }

    /**
     * 既往病史
     */
    private void initMedicalHistoryView() {
        mMedicalHistoryView = findViewById(R.id.view_medicalhistory);
        mTvMedicalHistoryTitle = (TextView) mMedicalHistoryView.findViewById(R.id.text_name);
        mTvMedicalHistoryTitle.setText(R.string.medicalhistory);
        mTvMedicalHistory = (TextView) mMedicalHistoryView.findViewById(R.id.text_content);
        mMedicalHistoryView.setOnClickListener(this);
    }

    /**
     * 家族史
     */
    private void initFamilyHistoryView() {
        mFamilyHistoryView = findViewById(R.id.view_familyhistory);
        mTvFamilyHistoryTitle = (TextView) mFamilyHistoryView.findViewById(R.id.text_name);
        mTvFamilyHistoryTitle.setText(R.string.family_history);
        mTvFamilyHistory = (TextView) mFamilyHistoryView.findViewById(R.id.text_content);
        mFamilyHistoryView.setOnClickListener(this);
        mFamilyHistoryView.findViewById(R.id.divider).setVisibility(View.GONE);
    }


    @Override
    public void initData() {
        // The 100 ms delay gives the decor view time to finish layout first. Before layout
        // getHeight returns 0, which would put the popup at the wrong offset in popupHandler.
        popupHandler.sendEmptyMessageDelayed(0, 100);//延时操作
        UserInfo userInfo = MyApplication.getUserInfo();

        //家族史
        familydisease = userInfo.getFamilyhistory();
        mTvFamilyHistory.setText(familydisease);
        mTvFamilyHistory.setVisibility(View.VISIBLE);
        mTvFamilyHistory.setTextColor(getResources().getColor(R.color.textcolor1));

        //既往病史
        pastdisease = userInfo.getPastmedicalhistory();
        mTvMedicalHistory.setText(pastdisease);
        mTvMedicalHistory.setVisibility(View.VISIBLE);
        mTvMedicalHistory.setTextColor(getResources().getColor(R.color.textcolor1));

        //避孕史
        contraception = userInfo.getContraceptivehistory();
        mTvContraception.setText(contraception);
        mTvContraception.setVisibility(View.VISIBLE);
        mTvContraception.setTextColor(getResources().getColor(R.color.textcolor1));

        //孕产史
        maternal = userInfo.getPregnancyhistory();
        // The stored pregnancy history is JSON with pregnancy and childbirth keys. optString
        // returns an empty string for a missing key, so either part may come out blank.
        if (!StringUtils.isEmpty(maternal)) {
            try {
                JSONObject jsonObject = new JSONObject(maternal);
                pregnancy = jsonObject.optString("pregnancy");
                childbirth = jsonObject.optString("childbirth");
                // Display rule: both blank gives empty text and one blank shows the other alone.
                // When both are present they are joined with a comma, so pregnancy A and
                // childbirth B show as A,B.
                if (StringUtils.isEmpty(pregnancy) && StringUtils.isEmpty(childbirth)) {
                    mTvMaternalHistory.setText("");
                } else {
                    if (StringUtils.isEmpty(pregnancy) && !StringUtils.isEmpty(childbirth)) {
                        mTvMaternalHistory.setText("" + childbirth);
                    }
                    if (!StringUtils.isEmpty(pregnancy) && StringUtils.isEmpty(childbirth)) {
                        mTvMaternalHistory.setText("" + pregnancy);
                    }
                    if (!StringUtils.isEmpty(pregnancy) && !StringUtils.isEmpty(childbirth)) {
                        mTvMaternalHistory.setText(pregnancy + "," + childbirth);
                    }
                }
                mTvMaternalHistory.setVisibility(View.VISIBLE);
                mTvMaternalHistory.setTextColor(getResources().getColor(R.color.textcolor1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //月经状况
        menstruation = userInfo.getMenstrualcondition();
        // The stored menstrual condition is JSON with the keys size, cycle and end, the same keys
        // that onActivityResult writes back after the menstrual screen returns.
        if (!StringUtils.isEmpty(userInfo.getMenstrualcondition())) {
            try {
                JSONObject jsonObject = new JSONObject(menstruation);
                period = jsonObject.optString("size");
                cycle = jsonObject.optString("cycle");
                date = jsonObject.optString("end");
                // end is turned into display text. If that text is empty the row shows
                // cycle,period; otherwise it shows cycle,period,time2.
                time2 = DateUtils.getString4(date);
                if (StringUtils.isEmpty(time2)) {
                    mTvMenstrual.setText(cycle + "," + period);
                } else {
                    mTvMenstrual.setText(cycle + "," + period + "," + time2);
                }
                mTvMenstrual.setVisibility(View.VISIBLE);
                mTvMenstrual.setTextColor(getResources().getColor(R.color.textcolor1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click, and only the branches that start a picker screen use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_back://返回
                // Hides the soft keyboard before finishing so it does not stay up over the
                // previous screen. The focus and token checks skip hiding when nothing holds
                // focus.
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                finish();
                break;

            case R.id.view_hospital://选择医院
                intent.setClass(FreeScreeningActivity.this, ReservationHospitalActivity.class);
                // The result comes back in onActivityResult, which reads the name and id extras
                // into hospitalName and hospitalId.
                startActivityForResult(intent, Constants.HOSPITAL_CODE);
                break;

            case R.id.view_time://选择预约时间
                //时间选择器
                TimePickerView timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY, 2017, 2100);
                timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        SimpleDateFormat sdf_y_m_d = new SimpleDateFormat("yyyy-MM-dd");
                        //预约时间
                        time = sdf_y_m_d.format(date);
                        // Removing the two dashes from yyyy-MM-dd leaves eight digits, and six
                        // zeros are appended after them, giving 14 characters.
                        screeningDate = time.replace("-", "") + "000000";
                        mTvTime.setText(time);
                        mTvTime.setVisibility(View.VISIBLE);
                        mTvTime.setTextColor(getResources().getColor(R.color.textcolor1));
                    }
                });
                timePickerView.setCancelable(true);
                timePickerView.show();
                timePickerView.setTitle(getString(R.string.reservation_time2));
                break;

            case R.id.view_contraception://避孕史
                intent.setClass(FreeScreeningActivity.this, ContraceptionActivity.class);
                // The current text is passed under list so the screen can start from it. type 0
                // marks contraception; the family history branch opens the same screen with type
                // 1.
                intent.putExtra("list", contraception);
                intent.putExtra("type", 0);
                startActivityForResult(intent, Constants.CONTRACEPTION_CODE);
                break;

            case R.id.view_maternalhistory://孕产史
                intent.setClass(FreeScreeningActivity.this, MaternalHistoryActivity.class);
                // The separate parts are passed rather than the JSON. The screen returns them
                // separately too, and onActivityResult rebuilds maternal from them.
                intent.putExtra("pregnancy", pregnancy);
                intent.putExtra("childbirth", childbirth);
                startActivityForResult(intent, Constants.MATERNAL_CODE);
                break;

            case R.id.view_menstrual://月经状况
                intent.setClass(FreeScreeningActivity.this, MenstrualActivity.class);
                // date carries the raw end value and time2 is passed under the key time. The
                // menstrual screen returns all four under the same keys.
                intent.putExtra("period", period);
                intent.putExtra("cycle", cycle);
                intent.putExtra("date", date);
                intent.putExtra("time", time2);
                startActivityForResult(intent, Constants.MENSTRUAL_CODE);
                break;

            case R.id.view_medicalhistory://既往病史
                intent.setClass(FreeScreeningActivity.this, MedicalHistoryActivity.class);
                intent.putExtra("list", pastdisease);
                startActivityForResult(intent, Constants.MEDICAL_CODE);
                break;

            case R.id.view_familyhistory://家族史
                // Opens the same screen as contraception, distinguished by type 1. Its result is
                // recognised by FAMILY_CODE and stored in familydisease.
                intent.setClass(FreeScreeningActivity.this, ContraceptionActivity.class);
                intent.putExtra("list", familydisease);
                intent.putExtra("type", 1);
                startActivityForResult(intent, Constants.FAMILY_CODE);
                break;


            case R.id.tv_submit://提交预约申请
                // Besides checking, validate refreshes name, phone, idCard and age, which the
                // popup and the request below read.
                if (validate()) {
                    userId = MyApplication.getUserInfo().getUserid() + "";
                    // The popup only displays name, day, hospital and phone. Nothing is sent until
                    // its confirm callback runs.
                    ActionScreeningSureDialog actionScreeningSureDialog = new ActionScreeningSureDialog(FreeScreeningActivity.this, name, time, hospitalName, phone);
                    actionScreeningSureDialog.setOnKnowClick(new ActionScreeningSureDialog.OnKnowClick() {
                        @Override
                        public void know() {//确定
                            // The loading view shown here is dismissed by onSuccess or onError
                            // below. The request gets the current field values, with the histories
                            // in the forms described at their fields.
                            LoadingView.show(FreeScreeningActivity.this);
                            SaveScreeningRequest.request(FreeScreeningActivity.this, userId, name, phone,
                                    idCard, screeningDate, membership, age,
                                    menstruation, maternal, contraception,
                                    pastdisease, familydisease, hospitalId);
                        }
                    });
                    //显示并显示为底部
                    Rect rect = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    int winHeight = getWindow().getDecorView().getHeight();
                    actionScreeningSureDialog.showAtLocation(getWindow().getDecorView(),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, winHeight - rect.bottom);
                }

                break;


        }
    }


    /**
     * 验证
     */
    private boolean validate() {

        //姓名
        name = mEditName.getText().toString();
        //手机号码
        phone = mEditPhone.getText().toString();
        //身份证号
        idCard = mEditPosition.getText().toString();
        //年龄
        age = mEditAge.getText().toString();


        // Checks run in a fixed order and stop at the first failure, which is shown as a toast.
        // For example, with a hospital and day chosen, a 10-digit phone gets the correct-phone
        // hint and the method returns false. It returns true only when every check passes.
        if (StringUtils.isEmpty(hospitalId)) {
            WinToast.toast(this, R.string.hint_hospital);
        } else if (StringUtils.isEmpty(screeningDate)) {
            WinToast.toast(this, R.string.hint_time);
        } else if (StringUtils.isEmpty(phone)) {
            WinToast.toast(this, R.string.phone_hint);
        } else if (phone.length() != 11) {
            WinToast.toast(this, R.string.hint_phone_correct);
        } else if (StringUtils.isEmpty(name)) {
            WinToast.toast(this, R.string.hint_name);
        } else if (StringUtils.isEmpty(age)) {
            WinToast.toast(this, R.string.hint_age);
        } else if (StringUtils.isEmpty(idCard)) {
            WinToast.toast(this, R.string.hint_idcard);
        } else if (!IdcardUtils.validateCard(idCard)) {
            // IdcardUtils does the format check. The 18-character cap and the key listener only
            // limit what can be typed.
            WinToast.toast(this, "请输入正确的身份证号");
        } else {
            return true;
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Each branch matches on resultCode, so a picker screen's result is applied only when it
        // comes back with the matching constant. Each branch reads extras from data, so a matching
        // result must carry an Intent. A result with any other code leaves the form unchanged.
        if (Constants.HOSPITAL_CODE == resultCode) {
            //预约的医院
            hospitalName = data.getStringExtra("name");
            hospitalId = data.getStringExtra("id");
            mTvHospital.setText(hospitalName);
            mTvHospital.setVisibility(View.VISIBLE);
            mTvHospital.setTextColor(getResources().getColor(R.color.textcolor1));
        }

        if (Constants.MENSTRUAL_CODE == resultCode) {
            //月经状况
            period = data.getStringExtra("period");
            cycle = data.getStringExtra("cycle");
            date = data.getStringExtra("date");
            // time2 comes back already formatted, so DateUtils.getString4 is not used on this
            // path.
            time2 = data.getStringExtra("time");
            if (StringUtils.isEmpty(time2)) {
                mTvMenstrual.setText(cycle + "," + period);
            } else {
                mTvMenstrual.setText(cycle + "," + period + "," + time2);
            }

            mTvMenstrual.setVisibility(View.VISIBLE);
            mTvMenstrual.setTextColor(getResources().getColor(R.color.textcolor1));

            // Rebuilt with the same keys initData reads (size, cycle, end), so submit sends the
            // same shape as the stored profile. time2 is left out.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cycle", cycle);
                jsonObject.put("size", period);
                jsonObject.put("end", date);
                menstruation = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        if (Constants.MATERNAL_CODE == resultCode) {
            //孕产史
            pregnancy = data.getStringExtra("pregnancy");
            childbirth = data.getStringExtra("childbirth");

            // Same display rule as in initData: one part alone, both joined with a comma, or empty
            // text.
            if (StringUtils.isEmpty(pregnancy) && StringUtils.isEmpty(childbirth)) {
                mTvMaternalHistory.setText("");
            } else {
                if (StringUtils.isEmpty(pregnancy) && !StringUtils.isEmpty(childbirth)) {
                    mTvMaternalHistory.setText("" + childbirth);
                }
                if (!StringUtils.isEmpty(pregnancy) && StringUtils.isEmpty(childbirth)) {
                    mTvMaternalHistory.setText("" + pregnancy);
                }
                if (!StringUtils.isEmpty(pregnancy) && !StringUtils.isEmpty(childbirth)) {
                    mTvMaternalHistory.setText(pregnancy + "," + childbirth);
                }
            }

            mTvMaternalHistory.setVisibility(View.VISIBLE);
            mTvMaternalHistory.setTextColor(getResources().getColor(R.color.textcolor1));

            // maternal is rebuilt as JSON from the two returned parts, replacing any raw text
            // loaded from the profile.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pregnancy", pregnancy);
                jsonObject.put("childbirth", childbirth);
                maternal = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (Constants.FAMILY_CODE == resultCode) {
            //家族史
            familydisease = data.getStringExtra("list");
            mTvFamilyHistory.setText(familydisease);
            mTvFamilyHistory.setVisibility(View.VISIBLE);
            mTvFamilyHistory.setTextColor(getResources().getColor(R.color.textcolor1));
        }

        if (Constants.MEDICAL_CODE == resultCode) {
            //既往病史
            pastdisease = data.getStringExtra("list");
            mTvMedicalHistory.setText(pastdisease);
            mTvMedicalHistory.setVisibility(View.VISIBLE);
            mTvMedicalHistory.setTextColor(getResources().getColor(R.color.textcolor1));
        }

        if (Constants.CONTRACEPTION_CODE == resultCode) {
            //避孕史
            contraception = data.getStringExtra("list");
            mTvContraception.setText(contraception);
            mTvContraception.setVisibility(View.VISIBLE);
            mTvContraception.setTextColor(getResources().getColor(R.color.textcolor1));
        }


    }


    @Override
    public void onSuccess(Object result, String type) {
        super.onSuccess(result, type);
        // On success the loading view is dismissed and a toast is shown before the activity
        // finishes, so the form closes only after a successful save.
        LoadingView.dismisss();
        WinToast.toast(this, R.string.reservation_success);
        finish();
    }

    @Override
    public void onError() {
        super.onError();
        // On failure the activity stays open with every entered value, so the user can submit
        // again without re-entering anything.
        WinToast.toast(this, R.string.reservation_fail);
        LoadingView.dismisss();
    }


}
