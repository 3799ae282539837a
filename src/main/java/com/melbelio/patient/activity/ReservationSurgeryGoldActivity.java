/*
 * Applies for surgery aid: the user must pick at least one image, each is uploaded in turn, and
 * the returned ids are posted with SaveAidRequest. initData fetches the follow record only for its
 * title. Submitting sends the first SaveImage request; each "saveImage" reply in onSuccess sends
 * the next queued path, and the last builds the id JSON and sends the aid request. The "saveaid"
 * reply ends the loading view and shows a dialog whose selection finishes the activity; onError
 * only ends the loading view.
 */
package com.melbelio.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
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
import com.melbelio.patient.bean.Record2;
import com.melbelio.patient.http.FollowRecordRequest;
import com.melbelio.patient.http.SaveAidRequest;
import com.melbelio.patient.http.SaveImage;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.ActionSurgeryDialog;
import com.melbelio.patient.view.LoadingView;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约手术 - 申请手术援助金
 */

public class ReservationSurgeryGoldActivity extends BaseAppCompatActivity {

    //控件
    private GridView noScrollgridview;
    /**
     * Grid adapter over imgLists1, capped at maxNum; replaced after every picker result.
     */
    private SelectGridAdapter adapter;
    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;
    private TextView mTvSubmit;
    private TextView mTvRight;
    /**
     * Created only when the "saveaid" reply arrives, so onBackPressed must check it for null.
     */
    private ActionSurgeryDialog actionSurgeryDialog;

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
     * Upload queue copied from imgLists1 on submit; its head is removed after each upload reply.
     */
    private List<String> imgUrLList = new ArrayList<>();
    /**
     * Ids returned by SaveImage in upload order; index i becomes key image(i+1).
     */
    private List<String> imgUrlIdList = new ArrayList<>();
    /**
     * Snapshot of the queue at submit; its size is how many ids must arrive before the aid request
     * is sent.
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
     * symptomsimg holds the JSON of uploaded image ids sent with the aid request.
     */
    private String userId = "", symptomsimg = "";
    private boolean isFirst = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_reservationsurgerygold;
    }

    @Override
    public void initView() {
        initTitleView();//标题栏
        initSymptomsView();
    }

    private void initTitleView() {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText("申请手术援助金");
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
    }

    private void initSymptomsView() {
        mTvHint1 = (TextView) findViewById(R.id.tv_hint);
        imgLists1 = new ArrayList<>();

        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        // A transparent selector keeps tapped cells from drawing a highlight.
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new SelectGridAdapter(ReservationSurgeryGoldActivity.this, imgLists1, maxNum);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // Only the cell just past the last image opens the picker, e.g. with 3 images,
                // position 3.
                if (position == imgLists1.size()) {
                    isFirst = true;
                    selectNum = imgLists1.size();
                    Intent intent = new Intent(ReservationSurgeryGoldActivity.this, ImageSelectorActivity.class);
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
    }

    @Override
    public void initData() {
        mLinearHint3.setVisibility(View.VISIBLE);
        // The reply is the follow-up record; its title is shown as hint text.
        FollowRecordRequest.request(ReservationSurgeryGoldActivity.this, MyApplication.getUserInfo().getUserid() + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                if (validate()) {
                    userId = "" + MyApplication.getUserInfo().getUserid();
                    // The loading view stays up until the "saveaid" reply or onError.
                    LoadingView.show(ReservationSurgeryGoldActivity.this);
                    // The queues and ids of an earlier, failed submit are emptied first, so each
                    // path is queued once.
                    imgUrLList.clear();
                    imgUrlIdList.clear();
                    imgUrlsList.clear();
                    imgUrLList.addAll(imgLists1);
                    if (imgUrLList.size() == 0) {
                        SaveAidRequest.request(ReservationSurgeryGoldActivity.this, userId, symptomsimg);
                    } else {
                        // The snapshot keeps the original count while imgUrLList shrinks during
                        // upload.
                        for (int p = 0; p < imgUrLList.size(); p++) {
                            imgUrlsList.add(imgUrLList.get(p));
                        }
                        // Only the first image is sent now; each "saveImage" reply sends the next.
                        SaveImage.request(ReservationSurgeryGoldActivity.this, imgUrLList.get(0));
                    }
                }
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
            // The picker returns its paths under "outputList"; appending them means repeated picks
            // add up.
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
            adapter = new SelectGridAdapter(ReservationSurgeryGoldActivity.this, imgLists1, maxNum);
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

    private boolean validate() {
        // On failure a toast is shown and false is returned, so no upload starts.
        boolean va = true;
        // An image is required here: imgLists1 holds the images in the grid, deletions included.
        if (imgLists1.size() == 0) {
            va = false;
            WinToast.toast(ReservationSurgeryGoldActivity.this, "请上传图片");
        }
        return va;
    }

    @Override
    public void onSuccess(Object result, String type) {
        super.onSuccess(result, type);
        if (type.equals("follow")) {
            mTvHint2.setText(((Record2) result).getTitle());
        }

        if (type.equals("saveImage")) {
            // Each reply adds one id, drops the queue head and sends the next path. With 2 images,
            // reply 1 sends the second path; after reply 2 the queue is empty, ids and snapshot
            // both hold 2, and the aid request goes out.
            imgUrlIdList.add(result + "");
            if (imgUrLList != null && imgUrLList.size() > 0) {
                imgUrLList.remove(imgUrLList.get(0));
            }
            if (imgUrLList.size() > 0) {
                SaveImage.request(ReservationSurgeryGoldActivity.this, imgUrLList.get(0));
            } else {
                if (imgUrlIdList.size() == imgUrlsList.size()) {
                    JSONObject jsonObject = new JSONObject();
                    // Keys run image1 to imageN over imgLists1's indexes, and ids are taken by the
                    // same index, e.g. image1: id1 and image2: id2.
                    for (int i = 0; i < imgLists1.size(); i++) {
                        try {
                            jsonObject.put("image" + (i + 1), imgUrlIdList.get(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    symptomsimg = jsonObject.toString();
                    SaveAidRequest.request(ReservationSurgeryGoldActivity.this, userId, symptomsimg);
                }
            }
        }

        if (type.equals("saveaid")) {
            // The loading view ends here on success, or in onError on failure.
            LoadingView.dismisss();
            actionSurgeryDialog = new ActionSurgeryDialog(ReservationSurgeryGoldActivity.this);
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
