/*
 * Runs online payment for a consultation order or a member card through BeeCloudUtils, using
 * either the WX or the Ali channel. The intent extras set the price, the order, a title, a card
 * type and a numeric type from 0 to 4. For types 1–3, initData requests the order and onSuccess
 * receives either an order string or a remaining time in milliseconds that starts a countdown.
 * Type 4 collects a name and an ID number and creates a member-card order instead. A successful
 * payment returns result code 10 to the caller.
 */
package com.melbelio.patient.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.beecloud.BCPayCallBack;
import com.melbelio.patient.beecloud.BeeCloudUtils;
import com.melbelio.patient.http.MemberCardOrderRequest;
import com.melbelio.patient.http.OrderRequest;
import com.melbelio.patient.util.IdcardUtils;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.util.TimeCount;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.ContainsEmojiEditText;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends BaseAppCompatActivity {
    private View mTitleView;
    private LinearLayout mLlBack;
    private TextView mTvTitle, mTvName, mTvPrice, mTvPay;
    private RadioButton rtnWx, rtnAli;
    /**
     * type selects the flow (0 to 4) and mode selects the payment channel, WX by default. price is
     * a whole number that is multiplied by 100 whenever it is passed on.
     */
    private int type, mode = Mode.MODE_WX, price;
    private String order = "", name = "";
    private LinearLayout mLlTime;
    private View divider;
    private TextView mTvTime;
    private static final long ONE_MINUTE = 1 * 60 * 1000;
    private TimeCount timeCount;
    /**
     * Set once the server reports a negative remaining time or the countdown finishes. After that,
     * non-zero types are blocked from paying.
     */
    private boolean isOut = false;
    //user
    private LinearLayout mLinearUser;
    private TextView mTvNameTitle, mTvPositionTitle;
    private ContainsEmojiEditText mEditName, mEditPosition;
    private View mNameView, mPositionView;
    private String title = "";
    private String cardtype;
    private String idCard = "";
    private String userName = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_pay;
    }

    @Override
    public void initView() {
        // A missing price or type falls back to 0, and 0 selects the expert-consultation flow.
        price = getIntent().getIntExtra("price", 0);
        type = getIntent().getIntExtra("type", 0);
        order = getIntent().getStringExtra("order");
        title = getIntent().getStringExtra("title");
        cardtype = getIntent().getStringExtra("cardtype");
        // BeeCloud is initialised before any view is built, so it is ready before the pay button
        // can start a payment.
        BeeCloudUtils.init(this);
        initTitleView();
        initOther();
        initTimeView();
        initUserView();
    }

    @Override
    public void initData() {
        // Needs initView to have run first, since mTvName is assigned there. Only types 1–3
        // request the order; types 0 and 4 show a fixed string or the intent title.
        if (type == 0) {
            name = getString(R.string.expert_consultation);
            mTvName.setText(name);
        }
        if (1 == type) {
            name = getResources().getString(R.string.byconsulting);
            mTvName.setText(name);
            OrderRequest.request(this, order);
        }
        if (2 == type) {
            name = getResources().getString(R.string.phonevisits);
            mTvName.setText(name);
            OrderRequest.request(this, order);

        }
        if (3 == type) {
            name = getResources().getString(R.string.videovisits);
            mTvName.setText(name);
            OrderRequest.request(this, order);
        }
        if (4 == type) {
            name = title;
            mTvName.setText(name);
        }
        mTvPrice.setText("¥" + price);

    }

    private void initTitleView() {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.pay_online);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
    }

    private void initOther() {
        findViewById(R.id.rl_wx).setOnClickListener(this);
        findViewById(R.id.rl_ali).setOnClickListener(this);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvPay = (TextView) findViewById(R.id.tv_pay);
        mTvPay.setOnClickListener(this);
        rtnWx = (RadioButton) findViewById(R.id.bee_cloud_wx_radio_btn);
        rtnAli = (RadioButton) findViewById(R.id.bee_cloud_ali_radio_btn);
        rtnWx.setOnClickListener(this);
        rtnAli.setOnClickListener(this);
        rtnWx.setChecked(true);
        rtnAli.setChecked(false);
    }

    private void initTimeView() {
        mLlTime = (LinearLayout) findViewById(R.id.ll_time);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        divider = findViewById(R.id.divider);
        mLlTime.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    private void initUserView() {
        mLinearUser = (LinearLayout) findViewById(R.id.ll_user);
        // The name and ID editors are looked up only for type 4, and validate reads them. onClick
        // calls validate only when type is 4, which keeps these fields set.
        if (type == 4) {
            mLinearUser.setVisibility(View.VISIBLE);
            initNameView();
            initPositionView();
        } else {
            mLinearUser.setVisibility(View.GONE);
        }
    }

    private void initNameView() {
        mNameView = findViewById(R.id.view_name);
        mTvNameTitle = (TextView) mNameView.findViewById(R.id.text_title);
        mTvNameTitle.setText(R.string.name);
        mEditName = (ContainsEmojiEditText) mNameView.findViewById(R.id.edit_right);
        mEditName.setHint(R.string.hint_name);
        mEditName.setText(MyApplication.getUserInfo().getRealname());
    }

    private void initPositionView() {
        mPositionView = findViewById(R.id.view_idcard);
        mTvPositionTitle = (TextView) mPositionView.findViewById(R.id.text_title);
        mTvPositionTitle.setText(R.string.idcard);
        mEditPosition = (ContainsEmojiEditText) mPositionView.findViewById(R.id.edit_right);
        mEditPosition.setHint(R.string.hint_idcard);
        // ID input is limited to digits plus X or x, with at most 18 characters.
        mEditPosition.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
        mEditPosition.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        mPositionView.findViewById(R.id.divider).setVisibility(View.GONE);
        mEditPosition.setText(MyApplication.getUserInfo().getIdcard());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_ali:
            case R.id.bee_cloud_ali_radio_btn:
                rtnWx.setChecked(false);
                rtnAli.setChecked(true);
                mode = Mode.MODE_ALI;
                break;
            case R.id.rl_wx:
            case R.id.bee_cloud_wx_radio_btn:
                rtnWx.setChecked(true);
                rtnAli.setChecked(false);
                mode = Mode.MODE_WX;
                break;
            case R.id.tv_pay:
                if (type == 4) {
                    if (validate()) {
                        // validate has just filled userName and idCard. The price goes out
                        // multiplied by 100, e.g. 99 becomes 9900.
                        MemberCardOrderRequest.request(this, MyApplication.getUserInfo().getUserid(), price * 100, idCard, userName, cardtype);
                    }

                } else {
                    switch (mode) {
                        case Mode.MODE_WX:
                            Map<String, String> map_wx = new HashMap<>();
                            // Type 0 skips the timeout check and tags the payment with extra "1".
                            // All other types are refused once isOut is set and are otherwise
                            // tagged "2".
                            if (type == 0) {
                                map_wx.put("type", "1");
                                BeeCloudUtils.WXPayment(this, name, price * 100, bcPayCallBack, order, map_wx);
                            } else {
                                if (isOut) {
                                    WinToast.toast(this, R.string.timeout);
                                } else {
                                    map_wx.put("type", "2");
                                    BeeCloudUtils.WXPayment(this, name, price * 100, bcPayCallBack, order, map_wx);
                                }
                            }
                            break;
                        case Mode.MODE_ALI:
                            Map<String, String> map_ali = new HashMap<>();
                            if (type == 0) {
                                map_ali.put("type", "1");
                                BeeCloudUtils.AliPayment(this, name, price * 100, bcPayCallBack, order, map_ali);
                            } else {
                                if (isOut) {
                                    WinToast.toast(this, R.string.timeout);
                                } else {
                                    map_ali.put("type", "2");
                                    BeeCloudUtils.AliPayment(this, name, price * 100, bcPayCallBack, order, map_ali);
                                }
                            }
                            break;
                        default:
                            WinToast.toast(this, "请选择支付方式");
                            break;
                    }
                }
                break;
        }
    }


    /**
     * Only success has an effect: it returns result code 10 and closes the screen.
     */
    private BCPayCallBack bcPayCallBack = new BCPayCallBack() {
        @Override
        public void success(String transactionid) {
            Intent intent = new Intent();
            setResult(10, intent);
            finish();
        }

        @Override
        public void unknown(String msg) {

        }

        @Override
        public void fall(String error) {

        }

        @Override
        public void cancel(String tansactionId) {

        }
    };

    @Override
    public void onSuccess(Object result, String type) {
        super.onSuccess(result, type);
        // An "order" result replaces the current order and starts payment at once with the current
        // channel, tagged "3".
        if (type.equals("order")) {
            order = (String) result;
            switch (mode) {
                case Mode.MODE_WX:
                    Map<String, String> map_wx = new HashMap<>();
                    map_wx.put("type", "3");
                    BeeCloudUtils.WXPayment(this, name, price * 100, bcPayCallBack, order, map_wx);
                    break;
                case Mode.MODE_ALI:
                    Map<String, String> map_ali = new HashMap<>();
                    map_ali.put("type", "3");
                    BeeCloudUtils.AliPayment(this, name, price * 100, bcPayCallBack, order, map_ali);
                    break;
                default:
                    WinToast.toast(this, "请选择支付方式");
                    break;
            }
        } else {
            mLlTime.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            // Any other tag is read as a remaining time. A negative value marks the order as timed
            // out without starting a countdown.
            long time = (long) result;
            if (time < 0) {
                mTvTime.setText(R.string.timeout);
                isOut = true;
            } else {
                // The countdown runs from the remaining time with a 1000 interval argument and
                // updates mTvTime. When it finishes, it sets isOut and shows the timeout text.
                timeCount = new TimeCount(time, 1000, mTvTime);
                timeCount.setOnFinishSelect(new TimeCount.onFinishSelect() {
                    @Override
                    public void finish() {
                        isOut = true;
                        mTvTime.setText(R.string.timeout);
                    }
                });
                timeCount.start();
            }
        }
    }

    private interface Mode {
        int MODE_WX = 1;
        int MODE_ALI = 2;
    }

    /**
     * The checks run in order — name present, ID present, ID accepted by IdcardUtils — and stop at
     * the first failure with a toast. The entered values are stored in fields for the member-card
     * request.
     */
    private boolean validate() {
        userName = mEditName.getText().toString();
        idCard = mEditPosition.getText().toString();
        if (StringUtils.isEmpty(userName)) {
            WinToast.toast(this, "请输入姓名");
        } else if (StringUtils.isEmpty(idCard)) {
            WinToast.toast(this, "请输入身份证号");
        } else if (!IdcardUtils.validateCard(idCard)) {
            WinToast.toast(this, "请输入正确的身份证号");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onError() {
        super.onError();
    }
}
