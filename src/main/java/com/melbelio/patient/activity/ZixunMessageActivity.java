/*
 * Lists Zixun items for the current user, ten per page, with pull-to-refresh. initData fetches
 * page 1. Pulling the header refetches page 1 and replaces the list, while pulling the footer
 * fetches the next page and appends it. isDown records which kind of request is in flight, so
 * onSuccess knows whether to append or replace and onError knows whether to roll the page back.
 * Every response, success or error, dismisses the loading view and ends both refresh animations.
 */
package com.melbelio.patient.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.ZixunListAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Zixun;
import com.melbelio.patient.http.ZixunListRequest;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.LoadingView;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ZixunMessageActivity extends BaseAppCompatActivity {

	private View mTitleView;
	private TextView mTvTitle;
	private LinearLayout mLlBack;
	private ListView mListReply;
	private PullToRefreshView refresh;
	private ZixunListAdapter mZixunListAdapter;
	private View emptyView;
	/**
	 * True while the pending request is a footer (next page) load; false for the first load and
	 * for header refreshes.
	 */
	private boolean isDown;
	private List<Zixun> zixunList = new ArrayList<>();
	/**
	 * 1-based number of the most recently requested page.
	 */
	private int pageNumber = 1;
	private int pageSize = 10;
	@Override
	public int getLayoutId() {
		return R.layout.activity_layout_myreply;
	}

	@Override
	public void initView() {
		initTitleView();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleView() {
		mTitleView = findViewById(R.id.view_title);
		mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
		mTvTitle.setText(R.string.zixunmessage);
		mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
		mLlBack.setVisibility(View.VISIBLE);
		mLlBack.setOnClickListener(this);
		mListReply = (ListView) findViewById(R.id.list_reply);
		mZixunListAdapter = new ZixunListAdapter(this, zixunList);
		mListReply.setAdapter(mZixunListAdapter);
		refresh = (PullToRefreshView) findViewById(R.id.refresh);
		refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pageNumber = 1;
				isDown = false;
				LoadingView.show(ZixunMessageActivity.this);
				// Resetting to page 1 with isDown false makes onSuccess replace the list instead
				// of appending to it.
				ZixunListRequest.request(ZixunMessageActivity.this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber);
			}
		});
		refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				pageNumber++;
				isDown = true;
				LoadingView.show(ZixunMessageActivity.this);
				ZixunListRequest.request(ZixunMessageActivity.this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber);
			}
		});
		refresh.setLastUpdated(getString(R.string.update_date) + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
		emptyView = findViewById(R.id.view_nodata);
		// Kept hidden until the first response: the list only takes it as its empty view in
		// onSuccess, so it does not show while the first load is pending.
		emptyView.setVisibility(View.GONE);
		((TextView)emptyView.findViewById(R.id.tv_title)).setText(R.string.no_jindu);
	}

	@Override
	public void initData() {
		LoadingView.show(this);
		ZixunListRequest.request(this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber);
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

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object result, String type) {
		if (isDown) {
			List<Zixun> list = (List<Zixun>) result;
			// An empty page means there is nothing more to load, so a toast says so and nothing is
			// appended.
			if (list.size() == 0) {
				WinToast.toast(this, R.string.loadall);
			}
			zixunList.addAll(list);
		} else {
			// Replaces the reference rather than clearing the list, so later appends go into the
			// returned list; the adapter is handed the current list below.
			zixunList = (List<Zixun>) result;
			refresh.setLastUpdated(getString(R.string.update_date) + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
		}
		mListReply.setEmptyView(emptyView);
		mZixunListAdapter.setNotifyDataSetChanged(zixunList);
		LoadingView.dismisss();
		refresh.onFooterRefreshComplete();
		// Both completions run whichever refresh started the load, so either animation stops.
		refresh.onHeaderRefreshComplete();
	}

	@Override
	public void onError() {
		LoadingView.dismisss();
		refresh.onFooterRefreshComplete();
		refresh.onHeaderRefreshComplete();
		if (isDown) {
			// Undoes the footer's increment so the next footer pull retries the same page. For
			// example, with page 2 loaded, a footer pull asks for 3 and fails, pageNumber returns
			// to 2, and the next pull asks for 3 again.
			pageNumber--;
		}
	}
}
