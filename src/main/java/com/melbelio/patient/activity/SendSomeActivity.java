/*
 * Lets a logged-in user write a post with a title, body text and up to three pictures, then
 * publish it. Pictures come back from an external image picker and are shown in a grid. Sending
 * uploads the pictures one at a time through SaveImage, gathers the ids the server returns, and
 * only then calls SendPostRequest with those ids. onSuccess drives this upload chain, and a
 * "savepost" result ends it. imgLists, imgUrls2 and imgUrlsId are the shared state of the chain,
 * and onError restores them for another try.
 */
package com.melbelio.patient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.SelectGridAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.SendEvent;
import com.melbelio.patient.http.SaveImage;
import com.melbelio.patient.http.SendPostRequest;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.ContainsEmojiEditText;
import com.melbelio.patient.view.LoadingView;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SendSomeActivity extends BaseAppCompatActivity {
    private ContainsEmojiEditText mEditTitle;
    private ContainsEmojiEditText mEditContent;

    private TextView mTvTitle;
    private TextView mTvRight;
    private TextView mTvCancle;

    private int selectNum=0;
    private int maxNum = 3;

    private GridView noScrollgridview;
    private SelectGridAdapter adapter;
    /**
     * The pictures still waiting to be uploaded; the upload chain removes the head of this list
     * after each picture succeeds.
     */
    private List<String> imgLists;

    private List<String> imgUrls = new ArrayList<>();
    /**
     * A copy of every picture path taken when sending starts; its size tells when all ids are in,
     * and onError uses it to put the pictures back.
     */
    private List<String> imgUrls2 = new ArrayList<>();
    /**
     * The server ids of the pictures uploaded so far, in upload order; this is the list passed to
     * SendPostRequest.
     */
    private List<String> imgUrlsId = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_sendsome;
    }

    @Override
    public void initView() {
        // Stretches the window to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        initTitleView();
        initOtherView();
    }

    private void initOtherView() {
        imgLists = new ArrayList<>();

        mEditTitle = (ContainsEmojiEditText) findViewById(R.id.edit_sendtitle);
        mEditContent = (ContainsEmojiEditText) findViewById(R.id.edit_sendcontent);
        mEditTitle.setHint("请用1-25个字为帖子描述一个有特色的标题");
        mEditContent.setHint("写点什么吧…");
        // The form is shared with ImgConsultingActivity: show the title box, hide the consultation's parts.
        mEditTitle.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_miaoshu).setVisibility(View.GONE);
        findViewById(R.id.ll_pay).setVisibility(View.GONE);
        // setFilters replaces any filters already on the body field, so the body text has no
        // practical length limit.
        mEditContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.MAX_VALUE) });
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new SelectGridAdapter(this, imgLists, maxNum);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The cell just after the last picture is taken to be the add button, so only that
                // position opens the picker; taps on existing pictures do nothing here.
                if (position == imgLists.size()) {
                    selectNum = imgLists.size();
                    Intent intent = new Intent(SendSomeActivity.this, ImageSelectorActivity.class);
                    // The picker's limit of 3 matches maxNum; SelectNum passes how many pictures
                    // are already chosen.
                    intent.putExtra("MaxSelectNum", 3);
                    intent.putExtra("SelectMode", 1);
                    intent.putExtra("ShowCamera",true);
                    intent.putExtra("EnablePreview", true);
                    intent.putExtra("EnableCrop", false);
                    intent.putExtra("SelectNum", selectNum);
                    startActivityForResult(intent, 66);
                }
            }
        });
    }

    private void initTitleView(){
        mTvTitle = (TextView) findViewById(R.id.text_title);
        mTvTitle.setText(R.string.sendpost);

        mTvRight = (TextView) findViewById(R.id.text_custom);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.send);
        mTvRight.setTextColor(getResources().getColor(R.color.tabcolor));
        mTvRight.setOnClickListener(this);

        mTvCancle = (TextView) findViewById(R.id.text_cancle);
        mTvCancle.setVisibility(View.VISIBLE);
        mTvCancle.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 66) {
            // New picks are added after the ones already chosen, and a fresh adapter is set so the
            // grid shows the whole list.
            imgUrls = (ArrayList<String>) data.getSerializableExtra("outputList");
            imgLists.addAll(imgUrls);
            selectNum = imgLists.size();
            adapter = new SelectGridAdapter(SendSomeActivity.this, imgLists, maxNum);
            noScrollgridview.setAdapter(adapter);

        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.text_cancle:
                finish();
                overridePendingTransition(0, R.anim.activity_close);
                break;

            case R.id.text_custom:
                if (MyApplication.isLogin()){
                    if (validate()){
                        LoadingView.show(this);
                        // With pictures, the first is uploaded and the rest follow in onSuccess;
                        // without any, the post is sent at once with the empty id list.
                        if (!(imgLists.size() == 0)){
                            for (int i = 0 ; i < imgLists.size() ; i++){
                                imgUrls2.add(imgLists.get(i));
                            }
                            SaveImage.request(SendSomeActivity.this, imgLists.get(0));
                        }else{
                            SendPostRequest.request(SendSomeActivity.this, MyApplication.getUserInfo().getUserid() + "",
                                    mEditTitle.getText().toString(),mEditContent.getText().toString(),imgUrlsId);
                        }
                    }
                }else{
                    MyApplication.startLogin(SendSomeActivity.this);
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

    /**
     * LoadingView is dismissed on every result, though the next upload may start right after. Any
     * result other than "savepost" is taken as a picture id. For example, with two pictures the
     * first id arrives, the head is removed and the second upload starts; the second id then
     * empties imgLists, and because 2 ids equal 2 copied paths, the post is sent.
     */
    @Override
    public void onSuccess(Object result, String type) {
        super.onSuccess(result, type);
        LoadingView.dismisss();

        /*
        *保存帖子返回类型
         */
        if (("savepost").equals(type)){
            WinToast.toast(this,"帖子发布成功");
            // The SendEvent on the event bus tells any subscribers that a post was published
            // before this screen closes.
            EventBus.getDefault().post(new SendEvent());
            finish();
            overridePendingTransition(0, R.anim.activity_close);
        }else{
            imgUrlsId.add(result + "");
            if (imgLists != null && imgLists.size() > 0) {
                imgLists.remove(imgLists.get(0));
            }
            if (imgLists.size() > 0){
                SaveImage.request(SendSomeActivity.this,imgLists.get(0));
            }else{
                if (imgUrlsId.size() == imgUrls2.size()){
                    SendPostRequest.request(SendSomeActivity.this, MyApplication.getUserInfo().getUserid() + "",
                            mEditTitle.getText().toString(),mEditContent.getText().toString(),imgUrlsId);
                }
            }
        }
    }

    /**
     * The title must be 1 to 25 characters after trimming and the body at least one; for example,
     * a 26-character title fails with the title message, and the body is not checked.
     */
    private boolean validate(){
        boolean isValidate = true;
        int titleLength = mEditTitle.getText().toString().trim().length();
        if (!(titleLength > 25) && !(titleLength < 1)){
            int contentLength = mEditContent.getText().toString().trim().length();
            if (!(contentLength < 1)){

            }else{
                isValidate = false;
                WinToast.toast(this,"请输入内容");
            }
        }else{
            isValidate = false;
            WinToast.toast(this,"标题限制在1-25个字，请修改后重新提交");
        }

        return isValidate;
    }
}
