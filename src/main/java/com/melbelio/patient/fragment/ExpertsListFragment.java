/*
 * Shows a paged list of experts fetched by ExpertList2Request with type argument 1, loaded lazily
 * and then through pull-to-refresh. Pulling down resets to page 1 and replaces the list, while
 * pulling up advances the page and appends to it. The isDown flag is set before each request and
 * tells onSuccess which of the two to do. Both onSuccess and onError close the loading view and
 * both refresh indicators. onSuccess relies on the adapter that lazyLoad creates.
 */
package com.melbelio.patient.fragment;

import android.util.Log;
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

public class ExpertsListFragment extends BaseLazyFragment implements HttpResult {

    private ListView listExperts;
    private List<Experts> expertsList = new ArrayList<Experts>();

    private ExpertsListAdapter2 mExpertsListAdapter;
    private PullToRefreshView refresh;

    /**
     * Starts at 1 and is reset to 1 by every pull-down; two successful pull-ups take it to 3.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * True while the latest request was a pull-up. onSuccess appends when it is set and replaces
     * when it is clear, and onError rolls back the page only when it is set.
     */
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
                ExpertList2Request.request(ExpertsListFragment.this, pageSize, pageNumber, 1);
            }
        });
        refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The page advances before the reply arrives and onError rolls it back, so a failed
                // load is asked for again on the next pull-up.
                pageNumber++;
                isDown = true;
                ExpertList2Request.request(ExpertsListFragment.this, pageSize, pageNumber, 1);
            }
        });
        listExperts = (ListView) view.findViewById(R.id.list_comm);


    }

    @Override
    protected void lazyLoad() {

        // The adapter is built here rather than in initView because lazyLoad runs after initView,
        // when listExperts already exists.
        mExpertsListAdapter = new ExpertsListAdapter2(getActivity(), expertsList);
        listExperts.setAdapter(mExpertsListAdapter);
        LoadingView.show(getActivity());
        Log.i("dafaf-----------", "换手机壳好看吧");
        ExpertList2Request.request(this, pageSize, pageNumber, 1);
    }

    @Override
    public void onSuccess(Object result, String type) {
        if (isDown) {
            List<Experts> moreExperts = (List<Experts>) result;
            // An empty page only shows the all-loaded toast, and the advanced page number is kept:
            // an empty reply for page 3 leaves pageNumber at 3.
            if (moreExperts.size() == 0) {
                WinToast.toast(context, R.string.loadall);
            }
            expertsList.addAll(moreExperts);
        } else {
            // The field now holds the result list itself, so later pull-ups append into that list,
            // and the adapter is handed it again below.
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
