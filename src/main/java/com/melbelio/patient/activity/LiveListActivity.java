/*
 * Shows a paged list of live broadcasts in a pull-to-refresh ListView. Every load calls
 * LiveListRequest with the fixed argument 2, pageSize and pageNumber. A pull-down resets to page 1
 * and replaces the list, while a footer load increments the page and appends. isDown records which
 * kind of load is pending, so onSuccess knows whether to append or replace. Responses of type "1"
 * leave the list untouched but still end the loading indicators.
 */
package com.melbelio.patient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.LiveListAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.bean.Live;
import com.melbelio.patient.http.LiveListRequest;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.view.LoadingView;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表
 */
public class LiveListActivity extends BaseAppCompatActivity {

    private ListView mListView;

    private TextView mTvTitle;
    private LinearLayout mLlBack;
    private View mTitleView,headView;
    private LiveListAdapter mLiveListAdapter;
    private PullToRefreshView refresh;
    private ImageView mHeadIvLive;
    private TextView mHeadTvLive,mHeadTvTitle;

    /**
     * pageNumber is the page most recently requested, starting at 1, with 10 items per page.
     */
    private int pageNumber = 1,pageSize = 10;
    /**
     * True while the pending request is a next-page load, false for the first load or a pull-down.
     */
    private boolean isDown = false;
    private List<Live> lives1 = new ArrayList<>();
    private List<Live> lives2 = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_livelist;
    }

    @Override
    public void initView() {

        initTitleView();
    }


    private void initTitleView(){

        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView)mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText("直播");
        mLlBack = (LinearLayout)mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mListView = (ListView)findViewById(R.id.list_reply);

        refresh = (PullToRefreshView)findViewById(R.id.refresh);
        refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Resetting to page 1 and clearing isDown makes onSuccess replace the list instead
                // of appending to it.
                pageNumber = 1;
                isDown = false;
                LoadingView.show(LiveListActivity.this);
                LiveListRequest.request(LiveListActivity.this,2,pageSize,pageNumber);
            }
        });
        refresh.setFooterRefreshDisable();
        refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The counter is raised before the request, so after the first page the next
                // footer load asks for page 2.
                pageNumber = pageNumber + 1;
                isDown = true;
                LoadingView.show(LiveListActivity.this);
                LiveListRequest.request(LiveListActivity.this,2,pageSize,pageNumber);
            }
        });
        refresh.setLastUpdated(getString(R.string.update_date)+ DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));


        // The adapter starts on lives2, which onSuccess later either appends to or replaces.
        mLiveListAdapter = new LiveListAdapter(this,lives2);
        mListView.setAdapter(mLiveListAdapter);

    }

    @Override
    public void initData() {
        LoadingView.show(this);
        LiveListRequest.request(this,2,pageSize,pageNumber);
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

        // A response of type "1" skips the list update entirely.
        if(!type.equals("1")){

            if (isDown) {
                List<Live> lives = (List<Live>) result;
                // Appends the new page to the existing rows, so with 10 per page the second load
                // leaves 20 rows.
                lives2.addAll(lives);
                mLiveListAdapter.setNotifyDataSetChanged(lives2);
            } else {
                // A fresh load swaps in the result list, and only this path updates the
                // last-updated time.
                lives2 = (List<Live>) result;
                mLiveListAdapter.setNotifyDataSetChanged(lives2);
                refresh.setLastUpdated(getString(R.string.update_date)+DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
            }
        }

        // Runs for every success type, so the loading view and pull animations always end.
        LoadingView.dismisss();
        refresh.onFooterRefreshComplete();
        refresh.onHeaderRefreshComplete();
    }

    @Override
    public void onError() {
        // On failure the page counter keeps any increment made by the footer listener, and the
        // list is unchanged.
        LoadingView.dismisss();
        refresh.onFooterRefreshComplete();
        refresh.onHeaderRefreshComplete();
    }
}
