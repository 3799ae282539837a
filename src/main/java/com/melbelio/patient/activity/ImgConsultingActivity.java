/*
 * Collects a consultation text and up to three pictures for the user given in "puserid", lets the
 * user pick WeChat or Alipay, and submits. On submit with no pictures, the request for the current
 * types is sent at once. With pictures, they are copied to imgUrls2 and uploaded one at a time
 * through SaveImage: each onSuccess saves the returned id, drops the head of imgLists and uploads
 * the next, and once all are done the request is sent with the ids. A "sendexpertimg" success
 * either finishes the screen, when price is 0, or starts a payment for the returned order. Payment
 * success, failure and cancel set result 10 and finish the screen.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.SelectGridAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.beecloud.BCPayCallBack;
import com.melbelio.patient.beecloud.BeeCloudUtils;
import com.melbelio.patient.http.SaveImage;
import com.melbelio.patient.http.SendExpertImgTextRequest;
import com.melbelio.patient.http.SendVideoRequest;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.ContainsEmojiEditText;
import com.melbelio.patient.view.LoadingView;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImgConsultingActivity extends BaseAppCompatActivity{

    private GridView noScrollgridview;
    private SelectGridAdapter adapter;
    /**
     * Number of pictures already chosen, passed to the picker as "SelectNum".
     */
    private int selectNum = 0;
    private int maxNum = 3;
    /**
     * Last list returned by the picker. It is added to imgLists, not kept on its own.
     */
    private List<String> imgUrls = new ArrayList<>();
    /**
     * Full copy of the pictures being uploaded. The upload loop empties imgLists, so this copy is
     * used for the completion count and to restore the pictures on error.
     */
    private List<String> imgUrls2 = new ArrayList<>();
    /**
     * Ids returned by each upload, in upload order, sent with the consultation request.
     */
    private List<String> imgUrlsId = new ArrayList<>();
    /**
     * Pictures shown in the grid. During submit it also serves as the upload queue and shrinks
     * from the front.
     */
    private List<String> imgLists;
    private TextView mTvSubmit;
    private ContainsEmojiEditText mEditContent;
    private LinearLayout mLlBack;
    private View mTitleView;
    private TextView mTvTitle;
    private TextView mTvHint1;

    private int types=1;//1为图文咨询，2为电话咨询，3为视频咨询，6为坐诊，7为手术

    /**
     * Id of the user the consultation is for, taken from the "puserid" extra.
     */
    private String pUserid="";

    /**
     * A missing extra leaves price at 0. A "sendexpertimg" success then finishes the screen
     * without any payment.
     */
    private int price;

    /* 定义微信，支付宝支付渠道 */
    private RadioButton rtnWx,rtnAli;
    private TextView  mTvPrice;

    /*支付方式 */
    private interface Mode {
        int MODE_WX = 1;
        int MODE_ALI = 2;
    }

    /**
     * Starts as WeChat, matching the radio buttons that initOther checks.
     */
    private int mode = Mode.MODE_WX;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_sendsome;
    }

    @Override
    public void initView() {
        pUserid = getIntent().getStringExtra("puserid");
        types = getIntent().getIntExtra("type",1);
        // Extras are read before initTitleView, because the title chosen there depends on types.
        price = getIntent().getIntExtra("price",0);

        initTitleView();

        initOtherView();

        initOther();
    }

    private void initOtherView(){

        imgLists =new ArrayList<>();

        mEditContent = (ContainsEmojiEditText) findViewById(R.id.edit_sendcontent);

        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // This first adapter has no delete listener. One is attached only to the adapter that
        // replaces it after a pick.
        adapter = new SelectGridAdapter(this,imgLists,maxNum);
        noScrollgridview.setAdapter(adapter);

        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // the cell after the last picture opens the image picker
                if (position == imgLists.size()) {

                    selectNum = imgLists.size();
                    Intent intent2 = new Intent(ImgConsultingActivity.this, ImageSelectorActivity.class);
                    intent2.putExtra("MaxSelectNum", 3);
                    // multiple selection
                    intent2.putExtra("SelectMode", 1);
                    intent2.putExtra("ShowCamera", true);
                    intent2.putExtra("EnablePreview", true);
                    intent2.putExtra("EnableCrop", false);
                    // number of pictures already selected
                    intent2.putExtra("SelectNum", selectNum);

                    // Request code 66 is the one onActivityResult matches to read the picked
                    // paths.
                    startActivityForResult(intent2,66);

                }
            }
        });

    }

    private void initTitleView(){

        mTvHint1 = (TextView) findViewById(R.id.tv_hint);

        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);

        // Titles exist only for types 1, 2, 3, 6 and 7. Any other value keeps whatever text the
        // layout gives.
        if(1==types){
            mTvTitle.setText(R.string.byconsulting);
        }
        if(2==types){
            mTvTitle.setText(R.string.phonevisits);
        }
        if(3==types){
            mTvTitle.setText(R.string.videovisits);
        }
        if(6==types){
            mTvTitle.setText("坐诊");
        }
        if(7==types){
            mTvTitle.setText("手术");
        }
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mTvSubmit.setOnClickListener(this);

        TextView mTvMiaoShu = (TextView) findViewById(R.id.tv_miaoshu);
        SpannableStringBuilder style = new SpannableStringBuilder(mTvMiaoShu.getText().toString());
        // Only the first character is coloured, so the text must not be empty or setSpan throws.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tabcolor)),0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvMiaoShu.setText(style);
    }

    private void initOther(){
        findViewById(R.id.rl_wx).setOnClickListener(this);
        findViewById(R.id.rl_ali).setOnClickListener(this);

        mTvPrice = (TextView) findViewById(R.id.tv_price);

        rtnWx = (RadioButton) findViewById(R.id.bee_cloud_wx_radio_btn);
        rtnAli = (RadioButton) findViewById(R.id.bee_cloud_ali_radio_btn);

        rtnWx.setOnClickListener(this);
        rtnAli.setOnClickListener(this);

        rtnWx.setChecked(true);
        rtnAli.setChecked(false);
        // The integer price is shown after a currency sign. For example, 30 shows as ¥30.
        mTvPrice.setText("¥"+price);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 66:
                    // The picker returns its paths under "outputList". They are appended, so with
                    // two already chosen, a further pick of one gives three.
                    imgUrls= (ArrayList<String>) data.getSerializableExtra("outputList");
                    imgLists.addAll(imgUrls);
                    if(imgLists.size()>0){
                        mTvHint1.setVisibility(View.GONE);
                    }else{mTvHint1.setVisibility(View.VISIBLE);}
                    selectNum = imgLists.size();
                    // The grid gets a new adapter over the same list. The delete listener then
                    // keeps the hint in step when pictures are removed.
                    adapter = new SelectGridAdapter(this,imgLists,maxNum);
                    noScrollgridview.setAdapter(adapter);
                    adapter.setOnDeleteListener(new SelectGridAdapter.OnDeleteListener() {
                        @Override
                        public void delete() {
                            if(imgLists.size()>0){
                                mTvHint1.setVisibility(View.GONE);
                            }else{mTvHint1.setVisibility(View.VISIBLE);}
                        }
                    });
                    break;
            }
        }
        // Checked apart from the request code: result 10, the code the payment callbacks set, also
        // closes this screen.
        if(resultCode==10){
            finish();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.ll_back:
                // Hides the soft keyboard before finishing. It does so only when a focused view
                // with a window token exists.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm.isActive()){
                    if (getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                finish();
                break;
            case R.id.rl_wx:
            case R.id.bee_cloud_wx_radio_btn:
                rtnWx.setChecked(true);
                rtnAli.setChecked(false);
                mode = Mode.MODE_WX;
                break;
            case R.id.rl_ali:
            case R.id.bee_cloud_ali_radio_btn:
                rtnWx.setChecked(false);
                rtnAli.setChecked(true);
                mode = Mode.MODE_ALI;
                break;
            case R.id.tv_submit:
                    // A user who is not logged in is sent to login, and nothing is submitted.
                    if(MyApplication.isLogin()){
                        if (validate()) {
                            LoadingView.show(this);
                            // With no pictures imgUrlsId is empty. Types 2 and 3 go to
                            // SendVideoRequest as codes 3 and 4, while types 1, 6 and 7 go to
                            // SendExpertImgTextRequest with the same number.
                            if(imgLists.size()==0){
                                if(types==2){
                                    SendVideoRequest.request(this,""+ MyApplication.getUserInfo().getUserid(),
                                                mEditContent.getText().toString(),imgUrlsId,pUserid,3,price);
                                }
                                if(types==3){
                                    SendVideoRequest.request(this,""+ MyApplication.getUserInfo().getUserid(),
                                            mEditContent.getText().toString(),imgUrlsId,pUserid,4,price);
                                }
                                if(types==1){
                                    SendExpertImgTextRequest.request(this,""+ MyApplication.getUserInfo().getUserid(),
                                            mEditContent.getText().toString(),imgUrlsId,pUserid,price,1);
                                }
                                if(types==6){
                                    SendExpertImgTextRequest.request(this,""+ MyApplication.getUserInfo().getUserid(),
                                            mEditContent.getText().toString(),imgUrlsId,pUserid,price,6);
                                }
                                if(types==7){
                                    SendExpertImgTextRequest.request(this,""+ MyApplication.getUserInfo().getUserid(),
                                            mEditContent.getText().toString(),imgUrlsId,pUserid,price,7);
                                }
                            }else{
                                // The pictures are copied before the upload loop starts consuming
                                // imgLists. With two pictures, imgUrls2 holds both, and the loop
                                // ends when imgUrlsId also reaches two.
                                for(int i=0;i<imgLists.size();i++){
                                    imgUrls2.add(imgLists.get(i));
                                }
                                // Only the first picture is uploaded here. Each later one is
                                // started from onSuccess.
                                SaveImage.request(this,imgLists.get(0));
                            }
                        }
                    }else{
                        MyApplication.startLogin(ImgConsultingActivity.this);
                    }
                break;
            default:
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
    public void onSuccess(Object result,String type) {
        super.onSuccess(result,type);

        LoadingView.dismisss();
        // Any other type is treated as a finished picture upload, whose result is the picture's
        // id.
        if("sendexpertimg".equals(type)){
            if(0==price){
                finish();
            }else{
                // A non-zero price means the result is the order string handed to the payment
                // call.
                String order= (String) result;
                switch (mode){
                    case Mode.MODE_WX:
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("type", "1");
                        // The price is multiplied by 100 before it is passed on, so a price of 30
                        // goes out as 3000.
                        BeeCloudUtils.WXPayment(ImgConsultingActivity.this,
                                mTvTitle.getText().toString(), price*100, bcPayCallBack, order,
                                map);
                        break;
                    case Mode.MODE_ALI:
                        Map<String, String> map_ = new HashMap<String, String>();
                        map_.put("type", "1");
                        BeeCloudUtils.AliPayment(ImgConsultingActivity.this,
                                mTvTitle.getText().toString(), price*100, bcPayCallBack, order,
                                map_);
                        break;
                }
            }

        }else{
            // an image was uploaded; upload the next one or send the request once all are done
            imgUrlsId.add(""+result);
            if(imgLists != null && imgLists.size() > 0){
                // Removing the head lets imgLists.get(0) always be the next picture to upload.
                imgLists.remove(imgLists.get(0));
            }
             if(imgLists.size() > 0){
                 SaveImage.request(this,imgLists.get(0));
             }else{
                 // The request is sent only when every copied picture has produced an id. Example:
                 // 3 pictures give 3 ids, and 3 equals 3.
                 if(imgUrlsId.size()==imgUrls2.size()){
                     if(types==2){
                         SendVideoRequest.request(this,""+ MyApplication.getUserInfo().getUserid(),mEditContent.getText().toString(),imgUrlsId,pUserid,3,price);
                     }
                     if(types==3){
                         SendVideoRequest.request(this,""+ MyApplication.getUserInfo().getUserid(),mEditContent.getText().toString(),imgUrlsId,pUserid,4,price);
                     }
                     if(types==1){
                         SendExpertImgTextRequest.request(this,""+ MyApplication.getUserInfo().getUserid(),mEditContent.getText().toString(),imgUrlsId,pUserid,price,1);
                     }
                     if(types==6){
                         SendExpertImgTextRequest.request(this,""+ MyApplication.getUserInfo().getUserid(),mEditContent.getText().toString(),imgUrlsId,pUserid,price,6);
                     }
                     if(types==7){
                         SendExpertImgTextRequest.request(this,""+ MyApplication.getUserInfo().getUserid(),mEditContent.getText().toString(),imgUrlsId,pUserid,price,7);
                     }
                 }
             }
        }

    }

    private boolean validate() {
        boolean flag = false;

        // The trimmed text must be 2 to 90 characters long: "a" fails, 90 characters pass and 91
        // fail. A failure shows a toast and returns false.
        int length = mEditContent.getText().toString().trim().length();
        if (length >90||length<2) {
            WinToast.toast(this,R.string.hint_imgconsulting2);

        } else {
            // The payment mode is checked only after the length check passes.
            switch (mode) {
                case Mode.MODE_ALI:
                case Mode.MODE_WX:
                    flag = true;
                    break;
                default:
                    WinToast.toast(this, "请选择支付方式");
                    break;
            }
        }
        return flag;
    }

    /**
     * Success, failure and cancel each set result 10 and finish, so the starting screen sees the
     * same code in all three cases. Unknown leaves this screen open.
     */
    private BCPayCallBack bcPayCallBack = new BCPayCallBack() {
        // 支付成功
        @Override
        public void success(String name) {
            Intent intent=new Intent();
            setResult(10,intent);
            finish();
        }
        // 支付失败
        @Override
        public void fall(String error){
            Intent intent=new Intent();
            setResult(10,intent);
            finish();
        }
        // 用户取消了支付
        @Override
        public void cancel(String error) {
            Intent intent=new Intent();
            setResult(10,intent);
            finish();
        }
        // 订单状态未知
        @Override
        public void unknown(String error) {
        }
    };

}
