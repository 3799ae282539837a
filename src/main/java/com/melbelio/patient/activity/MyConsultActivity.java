/*
 * Shows the signed-in user's consultations as a paged list with pull-down refresh and pull-up
 * loading. initView wires the title bar, list, adapter and both pull listeners, then initData
 * fetches page 1. Every request, first or later, reports back through onSuccess or onError. The
 * isDown flag and pageNumber are shared between the listeners and those callbacks: isDown decides
 * whether a result replaces the list or is appended, and pageNumber is rolled back when a pull-up
 * fails.
 */
package com.melbelio.patient.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.MyConsultAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Consult;
import com.melbelio.patient.http.ConsultListRequest;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.LoadingView;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyConsultActivity extends BaseAppCompatActivity {
    private View mTitleView;
    private LinearLayout mLlBack;
    private TextView mTvTitle;
    private ListView mListReply;
    private PullToRefreshView refresh;
    private List<Consult> consultList = new ArrayList<>();
    private MyConsultAdapter mMyConsultAdapter;
    /**
     * True while a next-page request is outstanding. It starts false, so the first load from
     * initData replaces the list.
     */
    private boolean isDown;
    /**
     * 1-based page index sent with each request; after a fresh load the first pull-up asks for
     * page 2.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_myreply;
    }

    @Override
    public void initView() {
        initTitleView();
    }

    private void initTitleView() {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.myvisits);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);

        mListReply = (ListView) findViewById(R.id.list_reply);
        // The adapter starts on this empty list; later results reach it through
        // setNotifyDataSetChanged in onSuccess.
        mMyConsultAdapter = new MyConsultAdapter(this, consultList);
        mListReply.setAdapter(mMyConsultAdapter);

        refresh = (PullToRefreshView) findViewById(R.id.refresh);
        refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A pull-down always restarts from page 1, so a list grown to three pages is
                // rebuilt from the first.
                pageNumber = 1;
                isDown = false;
                LoadingView.show(MyConsultActivity.this);
                ConsultListRequest.request(MyConsultActivity.this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber,1,-1);
            }
        });

        refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The page is advanced before the request; a failed request steps it back
                // (onError), so the next pull-up asks for that page again.
                pageNumber++;
                isDown = true;
                LoadingView.show(MyConsultActivity.this);
                ConsultListRequest.request(MyConsultActivity.this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber,1,-1);

            }
        });

        refresh.setLastUpdated(getString(R.string.update_date) + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));

        emptyView = findViewById(R.id.view_nodata);
        // Hidden until onSuccess registers it as the list's empty view, so it cannot appear during
        // the first load.
        emptyView.setVisibility(View.GONE);
        ((TextView)emptyView.findViewById(R.id.tv_title)).setText(R.string.no_zixun);
    }


    @Override
    public void initData() {
        LoadingView.show(this);
        ConsultListRequest.request(this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber,1,-1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Object result, String type) {
        // The result is cast without a check, so the request must deliver a List of Consult. A
        // pull-up appends its page; any other load replaces the whole list.
        if (isDown) {
            List<Consult> list = (List<Consult>) result;
            // An empty page only shows the all-loaded toast; pageNumber stays advanced, so the
            // next pull-up asks for the page after it.
            if (list.size() == 0)
                WinToast.toast(this, R.string.loadall);
            consultList.addAll(list);
        } else {
            consultList = (List<Consult>) result;
            refresh.setLastUpdated(getString(R.string.update_date) + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
        }
        mListReply.setEmptyView(emptyView);
        mMyConsultAdapter.setNotifyDataSetChanged(consultList);
        LoadingView.dismisss();
        // Both gestures are closed because this callback does not branch on which one started the
        // load; the initial load from initData also ends here.
        refresh.onFooterRefreshComplete();
        refresh.onHeaderRefreshComplete();
    }

    @Override
    public void onError() {
        LoadingView.dismisss();
        refresh.onFooterRefreshComplete();
        refresh.onHeaderRefreshComplete();
        if (isDown) {
            pageNumber--;
        }
    }
}
