/*
 * Collects a question text and optional pictures and submits them as one post. Pictures are picked
 * in ImageSelectorActivity, come back through onActivityResult and are shown in the grid by
 * SelectGridAdapter. On submit, a post with no pictures is sent at once. Otherwise SaveImage
 * uploads the pictures one at a time, and onSuccess chains each next upload. When the last upload
 * returns, SendImgTextRequest sends the text with the collected picture ids. imgLists, imgUrls2
 * and imgUrlsId are shared by onClick, onSuccess and onError and must stay in step through that
 * chain.
 */
package com.melbelio.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.melbelio.patient.http.SaveImage;
import com.melbelio.patient.http.SendImgTextRequest;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.ContainsEmojiEditText;
import com.melbelio.patient.view.LoadingView;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 爱心解答提交
 */

public class LoveConsultingActivity extends BaseAppCompatActivity {

    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;
    private GridView noScrollgridview;
    private SelectGridAdapter adapter;
    private int selectNum = 0;// 当前选中图片数量；
    /**
     * Limit handed to SelectGridAdapter; the picker gets its own literal 3 as MaxSelectNum, plus
     * selectNum as the count already chosen.
     */
    private int maxNum = 3; // 最多选取图片数量；
    private TextView mTvHint1, mTvSubmit;
    /**
     * Pictures still to upload. It is filled from the picker, and during a submit each successful
     * upload removes its entry from the front, so it is empty once the chain ends.
     */
    private List<String> imgLists;
    private List<String> imgUrls = new ArrayList<>();
    /**
     * Copy of every picture, taken at submit time. onSuccess compares its size with imgUrlsId to
     * know that all uploads have returned, and onError restores imgLists from it.
     */
    private List<String> imgUrls2 = new ArrayList<>();
    /**
     * Ids returned by the picture uploads, in upload order, sent together with the text.
     */
    private List<String> imgUrlsId = new ArrayList<>();
    private TextView mTvNumber;
    private ContainsEmojiEditText mEditContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_love;
    }

    @Override
    public void initView() {
        initTitleView();
        initOtherView();
    }

    private void initOtherView() {
        imgLists = new ArrayList<>();
        mEditContent = (ContainsEmojiEditText) findViewById(R.id.edit_sendcontent);
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new SelectGridAdapter(this, imgLists, maxNum);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the cell just past the last picture, at a position equal to the list size,
                // opens the picker; with two pictures that is position 2. Taps on picture cells do
                // nothing here.
                if (position == imgLists.size()) {
                    selectNum = imgLists.size();
                    Intent startIntent = new Intent(LoveConsultingActivity.this, ImageSelectorActivity.class);
                    // 图片的最大选择数量
                    startIntent.putExtra("MaxSelectNum", 3);
                    // 选择模式
                    startIntent.putExtra("SelectMode", 1);
                    // 显示拍照功能
                    startIntent.putExtra("ShowCamera", true);
                    // 打开预览
                    startIntent.putExtra("EnablePreview", true);
                    // 关闭裁剪
                    startIntent.putExtra("EnableCrop", false);
                    //已选图片数量
                    startIntent.putExtra("SelectNum", selectNum);
                    // Request code 66 is matched in onActivityResult.
                    startActivityForResult(startIntent, 66);
                }
            }
        });

    }

    private void initTitleView() {
        mTvHint1 = (TextView) findViewById(R.id.tv_hint);
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mTvTitle.setText("爱心解答");
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mTvSubmit.setOnClickListener(this);
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mTvNumber.setText("今日免费咨询剩余次数:  " + MyApplication.getUserInfo().getAnswer_status());
        String content = mTvNumber.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // The prefix is 13 characters long (ten characters, a colon and two spaces). The span over
        // 13..14 therefore colors just the first character of the remaining count, so a count of
        // 10 or more has only its first digit colored.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tabcolor)), 13, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置颜色
        mTvNumber.setText(style);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            if (requestCode == 66) {
                // The returned list is appended to imgLists, so pictures picked earlier stay in
                // the grid.
                imgUrls = (ArrayList<String>) data.getSerializableExtra("outputList");
                imgLists.addAll(imgUrls);
                if (imgLists.size() > 0) {
                    mTvHint1.setVisibility(View.GONE);
                } else {
                    mTvHint1.setVisibility(View.VISIBLE);
                }
                selectNum = imgLists.size();
                // A fresh adapter is built over the grown list. The delete listener is attached to
                // it so the hint follows the list: hidden while any picture remains, shown when
                // none do.
                adapter = new SelectGridAdapter(LoveConsultingActivity.this, imgLists, maxNum);
                noScrollgridview.setAdapter(adapter);
                adapter.setOnDeleteListener(new SelectGridAdapter.OnDeleteListener() {
                    @Override
                    public void delete() {
                        if (imgLists.size() > 0) {
                            mTvHint1.setVisibility(View.GONE);
                        } else {
                            mTvHint1.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
        // Result code 10 closes this screen whatever the request code was.
        if (resultCode == 10) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when the input method is active and a focused view
                // with a window token exists; otherwise finish goes ahead directly.
                if (imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                finish();
                break;
            case R.id.tv_submit:
                if (MyApplication.isLogin()) {
                    if (validate()) {
                        LoadingView.show(this);
                        // With no pictures, the post is sent at once with the still-empty id list.
                        if(imgLists.size()==0){
                            SendImgTextRequest.request(this, "" + MyApplication.getUserInfo().getUserid(),mEditContent.getText().toString(),imgUrlsId);
                        }else {
                            for (int i = 0; i < imgLists.size(); i++) {
                                imgUrls2.add(imgLists.get(i));
                            }
                            // Only the first picture is uploaded here; onSuccess sends the rest
                            // one after another.
                            SaveImage.request(this, imgLists.get(0));
                        }

                    }
                } else {
                    MyApplication.startLogin(this);
                }
                break;
        }
    }

    @Override
    public void onError() {
        super.onError();
        LoadingView.dismisss();
        // A failure puts the pictures back and drops their ids, so the next submit sends them all.
        imgLists.clear();
        imgLists.addAll(imgUrls2);
        imgUrls2.clear();
        imgUrlsId.clear();
    }

    @Override
    public void onSuccess(Object result, String type) {
        super.onSuccess(result, type);
        LoadingView.dismisss();
        // A success typed "savepost" ends the flow with a toast and closes the screen. Any other
        // type is treated as a finished picture upload whose result is that picture's id.
        if ("savepost".equals(type)) {
            WinToast.toast(this, "您已提交成功");
            finish();
        } else {
            imgUrlsId.add("" + result);
            if (imgLists != null && imgLists.size() > 0) {
                // Removing the front entry moves the next picture to index 0 for the following
                // upload.
                imgLists.remove(imgLists.get(0));
            }
            if (imgLists.size() > 0) {
                SaveImage.request(this, imgLists.get(0));
            } else {
                // All ids are back when their count equals the copied picture count; three
                // pictures give three ids, and only then is the post sent.
                if (imgUrlsId.size() == imgUrls2.size()) {
                    SendImgTextRequest.request(this, "" + MyApplication.getUserInfo().getUserid(),mEditContent.getText().toString(),imgUrlsId);
                }
            }
        }
    }

    /**
     * Accepts 2 to 90 characters after trimming; a text of two spaces, one letter and one space
     * trims to length 1 and is rejected with a toast.
     */
    private boolean validate() {
        int contentLength = mEditContent.getText().toString().trim().length();
        if (contentLength > 90 || contentLength < 2) {
            WinToast.toast(this, R.string.hint_imgconsulting2);
            return false;
        }
        return true;
    }
}
