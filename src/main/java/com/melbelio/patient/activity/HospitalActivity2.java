/*
 * Shows a loading view, requests the nearby hospital list, and on success fills a plain text list
 * with the hospital names in list order. The hospitals field keeps that same order, so the
 * position of a tapped row indexes straight into it to build the result. An error only dismisses
 * the loading view and leaves the list as it was.
 */
package com.melbelio.patient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.bean.Hospital2;
import com.melbelio.patient.http.HospitalList2Request;
import com.melbelio.patient.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a hospital near the user for an invited operation; returns resultCode 1001 with "id" and
 * "name".
 */
public class HospitalActivity2 extends BaseAppCompatActivity {
    private ListView listHospital;
    private View emptyView;
    /**
     * Replaced wholesale by the request result; it starts empty and no adapter is set, so there
     * are no rows to tap before loading.
     */
    private List<Hospital2> hospitals = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_medicalhistory;
    }

    @Override
    public void initView() {
        View titleView = findViewById(R.id.view_title);
        ((TextView) titleView.findViewById(R.id.text_title)).setText("选择医院");
        LinearLayout llBack = (LinearLayout) titleView.findViewById(R.id.ll_back);
        llBack.setVisibility(View.VISIBLE);
        llBack.setOnClickListener(this);
        listHospital = (ListView) findViewById(R.id.list_medical);
        listHospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position matches hospitals because the adapter's names were built from that list
                // in the same order.
                intent.putExtra("id", hospitals.get(position).getId());
                intent.putExtra("name", hospitals.get(position).getName());
                // The caller reads resultCode 1001, not RESULT_OK; the back button closes the
                // screen with no result set.
                setResult(1001, intent);
                finish();
            }
        });
        emptyView = findViewById(R.id.view_nodata);
        ((TextView) emptyView.findViewById(R.id.tv_title)).setText("附近暂无可选医院");
    }

    @Override
    public void initData() {
        LoadingView.show(this);
        HospitalList2Request.request(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }

    @Override
    public void onSuccess(Object result, String type) {
        LoadingView.dismisss();
        hospitals = (List<Hospital2>) result;
        List<String> names = new ArrayList<>();
        for (Hospital2 hospital : hospitals) {
            names.add(hospital.getName());
        }
        listHospital.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Attached after the adapter is set, so an empty result shows the no-hospital message in
        // place of the list.
        listHospital.setEmptyView(emptyView);
    }

    @Override
    public void onError() {
        LoadingView.dismisss();
    }
}
