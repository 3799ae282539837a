/*
 * Shows a checklist built from one of four string-array resources, chosen by the "type" extra, and
 * hands the ticked entries back to the caller as one comma-joined string. initView reads the
 * incoming comma-joined selection and binds the adapter to pastdiseaseList. initData then fills
 * that list and marks each entry whose text exactly matches a token of the incoming selection.
 * Pressing back in onClick collects every entry whose select flag is set and sets a result whose
 * code depends on the same type, then closes the screen.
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

import java.util.ArrayList;
import java.util.List;

public class ContraceptionActivity extends BaseAppCompatActivity {
    private LinearLayout mLlBack;
    private TextView mTvTitle;
    private View mTitleView;
    private ListView mListView;
    private PastDiseaseAdapter adapter;
    /**
     * One list instance is shared by the adapter, initData (which fills it) and onClick (which
     * reads the select flags), so all three see the same entries.
     */
    private List<Pastdisease> pastdiseaseList = new ArrayList<>();
    /**
     * Comma-joined names chosen earlier, for example "A,B"; initData splits it to preselect
     * matching entries.
     */
    private String contracep = "";
    /**
     * Selects resource array, title and result code together: 0, 1, 2 or 3; any other value builds
     * no entries and sets no result code.
     */
    private int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_medicalhistory;
    }

    @Override
    public void initView() {
        // Replaces the "" default with the extra, and initData calls split on it, so callers are
        // expected to pass "list".
        contracep = getIntent().getStringExtra("list");
        type = getIntent().getIntExtra("type", 0);
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.list_medical);
        // The adapter is given the same list object that initData later fills, so the rows shown
        // are exactly the entries added there.
        adapter = new PastDiseaseAdapter(this, pastdiseaseList);
        mListView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        if (type == 0) {
            mTvTitle.setText(R.string.contraception);
            // Tokens are compared with equals, so text must match the resource entry exactly; for
            // "A, B" the second token is " B" and would not match "B".
            String[] contraceptions = contracep.split(",");

            String[] contraception = getResources().getStringArray(R.array.contraception);
            for (int i = 0; i < contraception.length; i++) {
                Pastdisease pastdisease = new Pastdisease();
                pastdisease.setName(contraception[i]);
                // Ids are 1-based positions in the resource array, so the third entry gets id 3.
                pastdisease.setPastdiseaseid(i + 1);
                // Scans every incoming token; a duplicate token only sets the same flag again.
                for (int j = 0; j < contraceptions.length; j++) {

                    if (contraception[i].equals(contraceptions[j])) {
                        pastdisease.setSelect(true);
                    }
                }
                pastdiseaseList.add(pastdisease);
            }
        }
        // Same build as type 0, using the family-history array and title; only one of the four
        // branches can match a given type.
        if (1 == type) {
            mTvTitle.setText(R.string.family_history);
            String[] contraceptions = contracep.split(",");

            String[] contraception = getResources().getStringArray(R.array.family);
            for (int i = 0; i < contraception.length; i++) {
                Pastdisease pastdisease = new Pastdisease();
                pastdisease.setName(contraception[i]);
                pastdisease.setPastdiseaseid(i + 1);
                for (int j = 0; j < contraceptions.length; j++) {
                    if (contraception[i].equals(contraceptions[j])) {
                        pastdisease.setSelect(true);
                    }
                }
                pastdiseaseList.add(pastdisease);
            }
        }
        // Same build for type 2, with the screening array and a literal title.
        if (2 == type) {
            mTvTitle.setText("筛查诊断");
            String[] contraceptions = contracep.split(",");
            String[] contraception = getResources().getStringArray(R.array.screening);
            for (int i = 0; i < contraception.length; i++) {
                Pastdisease pastdisease = new Pastdisease();
                pastdisease.setName(contraception[i]);
                pastdisease.setPastdiseaseid(i + 1);
                for (int j = 0; j < contraceptions.length; j++) {
                    if (contraception[i].equals(contraceptions[j])) {
                        pastdisease.setSelect(true);
                    }
                }
                pastdiseaseList.add(pastdisease);
            }
        }
        // Same build for type 3, with the service-type array and a literal title.
        if (3 == type) {
            mTvTitle.setText("服务类型");
            String[] contraceptions = contracep.split(",");

            String[] contraception = getResources().getStringArray(R.array.servicetype);
            for (int i = 0; i < contraception.length; i++) {
                Pastdisease pastdisease = new Pastdisease();
                pastdisease.setName(contraception[i]);
                pastdisease.setPastdiseaseid(i + 1);
                for (int j = 0; j < contraceptions.length; j++) {
                    if (contraception[i].equals(contraceptions[j])) {
                        pastdisease.setSelect(true);
                    }
                }
                pastdiseaseList.add(pastdisease);
            }
        }
        // Pushes the filled list to the adapter after whichever branch ran, so the rows refresh
        // once.
        adapter.setNotifyDataSetChanged(pastdiseaseList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Appends "name," for each ticked entry in list order; ticks on A and C give
                // "A,C," before the trailing comma is cut.
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < pastdiseaseList.size(); i++) {
                    if (pastdiseaseList.get(i).isSelect()) {
                        stringBuffer.append(pastdiseaseList.get(i).getName() + ",");
                    }
                }
                String list = stringBuffer.toString();
                Log.i("stringBuffer-----------", list);
                Intent intent = new Intent();
                // The final comma is cut only when something was ticked; with nothing ticked the
                // extra is the empty buffer text.
                if (list.length() > 0) {
                    intent.putExtra("list", list.substring(0, list.length() - 1));
                } else {
                    intent.putExtra("list", list);
                }
                // The result code tells the caller which picker answered, while the extra key
                // "list" is the same for all four.
                if (type == 0) {
                    setResult(Constants.CONTRACEPTION_CODE, intent);
                }
                if (type == 1) {
                    setResult(Constants.FAMILY_CODE, intent);
                }
                if (type == 2) {
                    setResult(Constants.SCREENING_CODE, intent);
                }
                if (type == 3) {
                    setResult(Constants.SERVICETYPE_CODE, intent);
                }
                // Closing the screen here returns to the previous one carrying the result set
                // above.
                finish();
                break;
        }
    }
}
