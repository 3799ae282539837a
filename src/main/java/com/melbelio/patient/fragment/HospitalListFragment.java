/*
 * Lists hospitals page by page through one of two search requests, chosen by the type argument.
 * Type 0 selects the hospital search, and any other value selects the second search with the
 * adapter flagged. lazyLoad reads the type, builds the adapter and sends the first request. Header
 * and footer pulls then reload page 1 or ask for the next page through the same choice. onSuccess
 * appends or replaces according to isDown, as set by whichever listener sent the request.
 */
package com.melbelio.patient.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.HosptalListAdapter;
import com.melbelio.patient.base.BaseLazyFragment;
import com.melbelio.patient.bean.Hospital;
import com.melbelio.patient.http.HttpResult;
import com.melbelio.patient.http.SearchHospitalList2Request;
import com.melbelio.patient.http.SearchZzdList2Request;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.LoadingView;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class HospitalListFragment extends BaseLazyFragment implements
		HttpResult {
	private HosptalListAdapter mHosptalListAdapter;
	private List<Hospital> hospitalList = new ArrayList<Hospital>();
	private ListView listHospital;
	private PullToRefreshView refresh;
	private int pageNumber = 1;
	private int pageSize = 10;
	private boolean isDown;
	private String url = "";
	private int type = 0;// 0 医院

	private void initTitleView() {
		refresh = ((PullToRefreshView) view.findViewById(R.id.refresh));
		refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pageNumber = 1;
				isDown = false;
				// Only the type 0 branch shows the loading view here; results from either branch
				// still dismiss it in onSuccess.
				if (type == 0) {
					LoadingView.show(getActivity());
					SearchHospitalList2Request.request(
							HospitalListFragment.this, pageSize, pageNumber);
				} else {
					SearchZzdList2Request.request(HospitalListFragment.this,
							pageSize, pageNumber);
				}
			}
		});
		refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				pageNumber += 1;
				isDown = true;
				if (type == 0) {
					LoadingView.show(getActivity());
					SearchHospitalList2Request.request(
							HospitalListFragment.this, pageSize, pageNumber);
				} else {
					SearchZzdList2Request.request(HospitalListFragment.this,
							pageSize, pageNumber);
				}
			}
		});
		// The adapter is attached later, in lazyLoad, once the type is known; onSuccess relies on
		// lazyLoad having run first.
		this.listHospital = ((ListView) view.findViewById(R.id.list_comm));
	}

	@Override
	public void onSuccess(Object result, String type) {
		// Dismissed at the start, so the dialog is closed for both searches, even when a pull on
		// the second search never showed it.
		LoadingView.dismisss();
		if (isDown) {
			List<Hospital> hospitals = (List<Hospital>) result;
			if (hospitals.size() == 0) {
				// An empty page on a pull-up only shows the all-loaded toast; nothing is appended.
				WinToast.toast(context, R.string.loadall);
			}
			hospitalList.addAll(hospitals);
		} else {
			// The result replaces the list reference, which is why the adapter is given
			// hospitalList again below.
			hospitalList = (List<Hospital>) result;
			refresh.setLastUpdated("更新于："
					+ DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
		}
		refresh.onFooterRefreshComplete();
		refresh.onHeaderRefreshComplete();
		mHosptalListAdapter.setNotifyDataSetChanged(hospitalList);
		mHasLoadedOnce = true;
	}

	/**
	 * Clears the loading view, completes the pull header and footer, and takes back the page a
	 * failed pull-up advanced to.
	 */
	@Override
	public void onError() {
		if (isDown) {
			pageNumber--;
		}
		LoadingView.dismisss();
		refresh.onFooterRefreshComplete();
		refresh.onHeaderRefreshComplete();
	}

	@Override
	public View rootView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_layout_doctorlist, null);
	}

	@Override
	public void initView() {
		initTitleView();
	}

	@Override
	protected void lazyLoad() {
		// The type is read here rather than in initView; without arguments it stays 0, which
		// selects the hospital search.
		Bundle b = getArguments();
		if(b!=null){
			type = b.getInt("type", 0);
		}
		Log.i("rtpe-----------", type + "");
		mHosptalListAdapter = new HosptalListAdapter(getActivity(),
				hospitalList);
		listHospital.setAdapter(mHosptalListAdapter);
		if (type == 0) {
			LoadingView.show(getActivity());
			SearchHospitalList2Request.request(HospitalListFragment.this,
					pageSize, pageNumber);
		} else {
			// The second search marks the adapter with flag 88 before its first load.
			mHosptalListAdapter.setFlag(88);
			LoadingView.show(getActivity());
			SearchZzdList2Request.request(HospitalListFragment.this, pageSize,
					pageNumber);
		}
	}

}
