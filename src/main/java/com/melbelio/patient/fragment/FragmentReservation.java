/*
 * Shows one tab of the user's reservations, filtered by the state in the fragment arguments, as a
 * paged list with pull-to-refresh. lazyLoad asks for the first page; pull-down and onResume reload
 * page 1; pull-up asks for the next page. All of these go through ActivityListRequest with the
 * same user id, page size and state. isDown records which kind of request was last sent, so
 * onSuccess either appends to the list or replaces it, and onError knows whether to take back the
 * page number.
 */
package com.melbelio.patient.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.ReservationListAdapter;
import com.melbelio.patient.base.BaseLazyFragment;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Activity;
import com.melbelio.patient.http.ActivityListRequest;
import com.melbelio.patient.http.HttpResult;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.LoadingView;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class FragmentReservation extends BaseLazyFragment implements HttpResult, View.OnClickListener {
    private ListView mList;

    private ReservationListAdapter mReservationListAdapter;
    private List<Activity> activityList = new ArrayList<Activity>();

    private PullToRefreshView refresh;
    /**
     * Starts at 1 and rises by one on each pull-up; pull-down and resume set it back to 1. With
     * pageSize 10, two pull-ups leave it at 3.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Read from the arguments in initView, sent on every request, and used to pick the empty-list
     * text.
     */
    private int state = 0;//0全部 1待审核 2待支付 3待退款

    private View emptyView;


    public View rootView(LayoutInflater inflater, ViewGroup container) {
        // Shares its layout with the consultation list, so it needs the list, refresh and
        // view_nodata ids that layout provides.
        return inflater.inflate(R.layout.fragment_layout_telzixun, null);
    }

    @Override
    public void initView() {
        // getArguments() must not be null. A bundle without "state" gives 0, which shows every
        // reservation.
        state = getArguments().getInt("state");
        initTitleView();
    }

    /**
     * 初始化列表、下拉刷新和空数据提示
     */
    private void initTitleView() {
        mList = (ListView) view.findViewById(R.id.list);
        mReservationListAdapter = new ReservationListAdapter(getActivity(), activityList);
        mList.setAdapter(mReservationListAdapter);
        refresh = (PullToRefreshView) view.findViewById(R.id.refresh);
        refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Goes back to page 1 with isDown false, so onSuccess replaces the list rather
                // than appending the first page again.
                pageNumber = 1;
                isDown = false;
                LoadingView.show(getActivity());
                ActivityListRequest.request(FragmentReservation.this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber, state);
            }
        });
        refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Pull-up asks for the next page and marks the result to be appended; onError takes
                // the page back on failure.
                pageNumber += 1;
                isDown = true;
                LoadingView.show(getActivity());
                ActivityListRequest.request(FragmentReservation.this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber, state);
            }
        });
        // Shows the current time as the last update before any data has loaded; onSuccess
        // refreshes it after each reload.
        refresh.setLastUpdated("更新于：" + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
        emptyView = view.findViewById(R.id.view_nodata);
        emptyView.setVisibility(View.GONE);
        TextView tvTitle = (TextView) emptyView.findViewById(R.id.tv_title);
        // A state outside 0 to 3 leaves the text set in the layout.
        if (state == 0) {
            tvTitle.setText("您还没有预约过任何业务。");
        }
        if (state == 1) {
            tvTitle.setText("您还没有待审核的预约。");
        }
        if (state == 2) {
            tvTitle.setText("您还没有待支付的预约。");
        }
        if (state == 3) {
            tvTitle.setText("您还没有待退款的预约。");
        }
    }

    @Override
    protected void lazyLoad() {
        LoadingView.show(getActivity());
        // The first load uses pageNumber 1 and isDown's default of false, so its result replaces
        // the empty list.
        ActivityListRequest.request(this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber, state);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first load, resuming reloads the list from page 1, replacing it as a pull-down
        // does.
        if (mHasLoadedOnce) {
            pageNumber = 1;
            isDown = false;
            ActivityListRequest.request(this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber, state);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                getActivity().finish();
                break;
        }
    }

    /**
     * listView是否加载更多的判断标识
     */
    private boolean isDown;

    @Override
    public void onSuccess(Object result, String type) {
        if (isDown) {
            List<Activity> list = (List<Activity>) result;
            // An empty page only shows the "all loaded" toast. pageNumber stays advanced, so the
            // next pull-up asks for the page after it.
            if (list.size() == 0) {
                WinToast.toast(getActivity(), R.string.loadall);
            }
            activityList.addAll(list);
        } else {
            // The list reference is replaced by the returned list and passed to the adapter below,
            // so later pull-ups append into this new list.
            activityList = (List<Activity>) result;
            refresh.setLastUpdated("更新于：" + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
        }
        // The empty view is attached only once a result arrives, so the no-data text does not show
        // while the first load is running.
        mList.setEmptyView(emptyView);
        mReservationListAdapter.setNotifyDataSetChanged(activityList);

        LoadingView.dismisss();
        // Both completion calls are made because either the header or the footer refresh may be
        // the one in progress.
        refresh.onFooterRefreshComplete();
        refresh.onHeaderRefreshComplete();
        // Once set, onResume reloads page 1 each time the fragment comes back.
        mHasLoadedOnce = true;
    }

    @Override
    public void onError() {
        // On failure the spinners are stopped and a pull-up's page is taken back, but the list is
        // left unchanged.
        if (isDown) {
            // Example: a pull-up raised the page from 2 to 3 and failed, so it drops back to 2 and
            // the next pull-up asks for 3 again.
            pageNumber--;
        }
        LoadingView.dismisss();
        refresh.onFooterRefreshComplete();
        refresh.onHeaderRefreshComplete();
    }

}
