/*
 * Shows a paged list of experts loaded through ExpertList3Request, with pull-down to reload from
 * page one and pull-up to fetch the next page. The isDown flag, set just before each request,
 * tells onSuccess whether to append the page or replace the list, and tells onError whether to
 * undo the page increment. Both callbacks dismiss the loading view and end both refresh
 * indicators.
 */
package com.melbelio.patient.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.ExpertsListAdapter2;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.bean.Experts;
import com.melbelio.patient.http.ExpertList3Request;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.LoadingView;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class DoctorActivity extends BaseAppCompatActivity {
    private LinearLayout mLlBack;
    private TextView mTvTitle;
    private View mTitleView;
    private ListView mListView;
    private ExpertsListAdapter2 mExpertsListAdapter;
    private PullToRefreshView refresh;
    /**
     * 1-based page index sent with each request; a footer pull increments it first and onError
     * decrements it again.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * True while the pending request fetches a next page; both callbacks read it to choose between
     * append and replace.
     */
    private boolean isDown = false;
    private List<Experts> expertsList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_livelist;
    }

    @Override
    public void initView() {
        initTitleView();
    }

    private void initTitleView() {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText("专家在线");
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.list_reply);
        refresh = (PullToRefreshView) findViewById(R.id.refresh);
        refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A header pull resets paging so the reply replaces the list instead of being
                // appended.
                pageNumber = 1;
                isDown = false;
                LoadingView.show(DoctorActivity.this);
                ExpertList3Request.request(DoctorActivity.this, pageSize, pageNumber);
            }
        });
        refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Advanced before the call so the request asks for the following page.
                pageNumber++;
                isDown = true;
                LoadingView.show(DoctorActivity.this);
                ExpertList3Request.request(DoctorActivity.this, pageSize, pageNumber);
            }
        });
        refresh.setLastUpdated(getString(R.string.update_date) +
                DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
        mExpertsListAdapter = new ExpertsListAdapter2(this, expertsList);
        mListView.setAdapter(mExpertsListAdapter);
    }

    @Override
    public void initData() {
        isDown = false;
        LoadingView.show(this);
        // The first load uses page 1, the field's initial value, and replaces the list.
        ExpertList3Request.request(this, pageSize, pageNumber);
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
        if (isDown) {
            // Appended page; an empty page means nothing more to load, which is shown as a toast
            // while the list stays unchanged.
            List<Experts> list = (List<Experts>) result;
            if (list.size() == 0) {
                WinToast.toast(this, R.string.loadall);
            }
            expertsList.addAll(list);
        } else {
            // The field now refers to the returned list, which is why the adapter is handed the
            // field again on the next line.
            expertsList = (List<Experts>) result;
            refresh.setLastUpdated("更新于：" + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
        }
        mExpertsListAdapter.setNotifyDataSetChanged(expertsList);
        LoadingView.dismisss();
        // Both completion calls run whichever gesture started the request, so neither indicator
        // stays spinning.
        refresh.onFooterRefreshComplete();
        refresh.onHeaderRefreshComplete();
    }

    @Override
    public void onError() {
        LoadingView.dismisss();
        refresh.onFooterRefreshComplete();
        refresh.onHeaderRefreshComplete();
        if (isDown) {
            // Undoes the footer-pull increment so the next pull asks for the same page again; a
            // failed fetch of page 3 leaves pageNumber at 2.
            pageNumber--;
        }
    }
}
