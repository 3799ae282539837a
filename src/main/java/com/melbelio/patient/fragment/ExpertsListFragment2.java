/*
 * Shows a paged list of experts fetched by ExpertList2Request with type argument 2, loaded lazily
 * and then through pull-to-refresh. A pull-down, and the first load, ask for page 1 and replace
 * the list; a pull-up advances the page and appends. isDown carries that choice from each request
 * to onSuccess. Both callbacks close the loading view and both refresh indicators.
 */
package com.melbelio.patient.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.ExpertsListAdapter2;
import com.melbelio.patient.base.BaseLazyFragment;
import com.melbelio.patient.bean.Experts;
import com.melbelio.patient.http.ExpertList2Request;
import com.melbelio.patient.http.HttpResult;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.LoadingView;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ExpertsListFragment2 extends BaseLazyFragment implements HttpResult  {
    private ListView listExperts;
    private List<Experts> expertsList = new ArrayList<Experts>();
    private ExpertsListAdapter2 mExpertsListAdapter;
    private PullToRefreshView refresh;
    private int pageNumber = 1;
    private int pageSize = 10;
    private boolean isDown;

    @Override
    public View rootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_layout_doctorlist, null);
    }

    @Override
    public void initView() {
        initTitleView();
    }


    private void initTitleView() {
        refresh = (PullToRefreshView) view.findViewById(R.id.refresh);
        refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                pageNumber = 1;
                isDown = false;
                ExpertList2Request.request(ExpertsListFragment2.this, pageSize, pageNumber, 2);

            }
        });
        refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The page number goes up before the request and onError takes it back if it fails,
                // so that page is asked for again on the next pull-up.
                pageNumber++;
                isDown = true;
                ExpertList2Request.request(ExpertsListFragment2.this, pageSize, pageNumber, 2);
            }
        });
        listExperts = (ListView) view.findViewById(R.id.list_comm);


    }

    @Override
    protected void lazyLoad() {
        LoadingView.show(getActivity());
        // The adapter starts on the empty field list; onSuccess later hands it whichever list the
        // field then holds.
        mExpertsListAdapter = new ExpertsListAdapter2(getActivity(), expertsList);
        listExperts.setAdapter(mExpertsListAdapter);
        // Clearing the flag makes this first reply replace the list rather than append to it.
        isDown = false;
        ExpertList2Request.request(this, pageSize, pageNumber, 2);
    }

    @Override
    public void onSuccess(Object result, String type) {
        if (isDown) {
            List<Experts> moreExperts = (List<Experts>) result;
            // The all-loaded toast is shown, but the advanced page number is kept.
            if (moreExperts.size() == 0) {
                WinToast.toast(context, R.string.loadall);
            }
            expertsList.addAll(moreExperts);
        } else {
            // After a refresh the field is the result list itself, so the following pull-ups
            // append into it.
            expertsList = (List<Experts>) result;
            refresh.setLastUpdated("更新于：" + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
        }
        mExpertsListAdapter.setNotifyDataSetChanged(expertsList);

        LoadingView.dismisss();
        refresh.onFooterRefreshComplete();
        refresh.onHeaderRefreshComplete();
        // Set only on success, so a failed first load leaves it false.
        mHasLoadedOnce = true;
    }

    @Override
    public void onError() {
        if (isDown) {
            pageNumber--;
        }
        LoadingView.dismisss();
        refresh.onFooterRefreshComplete();
        refresh.onHeaderRefreshComplete();
    }
}
