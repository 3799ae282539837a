/*
 * Shows the current user's medical-service list in a pull-to-refresh ListView backed by
 * VipServiceListAdapter. initData and the header refresh both call JyfwRequest with the user id,
 * and onSuccess replaces the whole list with the result before ending the loading indicators.
 * onError only ends the indicators. pageNumber and isDown are changed by the refresh listeners,
 * but the request sends only the user id.
 */
package com.melbelio.patient.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.VipServiceListAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.VipService;
import com.melbelio.patient.http.JyfwRequest;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.view.LoadingView;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 就医服务列表
 */
public class JyfwListActivity extends BaseAppCompatActivity{

    private ListView mListView;

    private TextView mTvTitle;
    private LinearLayout mLlBack;
    private View mTitleView;
    private VipServiceListAdapter mVipServiceListAdapter;
    private PullToRefreshView refresh;

    private int pageNumber = 1,pageSize = 10;
    private boolean isDown = false;

    private List<VipService> vipServiceList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_viplist;
    }

    @Override
    public void initView() {

        initTitleView();
    }


    private void initTitleView(){

        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView)mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText("就医服务");
        mLlBack = (LinearLayout)mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mListView = (ListView)findViewById(R.id.list_reply);

        refresh = (PullToRefreshView)findViewById(R.id.refresh);
        refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A pull-down resets the paging state to the first page before reloading.
                pageNumber = 1;
                isDown = false;
                LoadingView.show(JyfwListActivity.this);
                JyfwRequest.request(JyfwListActivity.this, MyApplication.getUserInfo().getUserid());
            }
        });
        refresh.setFooterRefreshDisable();
        refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Advances the page counter and marks a next-page load, then shows the loading
                // view.
                pageNumber = pageNumber + 1;
                isDown = true;
                LoadingView.show(JyfwListActivity.this);
            }
        });
        refresh.setLastUpdated(getString(R.string.update_date)+ DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));


        mVipServiceListAdapter = new VipServiceListAdapter(this,vipServiceList);
        mListView.setAdapter(mVipServiceListAdapter);

    }

    @Override
    public void initData() {
        LoadingView.show(this);
        JyfwRequest.request(this, MyApplication.getUserInfo().getUserid());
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

        // Empties the old list before the field is pointed at the result, and the adapter is then
        // handed the new list.
        vipServiceList.clear();
        vipServiceList = (List<VipService>) result;
        mVipServiceListAdapter.setNotifyDataSetChanged(vipServiceList);

        // Both header and footer animations are completed, since onSuccess does not track which
        // one started the load.
        LoadingView.dismisss();
        refresh.onFooterRefreshComplete();
        refresh.onHeaderRefreshComplete();
    }

    @Override
    public void onError() {
        // On failure the list keeps its current contents; only the indicators are cleared.
        LoadingView.dismisss();
        refresh.onFooterRefreshComplete();
        refresh.onHeaderRefreshComplete();
    }
}
