/*
 * Shows one page-by-page list of the user's consultations, filtered by the consult type and status
 * taken from the fragment arguments. lazyLoad fetches the first page, a header pull reloads page
 * 1, a footer pull asks for the next page, and onResume reloads page 1 once any load has
 * succeeded. Every request reports back to onSuccess or onError. These use the shared isDown flag
 * to choose between appending and replacing, then close the loading view and both refresh
 * indicators.
 */
package com.melbelio.patient.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.MyConsultAdapter;
import com.melbelio.patient.base.BaseLazyFragment;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Consult;
import com.melbelio.patient.http.ConsultListRequest;
import com.melbelio.patient.http.HttpResult;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.LoadingView;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的问诊 电话/视频/图文
 */
public class FragmentTelZixun extends BaseLazyFragment implements HttpResult,
		View.OnClickListener {
	private ListView mList;
	private MyConsultAdapter mMyConsultAdapter;
	private List<Consult> consultList = new ArrayList<Consult>();
	private PullToRefreshView refresh;
	/**
	 * The page the last request asked for; it starts at 1 and every reload resets it to 1.
	 */
	private int pageNumber = 1;
	private int pageSize = 10;
	private int state = 1;// 状态 0全部，1待处理，2进行中，4待支付
	private int type = 0; // 1图文，3电话，4视频
	/**
	 * True while the pending request came from a footer pull, so its result is appended; false for
	 * any request whose result replaces the list.
	 */
	private boolean isDown;
	/**
	 * Hidden at first and only attached to the list in onSuccess, so the no-data text cannot
	 * appear before a result arrives.
	 */
	private View emptyView;

	@Override
	public View rootView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_layout_telzixun,null);
	}

	@Override
	public void initView() {
		// Expects arguments to be set, since the bundle is read without a null check; a missing
		// key gives 0.
		Bundle b = getArguments();
		state = b.getInt("state");
		type = b.getInt("type");
		initTitleView();
		
	}

	private void initTitleView() {
		mList = (ListView) view.findViewById(R.id.list);
		mMyConsultAdapter = new MyConsultAdapter(getActivity(),
				consultList);
		mList.setAdapter(mMyConsultAdapter);
		refresh = ((PullToRefreshView) view.findViewById(R.id.refresh));
		refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pageNumber = 1;
				isDown = false;
				LoadingView.show(getActivity());
				// The server receives state - 1, so state 1 sends 0 and state 4 sends 3; every
				// request in this class applies the same shift.
				ConsultListRequest
						.request(
								FragmentTelZixun.this,
								MyApplication.getUserInfo().getUserid(),
								pageSize,
								pageNumber,
								type,
								state - 1);
			}
		});
		refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Advances the page before the request. On failure onError rolls pageNumber back,
				// so the next footer pull asks for the same page again.
				pageNumber += 1;
				isDown = true;
				LoadingView.show(getActivity());
				ConsultListRequest
						.request(
								FragmentTelZixun.this,
								MyApplication.getUserInfo().getUserid(),
								pageSize,
								pageNumber,
								type,
								state - 1);
			}
		});
		refresh.setLastUpdated("更新于："
				+ DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
		emptyView=view.findViewById(R.id.view_nodata);
		emptyView.setVisibility(View.GONE);
		// The no-data message is picked from type and state; a pair outside types 3, 4, 1 and
		// states 0, 1, 2, 4 keeps the text from the layout.
		TextView tvTitle=(TextView) emptyView.findViewById(R.id.tv_title);
		//NODATA
		if(type==3){
			if(state==0){
				tvTitle.setText("您还没有发起过电话问诊。");
			}
			if(state==1){
				tvTitle.setText("您还没有待专家处理的电话问诊。");
			}
			if(state==2){
				tvTitle.setText("您还没有待通话的电话问诊。");
			}
			if(state == 4) {
				tvTitle.setText("您还没有待支付的电话问诊。");
			}
		} 
		if(type==4){
			if(state==0){
				tvTitle.setText("您还没有发起过视频问诊。");
			}
			if(state==1){
				tvTitle.setText("您还没有待专家处理的视频问诊。");
			}
			if(state==2){
				tvTitle.setText("您还没有待视频的问诊。");
			}
			if(state == 4) {
				tvTitle.setText("您还没有待支付的视频问诊。");
			}
		}
		if(type==1){
			if(state==0){
				tvTitle.setText("您还没有发起过图文问诊。");
			}
			if(state==1){
				tvTitle.setText("您还没有待专家处理的图文问诊。");
			}
			if(state==2){
				tvTitle.setText("您还没有沟通中的图文问诊。");
			}
			if(state == 4) {
				tvTitle.setText("您还没有待支付的图文问诊。");
			}
		} 
	}

	@Override
	protected void lazyLoad() {
		// Uses the current pageNumber, which is still 1 when the fragment is first shown.
		LoadingView.show(getActivity());
		ConsultListRequest.request(
				FragmentTelZixun.this,
				MyApplication.getUserInfo().getUserid(),
				pageSize,
				pageNumber,
				type,
				state - 1);
	}
	/**
	 * Once a load has finished, every return to the fragment reloads the list from page 1,
	 * replacing it as a header pull does.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(mHasLoadedOnce) {
			pageNumber = 1;
			isDown = false;
			// Unlike the other requests, this one shows no loading view, though onSuccess and
			// onError still dismiss it.
			ConsultListRequest.request(FragmentTelZixun.this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber, type, state - 1);
		}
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
		// A footer result is added after the rows already shown, and an empty page only adds the
		// all-loaded toast. Any other result becomes the list itself, replacing the reference the
		// adapter was built with, and updates the last-updated time.
		if (isDown) {
			List<Consult> list = (List<Consult>) result;
			if (list.size() == 0) {
				WinToast.toast(getActivity(), R.string.loadall);
			}
			consultList.addAll(list);
		} else {
			consultList = (List<Consult>) result;
			refresh.setLastUpdated("更新于："
					+ DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
		}
		mList.setEmptyView(emptyView);
		// The adapter is handed consultList each time because the else branch swaps in a new list
		// object.
		mMyConsultAdapter.setNotifyDataSetChanged(consultList);
		LoadingView.dismisss();
		refresh.onFooterRefreshComplete();
		refresh.onHeaderRefreshComplete();
		// From here on, onResume reloads page 1 each time the fragment comes back.
		mHasLoadedOnce = true;
	}

	@Override
	public void onError() {
		if (isDown) {
			// Header and resume requests set pageNumber to 1 themselves, so only a footer request
			// has an increment to undo.
			pageNumber--;
		}
		LoadingView.dismisss();
		refresh.onFooterRefreshComplete();
		refresh.onHeaderRefreshComplete();
	}

}
