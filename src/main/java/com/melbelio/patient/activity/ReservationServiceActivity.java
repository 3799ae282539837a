/*
 * Builds a screen where the user applies for a service. The form is pre-filled from the stored
 * user info with weight, height, menstrual data, past history and family history, and the user
 * adds a symptom text and up to six images. The menstrual, past-history and family-history rows
 * open child screens for result, and onActivityResult writes the returned values both into the
 * rows and into the string fields that are later submitted. Submitting checks the symptom text and
 * then uploads the images one at a time through SaveImage, with each onSuccess callback starting
 * the next upload. When every upload has returned an id, SaveServiceRequest is sent, and its
 * success closes the screen. initView must run before initData, because initData writes into the
 * views that initView looks up.
 */
package com.melbelio.patient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.SelectGridAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.UserInfo;
import com.melbelio.patient.config.Constants;
import com.melbelio.patient.http.SaveImage;
import com.melbelio.patient.http.SaveServiceRequest;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.ContainsEmojiEditText;
import com.melbelio.patient.view.LoadingView;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservationServiceActivity extends BaseAppCompatActivity {

    private View mTitleView;
    private TextView mTvTitle;
    private TextView mTvRight;
    private LinearLayout mLlBack;
    private TextView mTvSubmit;

    //体重
    private View mWeightView;
    private TextView mTvWeightTitle;
    private ContainsEmojiEditText mEditWeight;

    //身高
    private View mHeightView;
    private TextView mTvHeightTitle;
    private ContainsEmojiEditText mEditHeight;

    //月经情况
    private View mMenstrualView;
    private TextView mTvMenstrualTitle;
    private TextView mTvMenstrual;

    //既往史
    private View mMedicalHistoryView;
    private TextView mTvMedicalHistoryTitle;
    private TextView mTvMedicalHistory;

    //家族史
    private View mFamilyHistoryView;
    private TextView mTvFamilyHistoryTitle;
    private TextView mTvFamilyHistory;


    private TextView mTvHint1;
    private ContainsEmojiEditText mEditSymptoms;
    private GridView noScrollgridview;
    private SelectGridAdapter adapter;

    /**
     * Image paths chosen so far. Its size decides where the "add" cell of the grid sits, and it is
     * the list copied into the upload queue on submit.
     */
    private List<String> imgLists1;
    /**
     * Count passed to the image picker as the number of images already chosen.
     */
    private int selectNum = 0;
    /**
     * Limit given to the grid adapter. The picker gets its own literal 6.
     */
    private int maxNum = 6;
    /**
     * List returned by the most recent picker result before it is appended to imgLists1.
     */
    private List<String> imgUrls1 = new ArrayList<>();
    /**
     * Upload queue. Its head is the image currently being uploaded and is removed after each
     * successful upload.
     */
    private List<String> imgUrLList = new ArrayList<>();
    /**
     * Results returned by SaveImage, kept as strings in upload order.
     */
    private List<String> imgUrlIdList = new ArrayList<>();
    /**
     * Copy of the queue taken at submit. Its size tells onSuccess how many ids to expect.
     */
    private List<String> imgUrlsList = new ArrayList<>();

    /**
     * Values sent by SaveServiceRequest. They are filled from user info, child-screen results and
     * the edit fields at submit.
     */
    private String userId = "";
    private String weight = "";
    private String height = "";
    private String menstruation = "";
    private String pastdisease = "";
    private String familydisease = "";
    private String serviceId = "";
    private String symptoms = "";
    private String symptomsimg = "";

    /**
     * Set before the picker is launched. A picker result is only taken while this is true.
     */
    private boolean isFirst = true;

    /**
     * Parts of the menstrual JSON: period is key "size", cycle is key "cycle", date is key "end",
     * and time2 is date as formatted by DateUtils.getString4 for display.
     */
    private String period = "";
    private String cycle = "";
    private String date = "";
    private String time2 = "";

    private String serviceName = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_reservationservice;
    }

    @Override
    public void initView() {
        // serviceId is sent unchanged on submit. serviceName is only used in the title, shown as
        // "申请" followed by the name.
        serviceId = getIntent().getStringExtra("id");
        serviceName = getIntent().getStringExtra("name");
        initTitleView();
        initWeightView();
        initHeightView();
        initMenstrualView();
        initMedicalHistoryView();
        initFamilyHistoryView();
        initSymptomsView();
    }

    private void initTitleView() {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText("申请" + serviceName);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mTvSubmit.setOnClickListener(this);
        mTvRight = (TextView) mTitleView.findViewById(R.id.text_custom);
        mTvRight.setVisibility(View.GONE);
        mTvRight.setOnClickListener(this);
        mTvRight.setTextColor(getResources().getColor(R.color.tabcolor));

        mTitleView.setFocusable(true);
        mTitleView.setFocusableInTouchMode(true);

        TextView mTvBase = (TextView) findViewById(R.id.tv_symptoms);
        // The span covers only the first character of the tv_symptoms text, so that text must have
        // at least one character.
        SpannableStringBuilder style2 = new SpannableStringBuilder(mTvBase.getText().toString());
        style2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tabcolor)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvBase.setText(style2);
    }


    //体重
    private void initWeightView() {
        mWeightView = findViewById(R.id.view_weight);
        mTvWeightTitle = (TextView) mWeightView.findViewById(R.id.text_title);
        mTvWeightTitle.setText(R.string.weight);

        // The style1 span runs from index 2 to the end, so every character after the first two is
        // restyled. The title string must be at least two characters long for setSpan to accept
        // the range.
        String stirng = mTvWeightTitle.getText().toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mTvWeightTitle.getText().toString());
        spannableStringBuilder.setSpan(new TextAppearanceSpan(this, R.style.style1), 2, stirng.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvWeightTitle.setText(spannableStringBuilder);

        mEditWeight = (ContainsEmojiEditText) mWeightView.findViewById(R.id.edit_right);
        mEditWeight.setHint(R.string.hint_weight);
        // Number-only keyboard. The value is still read and submitted as a string.
        mEditWeight.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    //身高
    private void initHeightView() {
        mHeightView = findViewById(R.id.view_height);
        mTvHeightTitle = (TextView) mHeightView.findViewById(R.id.text_title);
        mTvHeightTitle.setText(R.string.height);

        String stirng = mTvHeightTitle.getText().toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mTvHeightTitle.getText().toString());
        // Same split styling as the weight title: characters from index 2 onward get style1.
        spannableStringBuilder.setSpan(new TextAppearanceSpan(this, R.style.style1), 2, stirng.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvHeightTitle.setText(spannableStringBuilder);

        mEditHeight = (ContainsEmojiEditText) mHeightView.findViewById(R.id.edit_right);
        mEditHeight.setHint(R.string.hint_height);
        mEditHeight.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    //月经情况
    private void initMenstrualView() {
        mMenstrualView = findViewById(R.id.view_menstrual);
        mTvMenstrualTitle = (TextView) mMenstrualView.findViewById(R.id.text_name);
        mTvMenstrualTitle.setText(R.string.menstrual);
        mTvMenstrual = (TextView) mMenstrualView.findViewById(R.id.text_content);
        // Taps on the row go to onClick, which opens the menstrual editor.
        mMenstrualView.setOnClickListener(this);
    }

    //既往史
    private void initMedicalHistoryView() {
        mMedicalHistoryView = findViewById(R.id.view_medicalhistory);
        mTvMedicalHistoryTitle = (TextView) mMedicalHistoryView.findViewById(R.id.text_name);
        mTvMedicalHistoryTitle.setText(R.string.medicalhistory);
        mTvMedicalHistory = (TextView) mMedicalHistoryView.findViewById(R.id.text_content);
        mMedicalHistoryView.setOnClickListener(this);
    }

    //家族史
    private void initFamilyHistoryView() {
        mFamilyHistoryView = findViewById(R.id.view_familyhistory);
        mTvFamilyHistoryTitle = (TextView) mFamilyHistoryView.findViewById(R.id.text_name);
        mTvFamilyHistoryTitle.setText(R.string.family_history);
        mTvFamilyHistory = (TextView) mFamilyHistoryView.findViewById(R.id.text_content);
        mFamilyHistoryView.setOnClickListener(this);
        mTvFamilyHistory.setVisibility(View.VISIBLE);
        // Unlike the two rows above, this row hides its divider.
        mFamilyHistoryView.findViewById(R.id.divider).setVisibility(View.GONE);
    }

    //症状描述及上传图片
    private void initSymptomsView() {
        mTvHint1 = (TextView) findViewById(R.id.tv_hint);
        imgLists1 = new ArrayList<>();
        mEditSymptoms = (ContainsEmojiEditText) findViewById(R.id.edit_symptoms);
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        // A transparent selector removes the pressed highlight from grid cells.
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new SelectGridAdapter(this, imgLists1, maxNum);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //判断点击的位置
                if (position == imgLists1.size()) { //选择图片
                    isFirst = true;
                    selectNum = imgLists1.size();
                    Intent intent = new Intent(ReservationServiceActivity.this, ImageSelectorActivity.class);
                    // 最大图片选择数量
                    intent.putExtra("MaxSelectNum", 6);
                    // 选择模式
                    intent.putExtra("SelectMode", 1);
                    // 是否在选择图片页面显示相机
                    intent.putExtra("ShowCamera", true);
                    // 是否支持预览
                    intent.putExtra("EnablePreview", true);
                    // 是否支持裁剪
                    intent.putExtra("EnableCrop", false);
                    // 当前已选图片数量
                    intent.putExtra("SelectNum", selectNum);
                    // Request code 66 is checked together with RESULT_OK in onActivityResult.
                    startActivityForResult(intent, 66);
                }
            }
        });
    }

    @Override
    public void initData() {
        UserInfo userInfo = MyApplication.getUserInfo();
        // Each value is copied both into its view and into the string that is submitted, so an
        // unedited field is sent as stored in user info.
        weight = userInfo.getWeight();
        mEditWeight.setText("" + weight);
        height = userInfo.getHeight();
        mEditHeight.setText("" + height);
        familydisease = userInfo.getFamilyhistory();
        mTvFamilyHistory.setText(familydisease);
        mTvFamilyHistory.setVisibility(View.VISIBLE);
        mTvFamilyHistory.setTextColor(getResources().getColor(R.color.textcolor1));
        pastdisease = userInfo.getPastmedicalhistory();
        mTvMedicalHistory.setText(pastdisease);
        mTvMedicalHistory.setVisibility(View.VISIBLE);
        mTvMedicalHistory.setTextColor(getResources().getColor(R.color.textcolor1));
        // The raw menstrual string is kept in menstruation and submitted as-is unless the editor
        // returns new values. It is only parsed here for display.
        menstruation = userInfo.getMenstrualcondition();
        if (!StringUtils.isEmpty(userInfo.getMenstrualcondition())) {
            try {
                JSONObject jsonObject = new JSONObject(menstruation);
                period = jsonObject.optString("size");
                cycle = jsonObject.optString("cycle");
                date = jsonObject.optString("end");
                time2 = DateUtils.getString4(date);
                if (StringUtils.isEmpty(time2)) {
                    // For example, cycle "28" and size "5" show "28,5". If getString4 gives a
                    // non-empty string, it is appended after a further comma.
                    mTvMenstrual.setText(cycle + "," + period);
                } else {
                    mTvMenstrual.setText(cycle + "," + period + "," + time2);
                }
                mTvMenstrual.setVisibility(View.VISIBLE);
                mTvMenstrual.setTextColor(getResources().getColor(R.color.textcolor1));
            } catch (JSONException e) {
                // On malformed JSON the row text is left unset, while menstruation still holds the
                // raw string for submission.
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // One Intent is reused, and each case sets its own target class and extras.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.view_vipcard:
                intent.setClass(this, ActivateActivity.class);
                startActivityForResult(intent, Constants.ACTIVATE_CODE);
                break;
            case R.id.view_menstrual:
                intent.setClass(this, MenstrualActivity.class);
                // The current menstrual values are passed so the editor opens pre-filled. The
                // result comes back under code MENSTRUAL_CODE.
                intent.putExtra("period", period);
                intent.putExtra("cycle", cycle);
                intent.putExtra("date", date);
                intent.putExtra("time", time2);
                startActivityForResult(intent, Constants.MENSTRUAL_CODE);
                break;
            case R.id.view_medicalhistory:
                intent.setClass(this, MedicalHistoryActivity.class);
                // The current text goes out under "list", and the edited text comes back under the
                // same key.
                intent.putExtra("list", pastdisease);
                startActivityForResult(intent, Constants.MEDICAL_CODE);
                break;
            case R.id.view_familyhistory:
                intent.setClass(this, ContraceptionActivity.class);
                intent.putExtra("list", familydisease);
                // Type 1 is passed along with the family history when ContraceptionActivity is
                // opened.
                intent.putExtra("type", 1);
                startActivityForResult(intent, Constants.FAMILY_CODE);
                break;
            case R.id.tv_submit:
                // validate checks only the symptom text. Weight and height are read from the edit
                // fields as typed, even if empty.
                if (validate()) {
                    // The user id is read again at submit time rather than at start.
                    userId = MyApplication.getUserInfo().getUserid() + "";
                    symptoms = mEditSymptoms.getText().toString();
                    weight = mEditWeight.getText().toString();
                    height = mEditHeight.getText().toString();

                    // The loading view stays up until the service save succeeds in onSuccess or a
                    // request reaches onError.
                    LoadingView.show(this);
                    // Selected paths are copied into a work queue that the upload chain uses up.
                    // With no images, the service is saved right away with an empty symptomsimg.
                    // The queues and ids of an earlier, failed submit are emptied first, so each
                    // path is queued once and no old id is sent.
                    imgUrLList.clear();
                    imgUrlIdList.clear();
                    imgUrlsList.clear();
                    symptomsimg = "";
                    imgUrLList.addAll(imgLists1);
                    if (imgUrLList.size() == 0) {
                        SaveServiceRequest.request(this, userId, weight, height, menstruation, pastdisease, familydisease, serviceId, symptoms, symptomsimg);
                    } else {
                        // The copy records the total number of images, because imgUrLList shrinks
                        // as uploads complete.
                        for (int i = 0; i < imgUrLList.size(); i++) {
                            imgUrlsList.add(imgUrLList.get(i));
                        }
                        // Only the first queued image is sent here. onSuccess sends each following
                        // one after the previous upload succeeds.
                        SaveImage.request(this, imgUrLList.get(0));
                    }
                }
                break;
            case R.id.ll_back:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when a focused view with a window token exists, and
                // then the screen closes.
                if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child screens are matched by the result code they return, not by the request code.
        // MenstrualActivity must return MENSTRUAL_CODE, ContraceptionActivity FAMILY_CODE and
        // MedicalHistoryActivity MEDICAL_CODE.
        if (Constants.MENSTRUAL_CODE == resultCode) {
            // The returned values replace the stored ones. time2 is shown exactly as returned,
            // without reformatting.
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
            // The JSON is rebuilt from the new values under the same keys that initData reads. For
            // example, cycle "28", period "5" and date d give {"cycle":"28","size":"5","end":d},
            // which becomes the submitted menstruation.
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
        if (Constants.FAMILY_CODE == resultCode) {
            // The returned text is stored and submitted verbatim.
            familydisease = data.getStringExtra("list");
            mTvFamilyHistory.setText(familydisease);
            mTvFamilyHistory.setVisibility(View.VISIBLE);
            mTvFamilyHistory.setTextColor(getResources().getColor(R.color.textcolor1));
        }
        if (Constants.MEDICAL_CODE == resultCode) {
            // Same handling as family history, for the past-history row.
            pastdisease = data.getStringExtra("list");
            mTvMedicalHistory.setText(pastdisease);
            mTvMedicalHistory.setVisibility(View.VISIBLE);
            mTvMedicalHistory.setTextColor(getResources().getColor(R.color.textcolor1));
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 66) {
            if (isFirst) {
                imgUrls1 = (ArrayList<String>) data.getSerializableExtra("outputList");
                // New picks are appended to the existing images rather than replacing them, and
                // selectNum follows the new total.
                imgLists1.addAll(imgUrls1);
                selectNum = imgLists1.size();
                if (imgLists1.size() > 0) {
                    mTvHint1.setVisibility(View.GONE);
                } else {
                    mTvHint1.setVisibility(View.VISIBLE);
                }
                // A fresh adapter is built and set after every pick. Only from this point does the
                // grid have a delete listener, which re-shows the hint once imgLists1 becomes
                // empty.
                adapter = new SelectGridAdapter(this, imgLists1, maxNum);
                adapter.setOnDeleteListener(new SelectGridAdapter.OnDeleteListener() {
                    @Override
                    public void delete() {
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

    }

    /**
     * Reads the symptom text. If it is empty, shows a toast and returns false; otherwise returns
     * true.
     */
    private boolean validate() {
        symptoms = mEditSymptoms.getText().toString();
        if (StringUtils.isEmpty(symptoms)) {
            WinToast.toast(this, "请输入症状描述");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onSuccess(Object result, String type) {
        super.onSuccess(result, type);
        // "saveImage" marks an image upload result. Any other type is treated as the result of the
        // service save.
        if (type.equals("saveImage")) {
            // Each returned result is stored as a string id, in the same order as the queue.
            imgUrlIdList.add(result + "");
            if (imgUrLList != null && imgUrLList.size() > 0) {
                // remove(Object) drops the first element equal to the head, which is the head
                // itself.
                imgUrLList.remove(imgUrLList.get(0));
            }
            if (imgUrLList.size() > 0) {
                SaveImage.request(this, imgUrLList.get(0));
            } else {
                // Every upload has finished when the id count equals the count recorded at submit.
                if (imgUrlIdList.size() == imgUrlsList.size()) {
                    JSONObject jsonObject = new JSONObject();
                    // Ids are keyed image1, image2 and so on in upload order. For example, two
                    // images give {"image1":id1,"image2":id2}.
                    for (int i = 0; i < imgLists1.size(); i++) {
                        try {
                            jsonObject.put("image" + (i + 1), imgUrlIdList.get(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    symptomsimg = jsonObject.toString();
                    SaveServiceRequest.request(this, userId, weight, height, menstruation, pastdisease, familydisease, serviceId, symptoms, symptomsimg);
                }
            }
        } else {
            // The service save finished, so the loading view is dismissed, a success toast is
            // shown and the screen closes.
            LoadingView.dismisss();
            WinToast.toast(this, R.string.reservation_success);
            finish();
        }
    }

    @Override
    public void onError() {
        super.onError();
        LoadingView.dismisss();
    }
}
