/*
 * Shows one fixed list of options loaded from a string array and returns the tapped option's name
 * to the caller. The 'type' extra, 2 by default, picks the title and array in initData and the
 * result code on click: 1 for treatment methods, 2 for screening diagnoses and 3 for service
 * types.
 */
package com.melbelio.patient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.ChoiceCommonAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.bean.Pastdisease;
import com.melbelio.patient.config.Constants;

import java.util.ArrayList;
import java.util.List;

public class ChoiceCommonActivity extends BaseAppCompatActivity {
    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;
    private ListView mListView;
    /**
     * Filled once in initData. The adapter holds this same instance, so click positions index it
     * directly.
     */
    private List<Pastdisease> pastdiseaseList = new ArrayList<>();
    private ChoiceCommonAdapter adapter;
    /**
     * 2 applies both before initView reads the extra and when the extra is absent.
     */
    private int type = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_medicalhistory;
    }

    @Override
    public void initView() {
        type = getIntent().getIntExtra("type", 2);
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.list_medical);
        adapter = new ChoiceCommonAdapter(this, pastdiseaseList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // The chosen name goes back under the 'list' extra. Types 1 and 2 both use
                // SCREENING_CODE and type 3 uses SERVICETYPE_CODE; any other type finishes without
                // setting a result.
                intent.putExtra("list", pastdiseaseList.get(i).getName());
                if (type == 1)
                    setResult(Constants.SCREENING_CODE, intent);
                if (type == 2)
                    setResult(Constants.SCREENING_CODE, intent);
                if (type == 3)
                    setResult(Constants.SERVICETYPE_CODE, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Ids are 1-based array positions, so the first entry gets 1. A type outside 1 to 3 leaves
        // the list empty and the title unset. This relies on initView having already created
        // adapter.
        if (1 == type) {
            mTvTitle.setText("治疗方式");
            String[] contraception = getResources().getStringArray(R.array.zlfs);
            for (int i = 0; i < contraception.length; i++) {
                Pastdisease pastdisease = new Pastdisease();
                pastdisease.setName(contraception[i]);
                pastdisease.setPastdiseaseid(i + 1);
                pastdiseaseList.add(pastdisease);
            }
        }
        if (2 == type) {
            mTvTitle.setText("筛查诊断");
            String[] contraception = getResources().getStringArray(R.array.screening);
            for (int i = 0; i < contraception.length; i++) {
                Pastdisease pastdisease = new Pastdisease();
                pastdisease.setName(contraception[i]);
                pastdisease.setPastdiseaseid(i + 1);
                pastdiseaseList.add(pastdisease);
            }
        }
        if (3 == type) {
            mTvTitle.setText("服务类型");
            String[] contraception = getResources().getStringArray(R.array.servicetype);
            for (int i = 0; i < contraception.length; i++) {
                Pastdisease pastdisease = new Pastdisease();
                pastdisease.setName(contraception[i]);
                pastdisease.setPastdiseaseid(i + 1);
                pastdiseaseList.add(pastdisease);
            }
        }
        // Pushes the filled list to the adapter, which was created empty in initView.
        adapter.setNotifyDataSetChanged(pastdiseaseList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }


}
