/*
 * Lets the user pick a hospital from a list and hands the choice back to the calling screen.
 * initView sets up the title bar, the list with its adapter, and a hidden empty-state view.
 * initData shows a loading dialog and starts HospitalListScreeing.request, whose reply arrives in
 * onSuccess or onError. A tap on a row comes back through the adapter's select callback, which
 * closes the screen with the result.
 */
package com.melbelio.patient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.HosptalListAdapter2;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.bean.Hospital;
import com.melbelio.patient.config.Constants;
import com.melbelio.patient.http.HospitalListScreeing;
import com.melbelio.patient.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:选择预约医院
 */

public class ReservationHospitalActivity extends BaseAppCompatActivity {


    private ListView listHospital;


    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;


    /**
     * Backing list given to the adapter when it is built; it stays empty until the request
     * replies.
     */
    private List<Hospital> hospitalList = new ArrayList<>();
    private HosptalListAdapter2 mHosptalListAdapter2;
    private View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_medicalhistory;
    }

    @Override
    public void initView() {

        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.reservation_hospital);

        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);



        listHospital = (ListView) findViewById(R.id.list_medical);
        mHosptalListAdapter2 = new HosptalListAdapter2(this,hospitalList);
        listHospital.setAdapter(mHosptalListAdapter2);
        mHosptalListAdapter2.setOnSelectItem(new HosptalListAdapter2.OnSelectItem() {
            @Override
            public void select(String id, String name) {
                Intent intent = new Intent();
                intent.putExtra("name",name);
                intent.putExtra("id",id);
                // Result code HOSPITAL_CODE and the "name" and "id" extras are what the calling
                // activity reads, so they must stay in step with it.
                setResult(Constants.HOSPITAL_CODE,intent);
                finish();
            }
        });
        emptyView = findViewById(R.id.view_nodata);
        // Kept hidden until onSuccess attaches it to the list, so the no-hospital message does not
        // show while loading.
        emptyView.setVisibility(View.GONE);
        TextView tvTitle = (TextView) emptyView.findViewById(R.id.tv_title);
        tvTitle.setText("抱歉，该地区暂无筛查服务医院");
    }

    @Override
    public void initData() {
        LoadingView.show(this);
        HospitalListScreeing.request(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.ll_back:
                finish();
                break;

        }
    }

    @Override
    public void onSuccess(Object result, String type) {
        super.onSuccess(result, type);
        // Attaching the empty view only once data has arrived means ListView shows the message
        // only for a real reply that holds zero hospitals.
        listHospital.setEmptyView(emptyView);
        // Unchecked cast: this relies on the request delivering a List of Hospital as its result.
        List<Hospital> hospitals = (List<Hospital>) result;
        mHosptalListAdapter2.setNotifyDataSetChanged(hospitals);
        LoadingView.dismisss();
    }

    @Override
    public void onError() {
        super.onError();
        // Only the loading dialog closes here; the list keeps whatever it showed before.
        LoadingView.dismisss();
    }
}
