/*
 * Pages through the replies to the signed-in user's comments, ten per page, with pull-down refresh
 * and pull-up load-more. initView sets up the title bar, list, adapter and refresh listeners, and
 * initData requests page 1. All loads finish in onSuccess or onError. Those callbacks use the
 * isDown flag set by the gesture to pick append or replace, and share pageNumber with the
 * listeners so a failed pull-up is undone.
 */
package com.melbelio.patient.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.MyReplyAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.ReplyComment;
import com.melbelio.patient.http.ReplyCommentListRequest;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.LoadingView;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyReplyActivity extends BaseAppCompatActivity {
    private View mTitleView;
    private LinearLayout mLlBack;
    private TextView mTvTitle;
    private ListView mListReply;
    private PullToRefreshView refresh;
    private List<ReplyComment> replyCommentList = new ArrayList<>();
    private MyReplyAdapter mMyReplyAdapter;
    /**
     * Set true by a pull-up and false by a pull-down; initData relies on its false default to
     * replace the list.
     */
    private boolean isDown;
    private int pageNumber = 1;
    /**
     * Fixed page size passed with every request; changing it changes how many rows each pull-up
     * adds.
     */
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
        mTvTitle.setText(R.string.myreplay);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);

        mListReply = (ListView) findViewById(R.id.list_reply);
        // The adapter is created over the initial empty list; onSuccess later passes whatever list
        // is current.
        mMyReplyAdapter = new MyReplyAdapter(this, replyCommentList);
        mListReply.setAdapter(mMyReplyAdapter);

        refresh = (PullToRefreshView) findViewById(R.id.refresh);
        refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Starting over at page 1 means the replaced list holds only the first page of
                // replies.
                pageNumber = 1;
                isDown = false;
                LoadingView.show(MyReplyActivity.this);
                ReplyCommentListRequest.request(MyReplyActivity.this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber);
            }
        });

        refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Moves to the next page before asking for it; an error steps it back (onError).
                pageNumber++;
                isDown = true;
                LoadingView.show(MyReplyActivity.this);
                ReplyCommentListRequest.request(MyReplyActivity.this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber);

            }
        });

        refresh.setLastUpdated(getString(R.string.update_date) + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));

        emptyView = findViewById(R.id.view_nodata);
        // Stays hidden until onSuccess makes it the ListView's empty view.
        emptyView.setVisibility(View.GONE);
        ((TextView)emptyView.findViewById(R.id.tv_title)).setText(R.string.no_reply);
    }


    @Override
    public void initData() {
        LoadingView.show(this);
        ReplyCommentListRequest.request(this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber);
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
        if (isDown) {
            List<ReplyComment> list = (List<ReplyComment>) result;
            // For a pull-up, zero rows means nothing more to load: a toast is shown and nothing is
            // appended.
            if (list.size() == 0)
                WinToast.toast(this, R.string.loadall);
            replyCommentList.addAll(list);
        } else {
            // A reload swaps in the response list and refreshes the last-updated time; the cast
            // expects a List of ReplyComment.
            replyCommentList = (List<ReplyComment>) result;
            refresh.setLastUpdated(getString(R.string.update_date) + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
        }
        mListReply.setEmptyView(emptyView);
        // Passing the list again is needed because the replace branch leaves the adapter holding
        // the old list object.
        mMyReplyAdapter.setNotifyDataSetChanged(replyCommentList);
        LoadingView.dismisss();
        refresh.onFooterRefreshComplete();
        refresh.onHeaderRefreshComplete();
    }

    @Override
    public void onError() {
        LoadingView.dismisss();
        refresh.onFooterRefreshComplete();
        refresh.onHeaderRefreshComplete();
        // Only pull-ups roll the page back; after a failed pull-down pageNumber stays at 1.
        if (isDown) {
            pageNumber--;
        }
    }
}
