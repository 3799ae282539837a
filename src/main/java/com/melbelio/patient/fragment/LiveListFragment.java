/*
 * Shows a pull-to-refresh list of live items, requested a page at a time with a fixed first
 * argument of 2. initData sends the first request, and initNewView wires the refresh listeners and
 * attaches the adapter. onSuccess then either appends to or replaces the list according to isDown.
 * The footer listener is registered right after setFooterRefreshDisable is called.
 */
package com.melbelio.patient.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.LiveListAdapter;
import com.melbelio.patient.base.BaseFragment;
import com.melbelio.patient.bean.Live;
import com.melbelio.patient.http.HttpResult;
import com.melbelio.patient.http.LiveListRequest;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.view.LoadingView;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class LiveListFragment extends BaseFragment implements HttpResult {
	private ListView mListView;
	private int pageNumber = 1;
	private int pageSize = 10;
	private PullToRefreshView refresh;
	private boolean isDown = false;
	private List<Live> lives2 = new ArrayList<Live>();
	private LiveListAdapter mLiveListAdapter;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_layout_doctorlist, null);
	}

	@Override
	public void initData() {
		// Sent without showing the loading view, although onSuccess and onError still dismiss it.
		LiveListRequest.request(this, 2, pageSize, pageNumber);
	}

	@Override
	public void initNewView() {
		initTitleView();
	}

	private void initTitleView() {
		mListView = (ListView) view.findViewById(R.id.list_comm);
		refresh = ((PullToRefreshView) view.findViewById(R.id.refresh));
		refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pageNumber = 1;
				isDown = false;
				LoadingView.show(getActivity());
				LiveListRequest.request(LiveListFragment.this, 2, pageSize, pageNumber);
			}
		});
		// Called before the footer listener is set; when that listener fires, it still advances
		// pageNumber and marks the result for appending.
		refresh.setFooterRefreshDisable();
		refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				pageNumber += 1;
				isDown = true;
				LoadingView.show(getActivity());
				LiveListRequest.request(LiveListFragment.this, 2, pageSize, pageNumber);
			}
		});
		refresh.setLastUpdated(this.getString(R.string.update_date)
				+ DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
		mLiveListAdapter = new LiveListAdapter(getActivity(), lives2);
		mListView.setAdapter(mLiveListAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(Object result, String type) {
		// Results tagged "1" leave the list untouched, but the loading view and both refresh
		// indicators are still closed below.
		if (!type.equals("1")) {

			if (isDown) {
				List<Live> lives = (List<Live>) result;
				lives2.addAll(lives);
				mLiveListAdapter.setNotifyDataSetChanged(lives2);
			} else {

				// Replaces the list object, so the adapter is handed lives2 again rather than
				// relying on the list it was built with.
				lives2 = (List<Live>) result;

				mLiveListAdapter.setNotifyDataSetChanged(lives2);
				refresh.setLastUpdated(getString(R.string.update_date)
						+ DateUtils.format2MM_dd_HH_mm(System
								.currentTimeMillis()));
			}

		}

		LoadingView.dismisss();
		refresh.onFooterRefreshComplete();
		refresh.onHeaderRefreshComplete();

	}

	@Override
	public void onError() {
		// Closes the loading view and both refresh indicators, leaving the list and page counter
		// as they were.
		LoadingView.dismisss();
		refresh.onFooterRefreshComplete();
		refresh.onHeaderRefreshComplete();

	}

}
