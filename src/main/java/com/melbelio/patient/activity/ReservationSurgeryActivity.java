/*
 * Collects a symptom description and picked images, uploads each image in turn, then posts the
 * follow request with the returned image ids. The intent extra "type" picks the mode in initView:
 * with 0 the follow record is fetched and its title and two image lists are shown; with 1 a
 * hospital row appears instead and the chosen hospital id goes with the request. Submitting runs
 * validate, then a chain of SaveImage calls driven from onSuccess, one reply per image, ending in
 * SaveFollowRequest. onSuccess tells replies apart by their tag ("follow", "saveImage",
 * "savefollow"); the last one shows a dialog whose selection finishes the activity.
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

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.ImgGridAdapter;
import com.melbelio.patient.adapter.SelectGridAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Record2;
import com.melbelio.patient.http.FollowRecordRequest;
import com.melbelio.patient.http.SaveFollowRequest;
import com.melbelio.patient.http.SaveImage;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.ActionSurgeryDialog;
import com.melbelio.patient.view.ContainsEmojiEditText;
import com.melbelio.patient.view.CustomGridView;
import com.melbelio.patient.view.LoadingView;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约手术
 */

public class ReservationSurgeryActivity extends BaseAppCompatActivity {

    //控件
    private GridView noScrollgridview;
    /**
     * Grid adapter over imgLists1, capped at maxNum; a new instance replaces it after every picker
     * result.
     */
    private SelectGridAdapter adapter;
    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;
    private TextView mTvSubmit;
    private TextView mTvRight;
    /**
     * Created only when the "savefollow" reply arrives, so onBackPressed must check it for null.
     */
    private ActionSurgeryDialog actionSurgeryDialog;
    /**
     * Read-only grids for the follow record's two image lists; both are hidden in mode 1.
     */
    private CustomGridView gridview, gridview2;
    private ImgGridAdapter imgGridAdapter, imgGridAdapter2;
    private RelativeLayout mRlHospital;
    private TextView mTvHospital;

    //变量
    private int selectNum = 0;
    /**
     * Cap given to SelectGridAdapter; the picker intent gets its own literal 6.
     */
    private int maxNum = 6;
    /**
     * Paths from the latest picker result only; imgLists1 is the list that accumulates across
     * picks.
     */
    private List<String> imgUrls1 = new ArrayList<>();
    /**
     * Upload queue: a copy of imgLists1 made on submit, with its head removed after each upload
     * reply.
     */
    private List<String> imgUrLList = new ArrayList<>();
    /**
     * Ids returned by SaveImage in upload order; index i becomes key image(i+1).
     */
    private List<String> imgUrlIdList = new ArrayList<>();
    /**
     * Snapshot of the queue at submit; its size is how many ids must arrive before the follow
     * request is sent.
     */
    private List<String> imgUrlsList = new ArrayList<>();
    /**
     * Every picked path in pick order; it is created in initSymptomsView, so it is null before
     * initView runs.
     */
    private List<String> imgLists1;
    private TextView mTvHint1, mTvHint2, mTvHint3;
    private LinearLayout mLinearHint3;
    /**
     * symptomsimg holds the JSON of uploaded image ids, or stays empty when no image was picked.
     */
    private String userId = "", symptoms = "", symptomsimg = "";
    private ContainsEmojiEditText mEditSymptoms;
    /**
     * Stays 0 unless a hospital result arrives; in mode 0 the hospital row is hidden.
     */
    private int hospitalId;
    private String hospitalName;
    private boolean isFirst = true;
    private TextView mTv1, mTv2;
    /**
     * Lists shown by gridview and gridview2; onSuccess swaps both references for the follow
     * record's lists.
     */
    private ArrayList<String> stringList = new ArrayList<>(), stringList2 = new ArrayList<>();
    private int type = 0;//默认是询问专家，1是请专家手术


    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_reservationsurgery;
    }

    @Override
    public void initView() {
        // Read before both init methods because they use type to choose titles and visibility; a
        // missing extra means mode 0.
        type = getIntent().getIntExtra("type", 0);
        initTitleView();//标题栏
        initSymptomsView();
    }

    private void initTitleView() {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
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

        mTvHint2 = (TextView) findViewById(R.id.tv_hint2);
        mTvHint3 = (TextView) findViewById(R.id.tv_hint3);
        mLinearHint3 = (LinearLayout) findViewById(R.id.ll_hint3);

        mTv1 = (TextView) findViewById(R.id.tv1);
        gridview = (CustomGridView) findViewById(R.id.gridview);
        // The adapters start on empty lists and are refilled when the follow reply comes in.
        imgGridAdapter = new ImgGridAdapter(ReservationSurgeryActivity.this, stringList);
        gridview.setAdapter(imgGridAdapter);

        mTv2 = (TextView) findViewById(R.id.tv2);
        gridview2 = (CustomGridView) findViewById(R.id.gridview2);
        imgGridAdapter2 = new ImgGridAdapter(ReservationSurgeryActivity.this, stringList2);
        gridview2.setAdapter(imgGridAdapter2);
        if (type == 0) {
            mTvTitle.setText("咨询我的就诊专家");
            mTvSubmit.setText("咨询专家");
        } else {
            mTvTitle.setText("邀请专家手术/坐诊");
            mTvSubmit.setText("发起邀请");
        }
    }

    private void initSymptomsView() {
        mTvHint1 = (TextView) findViewById(R.id.tv_hint);
        imgLists1 = new ArrayList<>();
        mEditSymptoms = (ContainsEmojiEditText) findViewById(R.id.edit_symptoms);
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        // A transparent selector keeps tapped cells from drawing a highlight.
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new SelectGridAdapter(ReservationSurgeryActivity.this, imgLists1, maxNum);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // Only the cell just past the last image opens the picker, e.g. with 2 images,
                // position 2; taps on image cells start nothing here.
                if (position == imgLists1.size()) {
                    isFirst = true;
                    selectNum = imgLists1.size();
                    Intent intent = new Intent(ReservationSurgeryActivity.this, ImageSelectorActivity.class);
                    // The picker gets its cap and, through SelectNum, the count already chosen;
                    // request code 66 routes its result to onActivityResult.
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

        mRlHospital = (RelativeLayout) findViewById(R.id.rl_hospital);
        mTvHospital = (TextView) findViewById(R.id.tv_hospital);
        mRlHospital.setOnClickListener(this);

        // Mode 1 hides the follow record's labels and grids and shows the hospital picker instead.
        if (1 == type) {
            mRlHospital.setVisibility(View.VISIBLE);
            mTv1.setVisibility(View.GONE);
            mTv2.setVisibility(View.GONE);
            gridview.setVisibility(View.GONE);
            gridview2.setVisibility(View.GONE);

        } else {
            mRlHospital.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Mode 1 uses a fixed hint and skips the request; mode 0 fetches the record by user id,
        // and the reply is handled under "follow" in onSuccess.
        if (1 == type) {
            mLinearHint3.setVisibility(View.GONE);
            mTvHint2.setText(R.string.surgery_hint1);
        } else {
            mLinearHint3.setVisibility(View.VISIBLE);
            FollowRecordRequest.request(ReservationSurgeryActivity.this, MyApplication.getUserInfo().getUserid() + "");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_submit:
                // validate has already stored the text into symptoms; it is read again here.
                if (validate()) {
                    userId = "" + MyApplication.getUserInfo().getUserid();
                    symptoms = mEditSymptoms.getText().toString();
                    LoadingView.show(this);
                    // The queues and ids of an earlier, failed submit are emptied first, so each
                    // path is queued once and no old id is sent.
                    imgUrLList.clear();
                    imgUrlIdList.clear();
                    imgUrlsList.clear();
                    symptomsimg = "";
                    imgUrLList.addAll(imgLists1);
                    // With no images, the form is sent at once with an empty symptomsimg.
                    if (imgUrLList.size() == 0) {
                        SaveFollowRequest.request(ReservationSurgeryActivity.this, userId, symptomsimg, symptoms, hospitalId);
                    } else {
                        // The snapshot keeps the original count while imgUrLList shrinks during
                        // upload.
                        for (int p = 0; p < imgUrLList.size(); p++) {
                            imgUrlsList.add(imgUrLList.get(p));
                        }
                        // Only the first image is sent now; each "saveImage" reply sends the next.
                        SaveImage.request(ReservationSurgeryActivity.this, imgUrLList.get(0));
                    }
                }
                break;
            case R.id.rl_hospital:
                intent = new Intent(ReservationSurgeryActivity.this, HospitalActivity2.class);
                // onActivityResult recognises this hospital screen's reply by result code 1001,
                // not by this request code.
                startActivityForResult(intent, 1001);
                break;
            case R.id.ll_back:
                // The soft keyboard is hidden only when a focused view has a window token, then
                // the activity closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择图片完成后返回
        if (resultCode == RESULT_OK && requestCode == 66 && isFirst) {
            // The picker returns its paths as a serializable list under "outputList"; appending
            // them means repeated picks add up.
            imgUrls1 = (ArrayList<String>) data.getSerializableExtra("outputList");
            imgLists1.addAll(imgUrls1);
            selectNum = imgLists1.size();
            if (imgLists1.size() > 0) {
                mTvHint1.setVisibility(View.GONE);
            } else {
                mTvHint1.setVisibility(View.VISIBLE);
            }
            // A fresh adapter over the same list redraws the grid and attaches a delete listener,
            // which shows or hides the empty hint from imgLists1's size.
            adapter = new SelectGridAdapter(ReservationSurgeryActivity.this, imgLists1, maxNum);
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

        // The hospital result is matched on result code alone; "id" falls back to 0 when absent.
        if (resultCode == 1001) {
            hospitalId = data.getIntExtra("id", 0);
            hospitalName = data.getStringExtra("name");
            mTvHospital.setText(hospitalName);
        }
    }

    /**
     * Only the symptom text is checked; images and hospital are optional. On failure a toast is
     * shown and false returned.
     */
    private boolean validate() {
        boolean va = true;
        symptoms = mEditSymptoms.getText().toString();
        if (StringUtils.isEmpty(symptoms)) {
            va = false;
            WinToast.toast(this, "请输入症状描述");
        }
        return va;
    }

    @Override
    public void onSuccess(Object result, String type) {
        super.onSuccess(result, type);
        if (type.equals("follow")) {
            Record2 record2 = (Record2) result;
            mTvHint2.setText(record2.getTitle());
            // The record's lists replace the field references and are pushed into the adapters; an
            // empty second list hides its label and grid instead.
            stringList = record2.getImage();
            stringList2 = record2.getImage2();
            Log.i("record2------------", record2.toString());
            imgGridAdapter.setNotifyDataSetChanged(stringList);
            if (stringList2.size() == 0) {
                mTv2.setVisibility(View.GONE);
                gridview2.setVisibility(View.GONE);
            } else {
                imgGridAdapter2.setNotifyDataSetChanged(stringList2);
            }

        }

        if (type.equals("saveImage")) {
            // Each reply adds one id, drops the queue head and sends the next path. With 3 images,
            // replies 1 and 2 each send the next path; after reply 3 the queue is empty, ids and
            // snapshot both hold 3, and the follow request goes out.
            imgUrlIdList.add(result + "");
            if (imgUrLList != null && imgUrLList.size() > 0) {
                imgUrLList.remove(imgUrLList.get(0));
            }
            if (imgUrLList.size() > 0) {
                SaveImage.request(ReservationSurgeryActivity.this, imgUrLList.get(0));
            } else {
                if (imgUrlIdList.size() == imgUrlsList.size()) {
                    JSONObject jsonObject = new JSONObject();
                    // Keys run image1 to imageN over imgLists1's indexes, and ids are taken by the
                    // same index, e.g. 2 images give image1: id1 and image2: id2.
                    for (int i = 0; i < imgLists1.size(); i++) {
                        try {
                            jsonObject.put("image" + (i + 1), imgUrlIdList.get(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    symptomsimg = jsonObject.toString();
                    SaveFollowRequest.request(ReservationSurgeryActivity.this, userId, symptomsimg, symptoms, hospitalId);
                }
            }
        }

        if (type.equals("savefollow")) {
            // The loading view ends here on success, or in onError on failure.
            LoadingView.dismisss();
            actionSurgeryDialog = new ActionSurgeryDialog(ReservationSurgeryActivity.this);
            actionSurgeryDialog.setSelectListener(new ActionSurgeryDialog.SelectListener() {
                @Override
                public void select() {
                    finish();
                }
            });
            // The y offset is the gap between the decor view's bottom and the visible frame's
            // bottom, e.g. 1920 − 1776 = 144, so the dialog sits at the visible edge.
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int winHeight = getWindow().getDecorView().getHeight();
            //设置弹出窗体显示的位置
            actionSurgeryDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, winHeight - rect.bottom);
        }
    }

    @Override
    public void onError() {
        super.onError();
        LoadingView.dismisss();
    }

    @Override
    public void onBackPressed() {
        // Every branch finishes the activity; a showing dialog is dismissed first.
        super.onBackPressed();
        if (actionSurgeryDialog != null) {
            if (actionSurgeryDialog.isShowing()) {
                actionSurgeryDialog.dismiss();
                finish();
            } else {
                finish();
            }
        } else {
            finish();
        }

    }
}
