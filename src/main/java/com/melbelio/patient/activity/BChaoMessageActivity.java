/*
 * Lists the current user's B-chao messages in pages of ten, with pull-to-refresh. initData and the
 * header pull request page 1 and replace the list. The footer pull requests the next page and
 * appends it. The shared isDown flag tells onSuccess whether to append or replace, and tells
 * onError whether to roll the page back. Each response ends both refresh indicators and hides the
 * loading view.
 */
package com.melbelio.patient.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.BChaoListAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.BChao;
import com.melbelio.patient.http.BChaoListRequest;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.LoadingView;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class BChaoMessageActivity extends BaseAppCompatActivity {
    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;
    private PullToRefreshView refresh;
    private ListView mListReply;
    private BChaoListAdapter mBChaoListAdapter;

    /**
     * Backing list given to the adapter. A replacing response swaps in the reply list, so it is
     * handed to the adapter again on every response.
     */
    private List<BChao> bChaoList = new ArrayList<BChao>();

    /**
     * The page counter is 1-based and is sent with each request. pageSize is the number of items
     * per page.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * True while a footer request is pending, false after a header refresh. Its initial false
     * makes the first load replace the list.
     */
    private boolean isDown;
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
        mTvTitle.setText(R.string.bchaomessage);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mListReply = (ListView) findViewById(R.id.list_reply);
        mBChaoListAdapter = new BChaoListAdapter(this, bChaoList);
        mListReply.setAdapter(mBChaoListAdapter);
        refresh = (PullToRefreshView) findViewById(R.id.refresh);
        refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A header pull resets paging to the first page in replace mode.
                pageNumber = 1;
                isDown = false;
                LoadingView.show(BChaoMessageActivity.this);
                BChaoListRequest.request(BChaoMessageActivity.this, MyApplication.getUserInfo().getUserid(),
                        pageSize, pageNumber);
            }
        });
        refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The page is advanced before requesting. If the load fails, onError steps it
                // back, so after page 3 fails the counter returns to 2 and the next footer pull
                // asks for 3 again.
                pageNumber++;
                isDown = true;
                LoadingView.show(BChaoMessageActivity.this);
                BChaoListRequest.request(BChaoMessageActivity.this, MyApplication.getUserInfo().getUserid(),
                        pageSize, pageNumber);
            }
        });
        refresh.setLastUpdated(getString(R.string.update_date)+ DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
        emptyView = findViewById(R.id.view_nodata);
        // Hidden at first. It is attached as the list's empty view in onSuccess, so it appears
        // only once a reply has left the list with no rows.
        emptyView.setVisibility(View.GONE);
        TextView tvNoData = (TextView) emptyView.findViewById(R.id.tv_title);
        tvNoData.setText(R.string.no_bchao);
    }

    @Override
    public void initData() {
        LoadingView.show(BChaoMessageActivity.this);
        BChaoListRequest.request(this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber);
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
        // In append mode an empty page means nothing more is left, and the toast says everything
        // has loaded.
        if (isDown == true) {
            List<BChao> list = (List<BChao>) result;
            if (list.size() == 0) {
                WinToast.toast(BChaoMessageActivity.this, R.string.loadall);
            }
            bChaoList.addAll(list);
        } else {
            // Replace mode takes the reply list as the new data and stamps the refresh time.
            bChaoList = (List<BChao>) result;
            refresh.setLastUpdated(getString(R.string.update_date)+ DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
        }
        mListReply.setEmptyView(emptyView);
        mBChaoListAdapter.setNotifyDataSetChanged(bChaoList);
        LoadingView.dismisss();
        // Both indicators are ended because the handler does not record which pull started the
        // request.
        refresh.onFooterRefreshComplete();
        refresh.onHeaderRefreshComplete();
    }

    @Override
    public void onError() {
        LoadingView.dismisss();
        refresh.onFooterRefreshComplete();
        refresh.onHeaderRefreshComplete();
        // Rolls back only the footer's increment. A failed header refresh leaves the page at 1.
        if (isDown) {
            pageNumber--;
        }
    }
}
