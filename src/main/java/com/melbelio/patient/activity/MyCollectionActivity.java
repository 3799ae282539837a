/*
 * Shows a paged list with pull-to-refresh of either the user's followed doctors (type 0) or liked
 * articles (any other type). The intent's type picks both the title and the request,
 * CollectDoctorListRequest or CollectCircleListRequest, which is sent with the user id, a page
 * size of 10 and pageNumber. A header pull reloads page 1 and replaces the list, and a footer pull
 * asks for the next page and appends it. isDown tells onSuccess and onError which of the two is in
 * flight.
 */
package com.melbelio.patient.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.MyCollectionAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Collection;
import com.melbelio.patient.http.CollectCircleListRequest;
import com.melbelio.patient.http.CollectDoctorListRequest;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.LoadingView;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 *@Description 我的关注列表
 */

public class MyCollectionActivity extends BaseAppCompatActivity {
    private View mTitleView;
    private TextView mTvTitle, mTvRight;
    private LinearLayout mLlBack;
    private ListView mListCollect;
    private List<Collection> collections = new ArrayList<>();
    private PullToRefreshView refresh;
    /**
     * True while a footer (next-page) load is pending, false for the first load and for header
     * reloads. It keeps its value until the next pull changes it.
     */
    private boolean isDown;
    private MyCollectionAdapter mMyCollectionAdapter;
    private View emptyView;  //空数据显示的布局
    private int pageNumber = 1;
    private int pageSize = 10;//默认的条数
    /**
     * 0 selects doctors and any other value selects articles. onSuccess has a parameter with the
     * same name that hides this field inside it.
     */
    private int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_mycollection;
    }

    @Override
    public void initView() {
        initTitleView();
    }

    private void initTitleView() {
        type = getIntent().getIntExtra("type",0);
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        if(type == 0){
            mTvTitle.setText("我关注的医生");
        }else {
            mTvTitle.setText("我点赞的文章");
        }
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);

        mListCollect = (ListView) findViewById(R.id.list_collection);
        mMyCollectionAdapter = new MyCollectionAdapter(this, collections,type);
        mListCollect.setAdapter(mMyCollectionAdapter);
        refresh = (PullToRefreshView) findViewById(R.id.refresh);
        refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A header refresh always restarts from page 1, so its result replaces the list.
                pageNumber = 1;
                isDown = false;
                LoadingView.show(MyCollectionActivity.this);
                if(type == 0){
                    CollectDoctorListRequest.request(MyCollectionActivity.this,MyApplication.getUserInfo().getUserid(),pageSize,pageNumber);
                }else {
                    CollectCircleListRequest.request(MyCollectionActivity.this,MyApplication.getUserInfo().getUserid(),pageSize,pageNumber);
                }
            }
        });
        refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The page number is advanced before the request is sent. An error undoes it
                // (onError), so the next footer load asks for the same page again.
                pageNumber++;
                isDown = true;
                LoadingView.show(MyCollectionActivity.this);
                if(type == 0){
                    CollectDoctorListRequest.request(MyCollectionActivity.this,MyApplication.getUserInfo().getUserid(),pageSize,pageNumber);
                }else {
                    CollectCircleListRequest.request(MyCollectionActivity.this,MyApplication.getUserInfo().getUserid(),pageSize,pageNumber);
                }
            }
        });
        refresh.setLastUpdated(getString(R.string.update_date) + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
        emptyView = findViewById(R.id.view_nodata);
        // Hidden until the first response, when onSuccess hands it to the ListView as its empty
        // view.
        emptyView.setVisibility(View.GONE);
        TextView mTvEmpty = (TextView) emptyView.findViewById(R.id.tv_title);
        mTvEmpty.setText(R.string.no_collection);
    }

    @Override
    public void initData() {
        // The first load runs with isDown still false, so its result replaces the list.
        LoadingView.show(this);
        if(type == 0){
            CollectDoctorListRequest.request(this,MyApplication.getUserInfo().getUserid(),pageSize,pageNumber);
        }else {
            CollectCircleListRequest.request(this,MyApplication.getUserInfo().getUserid(),pageSize,pageNumber);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
        }
    }

    @Override
    public void onSuccess(Object result, String type) {
        if (isDown) {
            List<Collection> list = (List<Collection>) result;
            // An empty page means nothing more is left to load, and the toast says so.
            if (list.size() == 0) {
                WinToast.toast(MyCollectionActivity.this, R.string.loadall);
            }
            collections.addAll(list);
        } else {
            // A reload swaps in the returned list and stamps the update time.
            collections = (List<Collection>) result;
            refresh.setLastUpdated(getString(R.string.update_date) + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
        }
        mListCollect.setEmptyView(emptyView);
        mMyCollectionAdapter.setNotifyDataSetChanged(collections);
        LoadingView.dismisss();
        // Both refresh indicators are stopped, since either pull may have started the request.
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
