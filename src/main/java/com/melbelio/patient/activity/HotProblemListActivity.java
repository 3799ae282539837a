/*
 * Lists hot-problem categories loaded from the server. initView finds the title bar and the
 * ListView, and initData attaches an adapter over an empty list, shows the loading view and starts
 * CategoryListRequest2 with this activity as its callback. On success the result replaces the
 * adapter's data. On success and on error the loading view is dismissed.
 */
package com.melbelio.patient.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.HotProblemListAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.bean.Category2;
import com.melbelio.patient.http.CategoryListRequest2;
import com.melbelio.patient.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class HotProblemListActivity extends BaseAppCompatActivity{

    private LinearLayout mLlBack;
    private View mTitleView;
    private TextView mTvTitle;
    private ListView listProblem;
    /**
     * Empty at first. The adapter is built over it, and later data comes through
     * setNotifyDataSetChanged.
     */
    private List<Category2> categoryList = new ArrayList<>();
    private HotProblemListAdapter mHotProblemListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_hotproblemlist;
    }

    @Override
    public void initView() {
        initTitleView();
    }

    @Override
    public void initData() {
        // The adapter must exist before the request starts, because onSuccess calls it.
        // listProblem must already have been found by initView.
        mHotProblemListAdapter = new HotProblemListAdapter(this,categoryList);
        listProblem.setAdapter(mHotProblemListAdapter);
        LoadingView.show(this);
        CategoryListRequest2.request(this);
    }

    private void initTitleView(){
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.hot_problem);

        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);

        listProblem = (ListView) findViewById(R.id.list_comm);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(Object result,String type) {
        super.onSuccess(result,type);
        // The result is cast without checking type, so this relies on CategoryListRequest2 being
        // the only request that reports back here.
        List<Category2> category2s = (List<Category2>) result;
        mHotProblemListAdapter.setNotifyDataSetChanged(category2s);
        LoadingView.dismisss();
    }

    @Override
    public void onError() {
        super.onError();
        // Dismissing on error too keeps the loading view from staying up after a failed load.
        LoadingView.dismisss();
    }
}
