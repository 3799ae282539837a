/*
 * Shows the past-disease list loaded from the server and lets the user tick entries, starting with
 * those named in the comma-separated "list" extra. initData starts PastDiseaseRequest, and
 * onSuccess marks the matching names and refreshes the adapter. Back joins the ticked names into
 * one comma-separated string and returns it to the caller.
 */
package com.melbelio.patient.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.PastDiseaseAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.bean.Pastdisease;
import com.melbelio.patient.config.Constants;
import com.melbelio.patient.http.PastDiseaseRequest;
import com.melbelio.patient.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 既往病史
 */

public class MedicalHistoryActivity extends BaseAppCompatActivity {
    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;
    private ListView mListView;
    private PastDiseaseAdapter adapter;
    private List<Pastdisease> pastdiseaseList = new ArrayList<>();
    /**
     * Comma-separated names received from the caller, used only to preselect entries once the list
     * has loaded.
     */
    private String pastdisease = "";
    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_medicalhistory;
    }

    @Override
    public void initView() {
        pastdisease = getIntent().getStringExtra("list");
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.medicalhistory);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.list_medical);
        // The adapter starts on an empty list and is given the loaded one in onSuccess.
        adapter = new PastDiseaseAdapter(this,pastdiseaseList);
        mListView.setAdapter(adapter);

    }

    @Override
    public void initData() {
        LoadingView.show(this);
        PastDiseaseRequest.request(MedicalHistoryActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < pastdiseaseList.size(); i++) {
                    if(pastdiseaseList.get(i).isSelect()){
                        stringBuffer.append(pastdiseaseList.get(i).getName()+",");
                    }
                }
                String list = stringBuffer.toString();
                Log.i("stringBuffer-----------",list);
                Intent intent = new Intent();
                // Each name was appended with a trailing comma, which is cut off here: ticked A
                // and B build "A,B," and return "A,B". With nothing ticked, an empty string is
                // returned.
                if(list.length()>0){
                    intent.putExtra("list",list.substring(0,list.length()-1));
                }else {
                    intent.putExtra("list",list);
                }
                // Result code MEDICAL_CODE carries the selection back to the caller.
                setResult(Constants.MEDICAL_CODE,intent);
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(Object result, String type) {
        super.onSuccess(result, type);
        // The loaded list replaces the field, so back reads the ticked state from these objects.
        pastdiseaseList = (List<Pastdisease>) result;
        // Matching is by exact name against each split piece, so "A,B" ticks A and B, but a piece
        // with surrounding spaces matches nothing.
        String[] split = pastdisease.split(",");
        for (int i = 0; i < pastdiseaseList.size(); i++) {
            for (int j = 0; j < split.length; j++) {
                if(pastdiseaseList.get(i).getName().equals(split[j])){
                    pastdiseaseList.get(i).setSelect(true);
                }
            }
        }
        adapter.setNotifyDataSetChanged(pastdiseaseList);
        LoadingView.dismisss();
    }

    @Override
    public void onError() {
        super.onError();
        LoadingView.dismisss();
    }
}
