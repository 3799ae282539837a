/*
 * Shows the current user's own posts in a paged list that supports pull-down refresh and pull-up
 * loading. The first page is requested in initData, a header pull reloads page 1, and a footer
 * pull asks for the next page. Every response comes back through onSuccess or onError, which use
 * isDown to decide whether to replace or append to circleList. After each response both refresh
 * indicators are closed and the loading overlay is dismissed.
 */
package com.melbelio.patient.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.MyPostAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Circle;
import com.melbelio.patient.http.MypostRequest;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.LoadingView;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/*
 * 我发起的
 */
public class MySendActivity extends BaseAppCompatActivity {

    private ListView mListPost;
    private LinearLayout mLlBack;//左上角回退
    private MyPostAdapter mPostAdapter;
    private View mTitleView;
    private PullToRefreshView refresh;
    private TextView mTvTitle;
    /**
     * The adapter gets this list at construction, but onSuccess may replace the reference, so each
     * change is pushed to the adapter again through setNotifyDataSetChanged.
     */
    private List<Circle> circleList = new ArrayList<>();
    /**
     * True when the pending request was a footer (next-page) load. onSuccess then appends instead
     * of replacing, and onError undoes the page increment.
     */
    private boolean isDown;
    /**
     * Page numbers start at 1; the header listener resets to this value.
     */
    private int pageNumber = 1;//页数
    private int pageSize = 10;//size
    private View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_mypost;
    }

    @Override
    public void initView() {
        initTitleView();
    }

    private void initTitleView() {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.mypost);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);

        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mListPost = (ListView) findViewById(R.id.list_post);
        mPostAdapter = new MyPostAdapter(this, circleList);
        mListPost.setAdapter(mPostAdapter);
        refresh = (PullToRefreshView) findViewById(R.id.refresh);
        refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A header pull always restarts from page 1 in replace mode, whatever page the
                // footer had reached.
                pageNumber = 1;
                isDown = false;
                LoadingView.show(MySendActivity.this);
                MypostRequest.request(MySendActivity.this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber);
            }
        });
        refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The counter is advanced before the request, e.g. from 2 to 3. If the request
                // fails, onError lowers it back to 2 so the next pull asks for the same page
                // again.
                pageNumber++;
                isDown = true;
                LoadingView.show(MySendActivity.this);
                MypostRequest.request(MySendActivity.this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber);
            }
        });
        refresh.setLastUpdated(getString(R.string.update_date)
                + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));

        emptyView = findViewById(R.id.view_nodata);
        emptyView.setVisibility(View.GONE);
        TextView tv_title = (TextView) emptyView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.no_send);
    }

    @Override
    public void initData() {
        LoadingView.show(this);
        MypostRequest.request(this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber);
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
            List<Circle> list = (List<Circle>) result;
            // An empty next page means everything is loaded, so only a toast is shown and the list
            // stays unchanged.
            if (list.size() == 0) {
                WinToast.toast(this, R.string.loadall);
            }
            circleList.addAll(list);
        } else {
            // The result becomes the new list object, and later footer loads append to it.
            circleList = (List<Circle>) result;
            refresh.setLastUpdated(getString(R.string.update_date)
                    + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));

        }


        // The empty view is attached only after a response arrives, so the "no posts" view is not
        // shown while the first load is still running.
        mListPost.setEmptyView(emptyView);
        mPostAdapter.setNotifyDataSetChanged(circleList);
        LoadingView.dismisss();
        // Both indicators are closed because this method does not know which pull started the
        // request.
        refresh.onFooterRefreshComplete();
        refresh.onHeaderRefreshComplete();
    }

    @Override
    public void onError() {
        LoadingView.dismisss();
        refresh.onFooterRefreshComplete();
        refresh.onHeaderRefreshComplete();
        if (isDown) {
            // This applies only to footer loads, e.g. a failed load of page 3 sets pageNumber back
            // to 2.
            pageNumber--;
        }
    }

}
