/*
 * Shows a form for the signed-in user's case record, loads it from the server and saves it back
 * with its photos. initView builds each labelled row, and initData asks for the stored record. The
 * reply, handled in onSuccess under type "cases", fills the fields and seeds the image lists. The
 * submit button checks four required fields and copies every field into the shared Cases object.
 * It then either saves at once or uploads each new photo through SaveImage, starting each upload
 * only after the previous reply, before saving. The grid entries in imgLists1 and the ids in
 * imgUrlIdList stay aligned by position, and that pairing becomes the image JSON sent with the
 * record.
 */
package com.melbelio.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.melbelio.patient.R;
import com.melbelio.patient.adapter.SelectGridAdapter2;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Cases;
import com.melbelio.patient.config.Constants;
import com.melbelio.patient.http.PatientCasesRequest;
import com.melbelio.patient.http.SaveCasesRequest;
import com.melbelio.patient.http.SaveImage;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.ActionSexDialog;
import com.melbelio.patient.view.ContainsEmojiEditText;
import com.melbelio.patient.view.LoadingView;
import com.yongchun.library.view.ImageSelectorActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick receives every row registered with setOnClickListener(this), and onSuccess branches on
 * the reply types "saveImage", "cases" and "casesuccess".
 */
public class MyCasesActivity extends BaseAppCompatActivity {
    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;
    private TextView mTvRight;
    private View mNameView;
    private TextView mTvNameTitle;
    private ContainsEmojiEditText mEditName;
    private ContainsEmojiEditText mEditSfz;
    private TextView mTvSfzTitle;
    private View mSfzView;
    private View mLxdhView;
    private TextView mTvLxdhTitle;
    private ContainsEmojiEditText mEditLxdh;
    private View mJcsjView;
    private TextView mTvJcsjTitle;
    private TextView mTvJcsj;
    private TextView mTvJcjgTitle;
    private ContainsEmojiEditText mEditJcjg;
    private View mJcjgView;
    private TextView mTvZdjgTitle;
    private ContainsEmojiEditText mEditZdjg;
    private View mZdjgView;
    private TextView mTvJzyyTitle;
    private ContainsEmojiEditText mEditJzyy;
    private View mJzyyView;
    private TextView mTvJzysTitle;
    private ContainsEmojiEditText mEditJzys;
    private View mJzysView;
    private TextView mTvJzksTitle;
    private ContainsEmojiEditText mEditJzks;
    private View mJzksView;
    private TextView mTvZlsjTitle;
    private TextView mTvZlsj;
    private View mZlsjView;
    private TextView mTvZlfsTitle;
    private TextView mTvZlfs;
    private View mZlfsView;
    private RelativeLayout mRelaSex;
    private TextView mTvSex;
    private View mAgeView;
    private TextView mTvAgeTitle;
    private ContainsEmojiEditText mEditAge;
    private TextView mTvZyTitle;
    private ContainsEmojiEditText mEditZY;
    private View mZyView;
    private TextView mTvJtzzTitle;
    private ContainsEmojiEditText mEditJtzz;
    private View mJtzzView;
    private TextView mTvHint1;
    private ContainsEmojiEditText mEditSymptoms;
    private GridView noScrollgridview;
    private SelectGridAdapter2 adapter;
    /**
     * Number of images already in the grid, passed to the picker as SelectNum; it is refreshed
     * after each load and each pick.
     */
    private int selectNum = 0;
    /**
     * Grid capacity given to every SelectGridAdapter2. The picker's own limit is the literal 6 in
     * onItemClick, so the two values have to be changed together.
     */
    private int maxNum = 6;
    /**
     * Last list returned by the picker, which is then appended to imgLists1.
     */
    private List<String> imgUrls1 = new ArrayList<>();
    /**
     * Entries shown in the grid: server URLs from the loaded record first, then local paths of
     * newly picked photos.
     */
    private List<String> imgLists1;
    /**
     * Queue of grid entries still to upload. SaveImage sends the head, and the head is removed
     * when its id comes back.
     */
    private List<String> imgUrLList = new ArrayList<>();
    /**
     * Copy of the grid entries taken on submit, compared with imgUrlCreateList to choose how the
     * record is saved.
     */
    private List<String> imgUrL2List = new ArrayList<>();
    /**
     * Server ids matching imgLists1 by position: loaded ids first, then ids returned by uploads in
     * queue order.
     */
    private List<String> imgUrlIdList = new ArrayList<>();
    private List<String> imgUrlsList = new ArrayList<>();
    /**
     * URLs the record had when it was loaded. A grid entry missing from this list counts as a new
     * photo that needs uploading.
     */
    private List<String> imgUrlCreateList = new ArrayList<>();
    private List<String> imgIdCreateList = new ArrayList<>();
    /**
     * Record filled by the load reply; submit overwrites its fields and sends this same object.
     */
    private Cases cases = new Cases();
    private String pastdisease = "";
    private String familydisease = "";
    private String symptomsimg = "";
    /**
     * Set true before each picker launch and checked in onActivityResult before picked photos are
     * added.
     */
    private boolean isFirst = true;
    /**
     * period, cycle, date and time2 are passed as extras to MenstrualActivity under period, cycle,
     * date and time.
     */
    private String period = "";
    private String cycle = "";
    private String date = "";
    private String time2 = "";
    private TextView mTvJjlxrTitle;
    private ContainsEmojiEditText mEditJjlxr;
    private View mJjlxrView;
    private TextView mTvJjPhoneTitle;
    private ContainsEmojiEditText mEditJjPhone;
    private View mJjPhoneView;
    private TextView mTvJzbsTitle;
    private ContainsEmojiEditText mEditJzbs;
    private View mJzbsView;
    private TextView mTvJwbsTitle;
    private ContainsEmojiEditText mEditJwbs;
    private View mJwbsView;
    private TextView mTvYmsTitle;
    private ContainsEmojiEditText mEditYms;
    private View mYmsView;
    /**
     * Required values captured by validate while the submit is checked.
     */
    private String name = "";
    private String age = "";
    private String sfz = "";
    private String lxdh = "";
    /**
     * Dates as yyyy-MM-dd text, set by the pickers or copied from the loaded record.
     */
    private String jcsj = "";
    private String zlsj = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_mycases;
    }

    @Override
    public void initView() {
        // onSuccess writes straight into the views found here, so these lookups have to be done
        // before the load reply arrives.
        initTitleView();
        initNameView();
        initSexView();
        initAgeView();
        initSfzView();
        initZyView();
        initJtzzView();
        initLxdhView();
        initJJlxrView();
        initJjphoneView();
        initJzbsView();
        initJwbsView();
        initYmsView();
        initJcsjView();
        initJcjgView();
        initZdjgView();
        initJzyyView();
        initJzysView();
        initJzksView();
        initZlfsView();
        initZlsjView();
        initSymptomsView();
    }

    /**
     * Back and the 完成 text both go to onClick, as ll_back and text_custom.
     */
    private void initTitleView() {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText("我的病例");
        mLlBack = mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);

        mTvRight = mTitleView.findViewById(R.id.text_custom);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setOnClickListener(this);
        mTvRight.setText("完成");
        mTvRight.setTextColor(getResources().getColor(R.color.tabcolor));

        // Making the title bar focusable in touch mode lets it hold focus, so focus does not have
        // to land in an input row when the screen opens.
        mTitleView.setFocusable(true);
        mTitleView.setFocusableInTouchMode(true);
    }

    /**
     * Text rows share one pattern: text_title holds the label and edit_right takes the input, and
     * the init methods below repeat it.
     */
    private void initNameView() {
        mNameView = findViewById(R.id.view_name);
        mTvNameTitle = mNameView.findViewById(R.id.text_title);
        mTvNameTitle.setText("姓名");
        mEditName = mNameView.findViewById(R.id.edit_right);
        mEditName.setHint("请输入姓名");
    }


    private void initLxdhView() {
        mLxdhView = findViewById(R.id.view_lxdh);
        mTvLxdhTitle = mLxdhView.findViewById(R.id.text_title);
        mTvLxdhTitle.setText("联系电话");
        mEditLxdh = mLxdhView.findViewById(R.id.edit_right);
        mEditLxdh.setHint("请输入联系电话");
    }

    /**
     * Date and choice rows use text_name and text_content instead, and the whole row is clickable
     * to open a picker.
     */
    private void initJcsjView() {
        mJcsjView = findViewById(R.id.view_jcsj);
        mTvJcsjTitle = mJcsjView.findViewById(R.id.text_name);
        mTvJcsjTitle.setText("检查时间");
        mTvJcsj = mJcsjView.findViewById(R.id.text_content);
        mTvJcsj.setHint("请选择检查时间");
        mTvJcsj.setVisibility(View.VISIBLE);
        mTvJcsj.setTextColor(getResources().getColor(R.color.textcolor1));
        mTvJcsj.setHintTextColor(getResources().getColor(R.color.textcolor6));
        mJcsjView.setOnClickListener(this);
    }

    private void initJcjgView() {
        mJcjgView = findViewById(R.id.view_jcjg);
        mTvJcjgTitle = mJcjgView.findViewById(R.id.text_title);
        mTvJcjgTitle.setText("检查结果");
        mEditJcjg = mJcjgView.findViewById(R.id.edit_right);
        mEditJcjg.setHint("请输入检查结果");

    }

    private void initZdjgView() {
        mZdjgView = findViewById(R.id.view_zdjg);
        mTvZdjgTitle = mZdjgView.findViewById(R.id.text_title);
        mTvZdjgTitle.setText("诊断结果");
        mEditZdjg = mZdjgView.findViewById(R.id.edit_right);
        mEditZdjg.setHint("请输入诊断结果");
    }

    private void initJzyyView() {
        mJzyyView = findViewById(R.id.view_jzyy);
        mTvJzyyTitle = mJzyyView.findViewById(R.id.text_title);
        mTvJzyyTitle.setText("就诊医院");
        mEditJzyy = mJzyyView.findViewById(R.id.edit_right);
        mEditJzyy.setHint("请输入就诊医院");
    }

    private void initJzysView() {
        mJzysView = findViewById(R.id.view_jzys);
        mTvJzysTitle = mJzysView.findViewById(R.id.text_title);
        mTvJzysTitle.setText("就诊医生");
        mEditJzys = mJzysView.findViewById(R.id.edit_right);
        mEditJzys.setHint("请输入就诊医生");
    }

    private void initJzksView() {
        mJzksView = findViewById(R.id.view_jzks);
        mTvJzksTitle = mJzksView.findViewById(R.id.text_title);
        mTvJzksTitle.setText("就诊科室");
        mEditJzks = mJzksView.findViewById(R.id.edit_right);
        mEditJzks.setHint("请输入就诊科室");
    }

    private void initZlsjView() {
        // The row id is view_zzsj, which is the id onClick switches on to open this picker.
        mZlsjView = findViewById(R.id.view_zzsj);
        mTvZlsjTitle = mZlsjView.findViewById(R.id.text_name);
        mTvZlsjTitle.setText("治疗时间");
        mTvZlsj = mZlsjView.findViewById(R.id.text_content);
        mTvZlsj.setHint("请选择治疗时间");
        mTvZlsj.setVisibility(View.VISIBLE);
        mTvZlsj.setTextColor(getResources().getColor(R.color.textcolor1));
        mTvZlsj.setHintTextColor(getResources().getColor(R.color.textcolor6));
        mZlsjView.setOnClickListener(this);
    }

    private void initZlfsView() {
        // The row id is view_zzfs, matching the onClick case that opens ChoiceCommonActivity.
        mZlfsView = findViewById(R.id.view_zzfs);
        mTvZlfsTitle = mZlfsView.findViewById(R.id.text_name);
        mTvZlfsTitle.setText("治疗方式");
        mTvZlfs = mZlfsView.findViewById(R.id.text_content);
        mTvZlfs.setVisibility(View.VISIBLE);
        mTvZlfs.setHint("请选择治疗方式");
        mTvZlfs.setTextColor(getResources().getColor(R.color.textcolor1));
        mTvZlfs.setHintTextColor(getResources().getColor(R.color.textcolor6));
        mZlfsView.setOnClickListener(this);
        (mZlfsView.findViewById(R.id.divider)).setVisibility(View.GONE);
    }
    private void initJzbsView() {
        mJzbsView = findViewById(R.id.view_jzbs);
        mTvJzbsTitle = mJzbsView.findViewById(R.id.text_title);
        mTvJzbsTitle.setText("家族病史");
        mEditJzbs = mJzbsView.findViewById(R.id.edit_right);
        mEditJzbs.setHint("请输入家族病史");
    }

    private void initJwbsView() {
        mJwbsView = findViewById(R.id.view_jwbs);
        mTvJwbsTitle = mJwbsView.findViewById(R.id.text_title);
        mTvJwbsTitle.setText("既往病史");
        mEditJwbs = mJwbsView.findViewById(R.id.edit_right);
        mEditJwbs.setHint("请输入既往病史");

    }

    private void initYmsView() {
        mYmsView = findViewById(R.id.view_yms);
        mTvYmsTitle = mYmsView.findViewById(R.id.text_title);
        mTvYmsTitle.setText("药敏史");
        mEditYms = mYmsView.findViewById(R.id.edit_right);
        mEditYms.setHint("请输入药敏史");
    }

    private void initJJlxrView() {
        mJjlxrView = findViewById(R.id.view_jjlxr);
        mTvJjlxrTitle = mJjlxrView.findViewById(R.id.text_title);
        mTvJjlxrTitle.setText("紧急联系人");
        mEditJjlxr = mJjlxrView.findViewById(R.id.edit_right);
        mEditJjlxr.setHint("请输入紧急联系人");
    }

    private void initJjphoneView() {
        mJjPhoneView = findViewById(R.id.view_jjphone);
        mTvJjPhoneTitle = mJjPhoneView.findViewById(R.id.text_title);
        mTvJjPhoneTitle.setText("紧急联系人电话");
        mEditJjPhone = mJjPhoneView.findViewById(R.id.edit_right);
        mEditJjPhone.setHint("请输入紧急联系人电话");
        (mJjPhoneView.findViewById(R.id.divider)).setVisibility(View.GONE);
    }


    /**
     * Sex is chosen by tapping a row, not typed. The text left in mTvSex is what submit turns into
     * 0 or 1.
     */
    private void initSexView() {
        mRelaSex = findViewById(R.id.rl_sex);
        mTvSex = findViewById(R.id.tv_sex);
        mRelaSex.setOnClickListener(this);

    }

    private void initAgeView() {
        mAgeView = findViewById(R.id.view_age);
        mTvAgeTitle = mAgeView.findViewById(R.id.text_title);
        mTvAgeTitle.setText("年龄");
        mEditAge = mAgeView.findViewById(R.id.edit_right);
        mEditAge.setHint("请输入年龄");
    }

    private void initSfzView() {
        mSfzView = findViewById(R.id.view_sfz);
        mTvSfzTitle = mSfzView.findViewById(R.id.text_title);
        mTvSfzTitle.setText("身份证号");
        mEditSfz = mSfzView.findViewById(R.id.edit_right);
        mEditSfz.setHint("请输入身份证号");
    }

    private void initZyView() {
        mZyView = findViewById(R.id.view_zy);
        mTvZyTitle = mZyView.findViewById(R.id.text_title);
        mTvZyTitle.setText("职业");
        mEditZY = mZyView.findViewById(R.id.edit_right);
        mEditZY.setHint("请输入职业");
    }

    private void initJtzzView() {
        mJtzzView = findViewById(R.id.view_jtzz);
        mTvJtzzTitle = mJtzzView.findViewById(R.id.text_title);
        mTvJtzzTitle.setText("家庭住址");
        mEditJtzz = mJtzzView.findViewById(R.id.edit_right);
        mEditJtzz.setHint("请输入家庭住址");
    }


    /**
     * The first adapter has no delete listener. One is attached only when the adapter is rebuilt
     * after a load or a pick.
     */
    private void initSymptomsView() {
        mTvHint1 = findViewById(R.id.tv_hint);
        imgLists1 = new ArrayList<>();
        mEditSymptoms = findViewById(R.id.edit_symptoms);
        noScrollgridview = findViewById(R.id.noScrollgridview);
        // A transparent selector stops the grid from drawing its default highlight on a tapped
        // cell.
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new SelectGridAdapter2(this, imgLists1, maxNum);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the cell just past the last image opens the picker; for example, with 2
                // images that is position 2. Taps on the images themselves do nothing here.
                if (position == imgLists1.size()) {
                    isFirst=true;
                    selectNum=imgLists1.size();
                    Intent intent = new Intent(MyCasesActivity.this, ImageSelectorActivity.class);
                    // The cap is the literal 6 here while the adapter uses maxNum, and request
                    // code 66 is the code onActivityResult checks.
                    intent.putExtra("MaxSelectNum", 6);
                    intent.putExtra("SelectMode", 1);
                    intent.putExtra("ShowCamera", true);
                    intent.putExtra("EnablePreview", true);
                    intent.putExtra("EnableCrop", false);
                    intent.putExtra("SelectNum", selectNum);
                    startActivityForResult(intent, 66);

                }
            }
        });

    }

    @Override
    public void initData() {
        // Asks for this user's record; the reply fills the form in onSuccess under "cases".
        PatientCasesRequest.request(this, MyApplication.getUserInfo().getUserid());
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by whichever case below starts a screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.view_vipcard:
                intent.setClass(this, ActivateActivity.class);
                startActivityForResult(intent, Constants.ACTIVATE_CODE);
                break;
            case R.id.view_menstrual:
                // The four stored strings are handed over so the menstrual screen opens with the
                // current values.
                intent.setClass(this, MenstrualActivity.class);
                intent.putExtra("period", period);
                intent.putExtra("cycle", cycle);
                intent.putExtra("date", date);
                intent.putExtra("time", time2);
                startActivityForResult(intent, Constants.MENSTRUAL_CODE);
                break;
            case R.id.view_medicalhistory:
                intent.setClass(this, MedicalHistoryActivity.class);
                intent.putExtra("list", pastdisease);
                startActivityForResult(intent, Constants.MEDICAL_CODE);
                break;
            case R.id.view_familyhistory:
                intent.setClass(this, ContraceptionActivity.class);
                intent.putExtra("list", familydisease);
                intent.putExtra("type", 1);
                startActivityForResult(intent, Constants.FAMILY_CODE);
                break;
            case R.id.rl_sex:
                // Each tap builds a new dialog whose listener writes the chosen label into mTvSex.
                ActionSexDialog actionSexDialog = new ActionSexDialog(this);
                actionSexDialog.setSexSelectListener(new ActionSexDialog.SexSelectListener() {
                    @Override
                    public void sexSelect(String name, String id) {
                        // Only the label is kept and the id is ignored; submit later recovers the
                        // value by comparing this text.
                        mTvSex.setText(name);

                    }
                });
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int winHeight = getWindow().getDecorView().getHeight();
                // The visible frame's bottom excludes whatever covers the window's lower edge, so
                // the offset lifts the dialog above it. For example, a decor height of 1920 with a
                // visible bottom of 1800 gives an offset of 120.
                actionSexDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, winHeight - rect.bottom);
                break;
            case R.id.view_jcsj:
                // The picker covers years 1910 to 2050 at day precision. The chosen date is
                // formatted as yyyy-MM-dd, so 5 March 2020 becomes 2020-03-05, which is stored in
                // jcsj and shown.
                TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY, 1910, 2050);
                final SimpleDateFormat yyyy_M_d = new SimpleDateFormat("yyyy-MM-dd");
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        jcsj = yyyy_M_d.format(date);
                        mTvJcsj.setText(jcsj);
                        mTvJcsj.setVisibility(View.VISIBLE);
                        mTvJcsj.setTextColor(getResources().getColor(R.color.textcolor1));

                    }
                });
                pvTime.show();
                pvTime.setTitle("检查时间");
                break;
            case R.id.view_zzsj:
                // Same flow as the check date, writing zlsj and mTvZlsj.
                TimePickerView pvTime2 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY, 1910, 2050);
                final SimpleDateFormat yyyy_M_d2 = new SimpleDateFormat("yyyy-MM-dd");
                pvTime2.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        zlsj = yyyy_M_d2.format(date);
                        mTvZlsj.setText(zlsj);
                        mTvZlsj.setVisibility(View.VISIBLE);
                        mTvZlsj.setTextColor(getResources().getColor(R.color.textcolor1));

                    }
                });
                pvTime2.show();
                pvTime2.setTitle("就诊时间");
                break;
            case R.id.view_zzfs:
                // The chosen treatment comes back through the resultCode check in onActivityResult
                // and is shown in mTvZlfs.
                intent.setClass(this, ChoiceCommonActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, Constants.SCREENING_CODE);
                break;
            case R.id.ll_back:
                //为了关闭键盘 -- start
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // The nested checks skip hiding when the input method is inactive or nothing has
                // focus, because getCurrentFocus can return null.
                if (imm.isActive()) {
                    if (getCurrentFocus() != null) {
                        if (getCurrentFocus().getWindowToken() != null) {
                            // The keyboard is hidden before finish() so that it does not stay on
                            // screen after the activity closes.
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
                //为了关闭键盘 -- end
                finish();
                break;
            case R.id.text_custom:
                // Nothing is sent unless validate passes, and validate stops at the first empty
                // required field.
                if (validate()) {
                    cases.setUserid(MyApplication.getUserInfo().getUserid());
                    cases.setName(mEditName.getText().toString());
                    // Only the exact text 男 maps to 0; any other text, including an empty one, is
                    // sent as 1.
                    cases.setSex("男".equals(mTvSex.getText().toString()) ? 0 : 1);
                    cases.setAge(mEditAge.getText().toString());
                    cases.setIdCard(mEditSfz.getText().toString());
                    cases.setProfession(mEditZY.getText().toString());
                    cases.setHomeAddress(mEditJtzz.getText().toString());
                    cases.setMobile(mEditLxdh.getText().toString());
                    cases.setEmergencyContactName(mEditJjlxr.getText().toString());
                    cases.setEmergencyContactMobile(mEditJjPhone.getText().toString());
                    cases.setFamilyMedicalHistory(mEditJzbs.getText().toString());
                    cases.setPastMedicalHistory(mEditJwbs.getText().toString());
                    cases.setDrugSensitivityHistory(mEditYms.getText().toString());
                    // Dates are sent as the text on screen, in the picker's yyyy-MM-dd form once a
                    // date is chosen.
                    cases.setCheckDateStr(mTvJcsj.getText().toString());
                    cases.setCheckResults(mEditJcjg.getText().toString());
                    cases.setDiagnosticResults(mEditZdjg.getText().toString());
                    cases.setVisitDepartment(mEditJzks.getText().toString());
                    cases.setVisitDoctor(mEditJzys.getText().toString());
                    cases.setVisitHospital(mEditJzyy.getText().toString());
                    cases.setTreatmentTimeStr(mTvZlsj.getText().toString());
                    cases.setTreatmentType(mTvZlfs.getText().toString());
                    cases.setOther(mEditSymptoms.getText().toString());
                    // The loading view stays up until onSuccess gets "casesuccess" or onError
                    // runs.
                    LoadingView.show(this);
                    // Copies the grid entries for the comparisons below.
                    imgUrL2List.addAll(imgLists1);
                    // No images: an empty image field is sent with the record.
                    if (imgUrL2List.size() == 0){
                        cases.setImageUrl("");
                        SaveCasesRequest.request(this, cases);
                    }else {
                        // Same images as when loaded (equal sizes, all loaded URLs present), so
                        // the record is sent without its image field being set here.
                        if (equalList(imgUrL2List, imgUrlCreateList)) {
                            LoadingView.show(this);
                            SaveCasesRequest.request(this, cases);
                        } else {
                            // Only removals: every remaining entry was loaded, so the ids left in
                            // imgUrlIdList are numbered from image1. For example, if A, B and C
                            // were loaded and B deleted, the ids of A and C become image1 and
                            // image2.
                            if (imgUrlCreateList.containsAll(imgUrL2List)) {
                                JSONObject jsonObject = new JSONObject();
                                for (int i = 0; i < imgUrlIdList.size(); i++) {
                                    try {
                                        jsonObject.put("image" + (i + 1), imgUrlIdList.get(i));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                cases.setImageUrl(jsonObject.toString());
                                SaveCasesRequest.request(this, cases);
                            } else {
                                // New photos exist: every entry not among the loaded URLs is
                                // queued in grid order and the first is uploaded. onSuccess
                                // uploads the rest and then saves.
                                imgUrLList.clear();
                                for (int i = 0; i < imgUrL2List.size(); i++) {
                                    if (!imgUrlCreateList.contains(imgUrL2List.get(i))) {
                                        imgUrLList.add(imgUrL2List.get(i));
                                    }
                                }

                                Log.i("imgUrlCreate----------", imgUrlCreateList.toString());
                                Log.i("imgUrL2List----------", imgUrL2List.toString());
                                Log.i("imgUrLList----------", imgUrLList.toString());
                                LoadingView.show(this);
                                SaveImage.request(this, imgUrLList.get(0));
                            }
                        }
                    }

                }
                break;
        }
    }

    /**
     * Treats the lists as equal when their sizes match and list1 holds every element of list2,
     * ignoring order and how often an element repeats. For example, [A,A,B] against [A,B,B] counts
     * as equal.
     */
    public boolean equalList(List list1, List list2) {
        return list1.size() == list2.size() && (list1.containsAll(list2));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image picker's OK result with request code 66 adds photos. Any other result
        // leaves the grid unchanged, and isFirst is set true before every launch of the picker.
        if (resultCode == RESULT_OK && requestCode == 66) {
            if (isFirst) {
                // The picker's outputList is appended after existing entries, so new photos sit
                // after the loaded ones and after their ids.
                imgUrls1 = (ArrayList<String>) data.getSerializableExtra("outputList");
                imgLists1.addAll(imgUrls1);
                selectNum = imgLists1.size();
                if (imgLists1.size() > 0) {
                    mTvHint1.setVisibility(View.GONE);
                } else {
                    mTvHint1.setVisibility(View.VISIBLE);
                }
                // A new adapter over the longer list replaces the old one, and a picked photo's
                // grid gets its delete listener here.
                adapter = new SelectGridAdapter2(this, imgLists1, maxNum);
                adapter.setOnDeleteListener(new SelectGridAdapter2.OnDeleteListener() {
                    @Override
                    public void delete(int position) {
                        if (position < imgUrlIdList.size()) {
                            // Uploaded images come first in the grid, so the id at the grid
                            // position is the removed image's; a new photo has no id yet.
                            imgUrlIdList.remove(position);
                        }
                        if (imgLists1.size() > 0) {
                            mTvHint1.setVisibility(View.GONE);
                        } else {
                            mTvHint1.setVisibility(View.VISIBLE);
                        }
                    }
                });
                noScrollgridview.setAdapter(adapter);
            }
        }
        // This branch tests resultCode, not requestCode, so it runs whenever a child activity
        // finishes with result code SCREENING_CODE, whatever request started it.
        if (Constants.SCREENING_CODE == resultCode) {
            // The list extra becomes the text that submit sends as the treatment type.
            mTvZlfs.setText(data.getStringExtra("list"));
        }


    }

    /**
     * Checks name, age, ID number and phone in that order and stores each value in its field. The
     * first empty one shows a toast and returns false, so later fields are not read.
     */
    private boolean validate() {
        name = mEditName.getText().toString();
        if (StringUtils.isEmpty(name)) {
            WinToast.toast(this, "请输入姓名");
            return false;
        }
        age = mEditAge.getText().toString();
        if (StringUtils.isEmpty(age)) {
            WinToast.toast(this, "请输入年龄");
            return false;
        }
        sfz = mEditSfz.getText().toString();
        if (StringUtils.isEmpty(sfz)) {
            WinToast.toast(this, "请输入身份证号");
            return false;
        }
        lxdh = mEditLxdh.getText().toString();
        if (StringUtils.isEmpty(lxdh)) {
            WinToast.toast(this, "请输入联系电话");
            return false;
        }
        return true;
    }

    @Override
    public void onSuccess(Object result, String type) {
        super.onSuccess(result, type);
        // Each upload reply carries the new image id. It is appended, so ids follow the order in
        // which uploads were queued.
        if (type.equals("saveImage")) {
            imgUrlIdList.add(result + "");
            if (imgUrLList != null && imgUrLList.size() > 0) {
                imgUrLList.remove(imgUrLList.get(0));
            }
            // Uploads run one at a time: the next queued entry is sent only after the previous id
            // comes back.
            if (imgUrLList.size() > 0) {
                SaveImage.request(this, imgUrLList.get(0));
            } else {
                Log.i("imgUrLList----------", imgUrlIdList.toString());
                Log.i("imgLists1----------", imgLists1.toString());

                // The record is saved only when every grid entry has an id. For example, 2 loaded
                // images plus 1 new photo give 3 ids for 3 entries, which become image1 to image3.
                // If the counts differ, this branch starts no save.
                if (imgUrlIdList.size() == imgLists1.size()) {
                    JSONObject jsonObject = new JSONObject();
                    for (int i = 0; i < imgLists1.size(); i++) {
                        try {
                            jsonObject.put("image" + (i + 1), imgUrlIdList.get(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    symptomsimg = jsonObject.toString();
                    cases.setImageUrl(symptomsimg);
                    SaveCasesRequest.request(this, cases);
                }

            }
        }
        if (type.equals("cases")) {
            // The reply replaces the record object, so later submits send back the loaded object
            // with edited fields.
            cases = (Cases) result;
            mEditName.setText(cases.getName());
            // Reverses the submit mapping: 0 shows R.string.male and any other value shows
            // R.string.female.
            mTvSex.setText(cases.getSex() == 0 ? R.string.male : R.string.female);
            mEditAge.setText(cases.getAge());
            mEditSfz.setText(cases.getIdCard());
            mEditZY.setText(cases.getProfession());
            mEditJtzz.setText(cases.getHomeAddress());
            mEditLxdh.setText(cases.getMobile());
            mEditJjlxr.setText(cases.getEmergencyContactName());
            mEditJjPhone.setText(cases.getEmergencyContactMobile());
            mEditJzbs.setText(cases.getFamilyMedicalHistory());
            mEditJwbs.setText(cases.getPastMedicalHistory());
            mEditYms.setText(cases.getDrugSensitivityHistory());
            // jcsj and zlsj mirror the loaded dates so they match what the date rows show.
            jcsj = cases.getCheckDateStr();
            mTvJcsj.setText(cases.getCheckDateStr());
            mEditJcjg.setText(cases.getCheckResults());
            mEditZdjg.setText(cases.getDiagnosticResults());
            mEditJzyy.setText(cases.getVisitHospital());
            mEditJzks.setText(cases.getVisitDepartment());
            mEditJzys.setText(cases.getVisitDoctor());
            zlsj = cases.getTreatmentTimeStr();
            mTvZlsj.setText(cases.getTreatmentTimeStr());
            mTvZlfs.setText(cases.getTreatmentType());
            mEditSymptoms.setText(cases.getOther());

            // The four lists are filled together, so a loaded URL and its id share an index.
            // imgUrlCreateList and imgIdCreateList keep the loaded state that submit compares
            // against.
            List<Cases.ImgListBean> listBeans = cases.getImgList();
            for (int i = 0; i < listBeans.size(); i++) {
                imgLists1.add(listBeans.get(i).getImgUrl());
                imgUrlIdList.add(listBeans.get(i).getImgId());
                imgUrlCreateList.add(listBeans.get(i).getImgUrl());
                imgIdCreateList.add(listBeans.get(i).getImgId());
            }

            selectNum = imgLists1.size();
            if (imgLists1.size() > 0) {
                mTvHint1.setVisibility(View.GONE);
            } else {
                mTvHint1.setVisibility(View.VISIBLE);
            }
            // The adapter is rebuilt with a delete listener that keeps imgUrlIdList aligned with
            // the grid, as in onActivityResult.
            adapter = new SelectGridAdapter2(this, imgLists1, maxNum);
            adapter.setOnDeleteListener(new SelectGridAdapter2.OnDeleteListener() {
                @Override
                public void delete(int position) {
                    if (position < imgUrlIdList.size()) {
                        imgUrlIdList.remove(position);
                    }
                    if (imgLists1.size() > 0) {
                        mTvHint1.setVisibility(View.GONE);
                    } else {
                        mTvHint1.setVisibility(View.VISIBLE);
                    }
                }
            });
            noScrollgridview.setAdapter(adapter);

        }
        // The save reply ends the flow: the loading view is hidden, a toast is shown and the
        // screen closes.
        if (type.equals("casesuccess")) {
            LoadingView.dismisss();
            WinToast.toast(this, "提交成功");
            finish();
        }


    }

    @Override
    public void onError() {
        super.onError();
        LoadingView.dismisss();
    }
}
