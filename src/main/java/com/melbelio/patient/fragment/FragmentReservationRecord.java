/*
 * Lists the user's reservation records for one approval state, read from the fragment arguments.
 * lazyLoad fetches the whole list once through RecordListRequest, with no paging, pull-to-refresh
 * or reload on resume. onSuccess replaces the list and hands it to the adapter; onError only hides
 * the loading view.
 */
package com.melbelio.patient.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.ReservationRecordAdapter;
import com.melbelio.patient.base.BaseLazyFragment;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Record;
import com.melbelio.patient.http.HttpResult;
import com.melbelio.patient.http.RecordListRequest;
import com.melbelio.patient.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class FragmentReservationRecord extends BaseLazyFragment implements HttpResult, View.OnClickListener {
    private ListView mList;

    private ReservationRecordAdapter mRecordAdapter;
    private List<Record> recordList = new ArrayList<Record>();

    /**
     * Read from the arguments in initView; a bundle without "state" gives 0, the not-passed
     * records.
     */
    private int state = 0;//0未通过 1已通过

    private View emptyView;

    @Override
    public View rootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_layout_reservationrecord, null);
    }

    @Override
    public void initView() {
        state = getArguments().getInt("state");
        initTitleView();
    }

    /**
     * 初始化列表和空数据提示
     */
    private void initTitleView() {
        mList = (ListView) view.findViewById(R.id.list);
        mRecordAdapter = new ReservationRecordAdapter(getActivity(), recordList);
        mList.setAdapter(mRecordAdapter);

        // Kept hidden until onSuccess makes it the list's empty view, so the no-data text does not
        // appear while loading.
        emptyView = view.findViewById(R.id.view_nodata);
        emptyView.setVisibility(View.GONE);
        TextView tvTitle = (TextView) emptyView.findViewById(R.id.tv_title);
        // Any state other than 0 or 1 leaves the text set in the layout.
        if (state == 0) {
            tvTitle.setText("您还没有未通过的预约记录");
        }
        if (state == 1) {
            tvTitle.setText("您还没有已通过的预约记录");
        }
    }

    @Override
    protected void lazyLoad() {
        LoadingView.show(getActivity());
        // The whole list comes in one request keyed only by user id and state, with no page number
        // or size.
        RecordListRequest.request(this, MyApplication.getUserInfo().getUserid(), state);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onSuccess(Object result, String type) {
        // Replaces the list reference with the returned list and gives it to the adapter in place
        // of the old one.
        recordList = (List<Record>) result;
        mList.setEmptyView(emptyView);
        mRecordAdapter.setNotifyDataSetChanged(recordList);

        LoadingView.dismisss();
        // Records that the first load is done. Unlike FragmentReservation, this class has no
        // onResume reload, so the list stays as loaded until the fragment is rebuilt.
        mHasLoadedOnce = true;
    }

    @Override
    public void onError() {
        // On failure the list keeps its previous contents, and no empty view is attached if
        // nothing has loaded yet.
        LoadingView.dismisss();
    }

}
