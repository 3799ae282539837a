/*
 * Lists the services returned by GetServiceRequest and offers a link that calls a fixed number.
 * initData shows the loading overlay and starts the request. Both onSuccess and onError dismiss
 * the overlay and reveal the phone link, which stays hidden until the request ends. Tapping the
 * link opens a dialog at the bottom whose confirm button places the call if CALL_PHONE has been
 * granted.
 */
package com.melbelio.patient.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.ChoiceServiceAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.bean.Services;
import com.melbelio.patient.http.GetServiceRequest;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.ActionTelPhoneDialog;
import com.melbelio.patient.view.CustomListView;
import com.melbelio.patient.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class ChoiceServiceActivity extends BaseAppCompatActivity {

    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;
    private CustomListView mCustomList;
    private ChoiceServiceAdapter mChoiceServiceAdapter;
    /**
     * Replaced by the result list in onSuccess and passed to the adapter, so the adapter then
     * works on that new list rather than this empty one.
     */
    private List<Services> servicesList=new ArrayList<>();
    private TextView mTvPhone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_choiceservice;
    }

    @Override
    public void initView() {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.choice_service);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mCustomList = (CustomListView) findViewById(R.id.custom_listview);
        mChoiceServiceAdapter=new ChoiceServiceAdapter(ChoiceServiceActivity.this,servicesList);
        mCustomList.setAdapter(mChoiceServiceAdapter);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        // Hidden until the service request ends, whether it succeeds or fails.
        mTvPhone.setVisibility(View.GONE);
        mTvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionTelPhoneDialog actionTelPhoneDialog=new ActionTelPhoneDialog(ChoiceServiceActivity.this);
                actionTelPhoneDialog.setTvTitle("10000000000");
                actionTelPhoneDialog.setQueRen("呼叫");
                actionTelPhoneDialog.setQuXiao("取消");
                actionTelPhoneDialog.setSelectListener(new ActionTelPhoneDialog.SelectListener() {
                    @Override
                    public void select() {
                        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:10000000000"));
                        // ACTION_CALL needs the CALL_PHONE runtime permission. Without it a toast
                        // asks the user to enable the permission and no call is started.
                        if (ActivityCompat.checkSelfPermission(ChoiceServiceActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            WinToast.toast(ChoiceServiceActivity.this,"请开启打电话权限");
                        }else {
                            startActivity(intent);
                        }
                    }
                });
                // The y offset is the decor height minus the bottom of the visible frame, which is
                // the strip covered by system windows at the bottom. With a 1920 px decor and a
                // visible bottom of 1794, the dialog is lifted 126 px.
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int winHeight = getWindow().getDecorView().getHeight();
                actionTelPhoneDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,winHeight- rect.bottom);
            }
        });
    }

    @Override
    public void initData() {
        LoadingView.show(this);
        GetServiceRequest.request(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
    @Override
    public void onSuccess(Object result, String type) {
        super.onSuccess(result, type);
        // type is not checked here; any success result is cast to a list of services.
        servicesList =(List<Services>) result;
        mChoiceServiceAdapter.setNotifyDataSetChanged(servicesList);
        LoadingView.dismisss();
        mTvPhone.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        super.onError();
        LoadingView.dismisss();
        // On failure the list keeps its current entries, but the phone link is still shown.
        mTvPhone.setVisibility(View.VISIBLE);
    }



}
