/*
 * Shows and edits the signed-in user's profile: initView finds and labels every widget, then
 * initData fills them from MyApplication.getUserInfo(), so initData must run after initView. Each
 * history row opens a sub-screen for a result, and onActivityResult writes the returned values
 * both to the row text and to the string fields that the save request sends. The save button posts
 * every field through UpdateUserInfoRequest. A new photo is uploaded through SaveImage, and its id
 * reaches mImgId through onSuccess. onSuccess tells the two replies apart by their type string.
 */
package com.melbelio.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.UserInfo;
import com.melbelio.patient.config.Constants;
import com.melbelio.patient.http.SaveImage;
import com.melbelio.patient.http.UpdateUserInfoRequest;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.ActionAreaDialog2;
import com.melbelio.patient.view.ActionSexDialog;
import com.melbelio.patient.view.ContainsEmojiEditText;
import com.melbelio.patient.view.GlideCircleTransform;
import com.melbelio.patient.view.LoadingView;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseAppCompatActivity {
    private View mTitleView;
    private View mWeightView, mHeightView, mMenstrualView, mMedicalHistoryView, mFamilyHistoryView, mContraceptionView, mMaternalHistoryView;
    private TextView mTvTitle, mTvRight, mTvSex, mTvContraception, mTvFamilyHistory, mTvMedicalHistory, mTvMenstrual, mTvMaternalHistory;
    private TextView mTvWeightTitle, mTvHeightTitle, mTvMaternalHistoryTitle, mTvMenstrualTitle, mTvMedicalHistoryTitle, mTvFamilyHistoryTitle, mTvContraceptionTitle, mTvAreaContent;
    private ImageView mImgPhoto;
    private RelativeLayout mRelaSex, mRlArea;
    private EditText mEditName;
    private ContainsEmojiEditText mEditHeight, mEditWeight;
    /**
     * Photo id sent with the save request; it is kept as a string, starts at "0", and is replaced
     * in onSuccess by the id returned from an image upload.
     */
    private String mImgId = "0";
    /**
     * Sex id as a string, set from userInfo.getSex() in initData and replaced by the id the sex
     * dialog returns; only "1"/1 displays as male on load.
     */
    private String mSexId = "1";
    private String weight = "";
    private String height = "";
    /**
     * menstruation and maternal hold the JSON strings sent on save, while period, cycle, date and
     * time2 are the parsed parts of menstruation and pregnancy and childbirth are the parts of
     * maternal; contraception, pastdisease and familydisease are sent as plain strings.
     */
    private String menstruation = "", maternal = "", contraception = "", pastdisease = "", familydisease = "", pregnancy = "", childbirth = "", period = "", cycle = "", date = "",
            time2 = "";
    private LinearLayout mLlBack;
    /**
     * Built once in initPersonView and reused on every area click; its listener is set again on
     * each click.
     */
    private ActionAreaDialog2 actionAreaDialog2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_userinfo;
    }

    @Override
    public void initView() {
        // initTitleView must come before initPersonView, because initPersonView calls methods on
        // mTitleView and would throw a NullPointerException if that field were still unset.
        this.initTitleView();
        this.initPersonView();
        this.initAreaView();
        this.initWeightView();
        this.initHeightView();
        this.initMenstrualView();
        this.initMedicalHistoryView();
        this.initFamilyHistoryView();
        this.initContraceptionView();
        this.initMaternalHistoryView();
    }

    private void initTitleView()
    {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.userinfo);
        mTvRight = (TextView) mTitleView.findViewById(R.id.text_custom);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.save);
        mTvRight.setTextColor(getResources().getColor(R.color.tabcolor));
        mTvRight.setOnClickListener(this);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
    }

    private void initWeightView()
    {
        mWeightView = findViewById(R.id.view_weight);
        mTvWeightTitle = (TextView) mWeightView.findViewById(R.id.text_title);
        mTvWeightTitle.setText(R.string.weight);
        String stirng = mTvWeightTitle.getText().toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mTvWeightTitle.getText().toString());
        // The first two characters keep the default look and the rest of the title takes style1. A
        // title shorter than two characters would make start greater than end, and setSpan would
        // throw.
        spannableStringBuilder.setSpan(new TextAppearanceSpan(this, R.style.style1), 2, stirng.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvWeightTitle.setText(spannableStringBuilder);
        mEditWeight = (ContainsEmojiEditText) mWeightView.findViewById(R.id.edit_right);
        mEditWeight.setHint(R.string.hint_weight);
        // TYPE_CLASS_NUMBER gives a digits-only keyboard, so a decimal weight cannot be typed; the
        // height field below uses the same setting.
        mEditWeight.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void initHeightView()
    {
        mHeightView = findViewById(R.id.view_height);
        mTvHeightTitle = (TextView) mHeightView.findViewById(R.id.text_title);
        mTvHeightTitle.setText(R.string.height);
        String stirng = mTvHeightTitle.getText().toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mTvHeightTitle.getText().toString());
        spannableStringBuilder.setSpan(new TextAppearanceSpan(this, R.style.style1), 2, stirng.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvHeightTitle.setText(spannableStringBuilder);
        mEditHeight = (ContainsEmojiEditText) mHeightView.findViewById(R.id.edit_right);
        mEditHeight.setHint(R.string.hint_height);
        mEditHeight.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void initMenstrualView()
    {
        mMenstrualView = findViewById(R.id.view_menstrual);
        mTvMenstrualTitle = (TextView) mMenstrualView.findViewById(R.id.text_name);
        mTvMenstrualTitle.setText(R.string.menstrual);
        mTvMenstrual = (TextView) mMenstrualView.findViewById(R.id.text_content);
        mMenstrualView.setOnClickListener(this);
    }

    private void initMedicalHistoryView()
    {
        mMedicalHistoryView = findViewById(R.id.view_medicalhistory);
        mTvMedicalHistoryTitle = (TextView) mMedicalHistoryView.findViewById(R.id.text_name);
        mTvMedicalHistoryTitle.setText(R.string.medicalhistory);
        mTvMedicalHistory = (TextView) mMedicalHistoryView.findViewById(R.id.text_content);
        mMedicalHistoryView.setOnClickListener(this);
    }

    private void initFamilyHistoryView()
    {
        mFamilyHistoryView = findViewById(R.id.view_familyhistory);
        mTvFamilyHistoryTitle = (TextView) mFamilyHistoryView.findViewById(R.id.text_name);
        mTvFamilyHistoryTitle.setText(R.string.family_history);
        mTvFamilyHistory = (TextView) mFamilyHistoryView.findViewById(R.id.text_content);
        mFamilyHistoryView.setOnClickListener(this);
        // Only this row also hides its divider view.
        mTvFamilyHistory.setVisibility(View.VISIBLE);
        mFamilyHistoryView.findViewById(R.id.divider).setVisibility(View.GONE);
    }

    private void  initAreaView(){
        mRlArea  = (RelativeLayout)findViewById(R.id.rl_area);
        mTvAreaContent = (TextView)findViewById(R.id.tv_area);
        // The area text comes from the value stored in MyApplication, not from UserInfo. A pick in
        // the area dialog writes back through saveArea and is not part of the save request.
        mTvAreaContent.setText(MyApplication.getArea());
        mTvAreaContent.setVisibility(View.VISIBLE);
        mTvAreaContent.setTextColor(getResources().getColor(R.color.textcolor1));
        mRlArea.setOnClickListener(this);
    }

    private void initContraceptionView()
    {
        mContraceptionView = findViewById(R.id.view_contraception);
        mTvContraceptionTitle = (TextView) mContraceptionView.findViewById(R.id.text_name);
        mTvContraceptionTitle.setText(R.string.contraception);
        mTvContraception = (TextView) mContraceptionView.findViewById(R.id.text_content);
        mContraceptionView.setOnClickListener(this);
    }

    private void initMaternalHistoryView()
    {
        mMaternalHistoryView = findViewById(R.id.view_maternalhistory);
        mTvMaternalHistoryTitle = (TextView) mMaternalHistoryView.findViewById(R.id.text_name);
        mTvMaternalHistoryTitle.setText(R.string.maternalhistory);
        mTvMaternalHistory = (TextView) mMaternalHistoryView.findViewById(R.id.text_content);
        mMaternalHistoryView.setOnClickListener(this);
    }

    private void initPersonView()
    {
        mImgPhoto = (ImageView) findViewById(R.id.img_photo);
        mImgPhoto.setOnClickListener(this);
        mEditName = (EditText) findViewById(R.id.edit_name);//昵称
        // Caps the nickname at 15 characters; the save handler rejects an empty name, so an
        // accepted name is 1 to 15 characters, matching the toast text.
        mEditName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        mTitleView.setFocusable(true);
        mTitleView.setFocusableInTouchMode(true);
        mRelaSex = (RelativeLayout) findViewById(R.id.rl_sex);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mRelaSex.setOnClickListener(this);
        // Hides the soft keyboard when the sex row is touched, before the click opens the dialog.
        // Returning false leaves the touch unconsumed, so the click listener still fires.
        mRelaSex.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });
        actionAreaDialog2 = new ActionAreaDialog2(this);
    }

    @Override
    public void initData() {
        // getUserInfo() must return a non-null object here, since toString() and every getter
        // below are called on it without a check.
        UserInfo userInfo = MyApplication.getUserInfo();
        Log.i("userInfo------------", userInfo.toString());
        mEditName.setText(userInfo.getName());
        // Turns the int sex into the string form the request sends, e.g. 2 becomes "2".
        mSexId = userInfo.getSex() + "";
        // Both branches produce the decimal string of the id, e.g. 0 gives "0" and 57 gives "57".
        if (userInfo.getPhotoid() == 0) {
            mImgId = "0";//照片id
        } else {
            mImgId = userInfo.getPhotoid() + "";//照片id
        }
        // A sex of 1 shows the male label; any other value shows female.
        mTvSex.setText(userInfo.getSex() == 1 ? R.string.male : R.string.female);//性别
        weight = userInfo.getWeight();//体重
        mEditWeight.setText(weight + "");
        height = userInfo.getHeight();//身高
        mEditHeight.setText(height + "");
        familydisease = userInfo.getFamilyhistory();//家族病史
        mTvFamilyHistory.setText(familydisease);
        mTvFamilyHistory.setVisibility(View.VISIBLE);
        mTvFamilyHistory.setTextColor(getResources().getColor(R.color.textcolor1));
        pastdisease = userInfo.getPastmedicalhistory();//既往病史
        mTvMedicalHistory.setText(pastdisease);
        mTvMedicalHistory.setVisibility(View.VISIBLE);
        mTvMedicalHistory.setTextColor(getResources().getColor(R.color.textcolor1));
        contraception = userInfo.getContraceptivehistory();//避孕史
        mTvContraception.setText(contraception);
        mTvContraception.setVisibility(View.VISIBLE);
        mTvContraception.setTextColor(getResources().getColor(R.color.textcolor1));
        maternal = userInfo.getPregnancyhistory();//孕产史
        // The pregnancy history is a JSON object with "pregnancy" and "childbirth" keys. If both
        // are empty the row is blanked, if one is present it is shown alone, and if both are
        // present they are joined with a comma, e.g. "1" and "2" give "1,2". On a JSONException
        // the stack trace is printed and the row keeps its previous text.
        if (!StringUtils.isEmpty(maternal)) {
            try {
                JSONObject jsonObject = new JSONObject(maternal);
                pregnancy = jsonObject.optString("pregnancy");
                childbirth = jsonObject.optString("childbirth");
                if (StringUtils.isEmpty(pregnancy) && StringUtils.isEmpty(childbirth)) {
                    mTvMaternalHistory.setText("");
                } else {
                    if (StringUtils.isEmpty(pregnancy) && !StringUtils.isEmpty(childbirth)) {
                        mTvMaternalHistory.setText(childbirth + "");
                    }
                    if (!StringUtils.isEmpty(pregnancy) && StringUtils.isEmpty(childbirth)) {
                        mTvMaternalHistory.setText(pregnancy + "");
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
        // The menstrual JSON stores the period under "size" and the end date under "end", while
        // the fields use other names. onActivityResult writes the same keys back, so both sides
        // must change together.
        menstruation = userInfo.getMenstrualcondition();//月经状况
        if (!StringUtils.isEmpty(userInfo.getMenstrualcondition())) {
            try {
                JSONObject jsonObject = new JSONObject(menstruation);
                period = jsonObject.optString("size");
                cycle = jsonObject.optString("cycle");
                date = jsonObject.optString("end");
                // time2 is the display form of date; only date goes back into the JSON, and time2
                // just decides whether a third part appears in the row text.
                time2 = DateUtils.getString4(date);
                if (StringUtils.isEmpty(time2)) {
                    // With no formatted date the row shows "cycle,period"; otherwise
                    // "cycle,period,time2".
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

        // Loads the profile photo with a round crop, showing the default drawable until the image
        // arrives; the same chain is used again after a new photo is picked.
        Glide.with(this)
                .load(userInfo.getPhoto())//显示图片用网络地址
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.photo_defaul)
                .centerCrop()
                .crossFade()
                .transform(new GlideCircleTransform(this))
                .into(mImgPhoto);
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by the cases below; each case sets its own target class before
        // starting it.
        Intent intent = new Intent();
        switch (v.getId()) {
            // ContraceptionActivity serves both this row and family history; the "type" extra (0
            // here, 1 for family) tells them apart, and "list" carries the current string.
            case R.id.view_contraception://避孕史
                intent.setClass(this, ContraceptionActivity.class);
                intent.putExtra("list", contraception);
                intent.putExtra("type", 0);
                startActivityForResult(intent, Constants.CONTRACEPTION_CODE);
                break;
            case R.id.view_maternalhistory://孕产史
                intent.setClass(this, MaternalHistoryActivity.class);
                intent.putExtra("pregnancy", pregnancy);
                intent.putExtra("childbirth", childbirth);
                startActivityForResult(intent, Constants.MATERNAL_CODE);
                break;
            // The menstrual screen gets the raw date and its formatted form separately, and
            // onActivityResult reads the same four keys back.
            case R.id.view_menstrual://月经情况
                intent.setClass(this, MenstrualActivity.class);
                intent.putExtra("period", period);
                intent.putExtra("cycle", cycle);
                intent.putExtra("date", date);
                intent.putExtra("time", time2);
                startActivityForResult(intent, Constants.MENSTRUAL_CODE);
                break;
            case R.id.view_medicalhistory://既往病史
                intent.setClass(this, MedicalHistoryActivity.class);
                intent.putExtra("list", pastdisease);
                startActivityForResult(intent, Constants.MEDICAL_CODE);
                break;
            case R.id.view_familyhistory://家族病史
                intent.setClass(this, ContraceptionActivity.class);
                intent.putExtra("list", familydisease);
                intent.putExtra("type", 1);
                startActivityForResult(intent, Constants.FAMILY_CODE);
                break;
            case R.id.rl_sex://性别
                ActionSexDialog actionSexDialog = new ActionSexDialog(this);
                actionSexDialog.setSexSelectListener(new ActionSexDialog.SexSelectListener() {
                    @Override
                    public void sexSelect(String name, String id) {
                        mSexId = id;
                        mTvSex.setText(name);
                    }
                });
                // winHeight minus the bottom of the visible frame is the height hidden at the
                // bottom of the window, such as by the keyboard. For example, 1920 - 1776 = 144
                // lifts the popup 144 pixels so it sits above that strip. The area case uses the
                // same calculation.
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int winHeight = getWindow().getDecorView().getHeight();
                actionSexDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, winHeight - rect.bottom);
                break;
            // Back hides the keyboard and closes the screen without saving; any edits made here
            // are dropped.
            case R.id.ll_back:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                finish();
                break;
            case R.id.text_custom://保存
                // Only an empty nickname is rejected; the length filter already stops names over
                // 15 characters.
                if (mEditName.getText().toString().length() < 1) {
                    WinToast.toast(this, "昵称设置1-15个字符，请修改后重新保存");
                    return;
                }
                // The loading view shown here is dismissed in onSuccess for the save reply or in
                // onError.
                LoadingView.show(this);
                // Weight and height are read fresh from their edit fields, while the history
                // fields are sent as the strings that initData or onActivityResult last stored.
                // mImgId is sent as it stands, so it keeps its old value if a photo upload has not
                // yet replied.
                weight = mEditWeight.getText().toString().trim();
                height = mEditHeight.getText().toString().trim();
                UpdateUserInfoRequest.request(this, MyApplication.getUserInfo().getUserid() + "", mEditName.getText().toString(), mImgId, mSexId, weight, height, menstruation, contraception, maternal, pastdisease, familydisease);
                break;
            case R.id.img_photo://头像修改
                // Opens the picker for one image with camera, preview and crop turned on; request
                // code 66 is matched in onActivityResult.
                Intent intent2 = new Intent(this, ImageSelectorActivity.class);
                intent2.putExtra("MaxSelectNum", 1);
                intent2.putExtra("SelectMode", 2);
                intent2.putExtra("ShowCamera", true);
                intent2.putExtra("EnablePreview", true);
                intent2.putExtra("EnableCrop", true);
                intent2.putExtra("SelectNum", 0);
                startActivityForResult(intent2, 66);
                break;
            case R.id.rl_area:
                // The area choice is stored at once through MyApplication.saveArea; the id the
                // dialog passes is not used.
                actionAreaDialog2.setSelectAreaListener(new ActionAreaDialog2.SelectAreaListener() {
                    @Override
                    public void select(String name, String id) {
                        mTvAreaContent.setText(name);
                        MyApplication.saveArea(name);

                    }
                });
                Rect rect1 = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect1);
                int winHeight1 = getWindow().getDecorView().getHeight();
                actionAreaDialog2.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, winHeight1 - rect1.bottom);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two dispatch paths: the photo result needs RESULT_OK together with request code 66,
        // while the blocks below test resultCode alone against the constants, so the sub-screens
        // must finish with those constants as their result codes.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 66://照片返回
                        // Only the first path in "outputList" is used. It is uploaded by
                        // SaveImage, whose "saveImage" reply sets mImgId, and it is shown locally
                        // at once without waiting for the upload.
                        List<String> imgUrls = (ArrayList) data.getSerializableExtra("outputList");
                        //保存图片
                        SaveImage.request(this, imgUrls.get(0));
                        Glide.with(this)
                                .load(imgUrls.get(0))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.photo_defaul)
                                .centerCrop()
                                .crossFade()
                                .transform(new GlideCircleTransform(this))
                                .into(mImgPhoto);
                        break;
                }
                break;
        }
        // Rebuilds the menstruation JSON from the returned parts under the same keys initData
        // parses ("cycle", "size", "end"), so the next save sends the edited values; if put fails,
        // the old JSON is kept.
        if (Constants.MENSTRUAL_CODE == resultCode) {
            period = data.getStringExtra("period");
            cycle = data.getStringExtra("cycle");
            date = data.getStringExtra("date");
            time2 = data.getStringExtra("time");

            if (StringUtils.isEmpty(time2)) {
                mTvMenstrual.setText(cycle + "," + period);
            } else {
                mTvMenstrual.setText(cycle + "," + period + "," + time2);
            }
            mTvMenstrual.setVisibility(View.VISIBLE);
            mTvMenstrual.setTextColor(getResources().getColor(R.color.textcolor1));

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
        // Same rule as in initData for the row text; the two parts are then packed back into the
        // JSON that the save request sends as maternal.
        if (Constants.MATERNAL_CODE == resultCode) {
            pregnancy = data.getStringExtra("pregnancy");
            childbirth = data.getStringExtra("childbirth");

            if (StringUtils.isEmpty(pregnancy) && StringUtils.isEmpty(childbirth)) {
                mTvMaternalHistory.setText("");
            } else {
                if (StringUtils.isEmpty(pregnancy) && !StringUtils.isEmpty(childbirth)) {
                    mTvMaternalHistory.setText(childbirth + "");
                }
                if (!StringUtils.isEmpty(pregnancy) && StringUtils.isEmpty(childbirth)) {
                    mTvMaternalHistory.setText(pregnancy + "");
                }
                if (!StringUtils.isEmpty(pregnancy) && !StringUtils.isEmpty(childbirth)) {
                    mTvMaternalHistory.setText(pregnancy + "," + childbirth);
                }
            }
            mTvMaternalHistory.setVisibility(View.VISIBLE);
            mTvMaternalHistory.setTextColor(getResources().getColor(R.color.textcolor1));

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pregnancy", pregnancy);
                jsonObject.put("childbirth", childbirth);
                maternal = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Family, medical and contraception results come back under the same "list" key and are
        // stored as plain strings, replacing the old value even if it is empty.
        if (Constants.FAMILY_CODE == resultCode) {
            familydisease = data.getStringExtra("list");
            mTvFamilyHistory.setText(familydisease);
            mTvFamilyHistory.setVisibility(View.VISIBLE);
            mTvFamilyHistory.setTextColor(getResources().getColor(R.color.textcolor1));
        }
        if (Constants.MEDICAL_CODE == resultCode) {
            pastdisease = data.getStringExtra("list");
            mTvMedicalHistory.setText(pastdisease);
            mTvMedicalHistory.setVisibility(View.VISIBLE);
            mTvMedicalHistory.setTextColor(getResources().getColor(R.color.textcolor1));
        }
        if (Constants.CONTRACEPTION_CODE == resultCode) {
            contraception = data.getStringExtra("list");
            mTvContraception.setText(contraception);
            mTvContraception.setVisibility(View.VISIBLE);
            mTvContraception.setTextColor(getResources().getColor(R.color.textcolor1));
        }
    }

    @Override
    public void onSuccess(Object result, String type) {
        super.onSuccess(result, type);
        // An image upload reply carries the new photo id as a String. Any other type is taken as
        // the profile save reply, so the loading view is dismissed and the screen closes.
        if ("saveImage".equals(type)) {
            mImgId = (String) result;
        } else {
            LoadingView.dismisss();
            finish();
        }
    }

    @Override
    public void onError() {
        super.onError();
        // On failure only the loading view is dismissed; the screen stays open with its edits so
        // the user can try to save again.
        LoadingView.dismisss();
    }
}
