/*
 * Shows the community post list with a lazy first load, pull-to-refresh paging and a search entry
 * in the title bar. A pull-down reloads page 1 and replaces the list, and a pull-up advances the
 * page and appends; isDown, set before each request, tells onSuccess which to do. Both pull paths
 * show the loading view, and onSuccess and onError close it. The fragment registers with EventBus
 * in initView and unregisters in onDestroy. A SendEvent arriving in between reloads page 1 as a
 * pull-down does, but without the loading view.
 */
package com.melbelio.patient.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.activity.SearchActivity;
import com.melbelio.patient.activity.SendSomeActivity;
import com.melbelio.patient.adapter.CircleAdapter;
import com.melbelio.patient.base.BaseLazyFragment;
import com.melbelio.patient.bean.Circle;
import com.melbelio.patient.bean.SendEvent;
import com.melbelio.patient.http.CircleListRequest;
import com.melbelio.patient.http.HttpResult;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.LoadingView;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentCircle extends BaseLazyFragment implements View.OnClickListener, HttpResult {
    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlEdit;
    private LinearLayout mLlSearch;
    private PullToRefreshView refresh;
    private ListView mListPost;
    private CircleAdapter mPostAdapter;
    private List<Circle> circleList = new ArrayList<Circle>();
    private int pageNumber = 1;
    private int pageSize = 10;
    private boolean isDown;

    @Override
    public View rootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_layout_community, null);
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        initTitleView();
    }

    private void initTitleView() {
        mTitleView = view.findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.mycommunity);
        mLlEdit = (LinearLayout) mTitleView.findViewById(R.id.ll_edit);
        mLlEdit.setOnClickListener(this);
        // The edit entry keeps its click listener but is hidden, so the ll_edit branch of onClick
        // runs only if it is shown again.
        mLlEdit.setVisibility(View.GONE);
        mLlSearch = (LinearLayout) mTitleView.findViewById(R.id.ll_search);
        mLlSearch.setOnClickListener(this);
        mLlSearch.setVisibility(View.VISIBLE);
        refresh = (PullToRefreshView) view.findViewById(R.id.refresh);
        mListPost = (ListView) view.findViewById(R.id.list_post);
        // The adapter is set up over the empty list before any request, so every onSuccess has an
        // adapter to update.
        mPostAdapter = new CircleAdapter(getActivity(), circleList);
        mListPost.setAdapter(mPostAdapter);
        refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                pageNumber = 1;
                isDown = false;
                LoadingView.show(getActivity());
                CircleListRequest.request(FragmentCircle.this, pageSize, pageNumber);

            }
        });
        refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The page advances before the reply arrives, and onError takes it back on failure.
                pageNumber++;
                isDown = true;
                LoadingView.show(getActivity());
                CircleListRequest.request(FragmentCircle.this, pageSize, pageNumber);
            }
        });
        // The label starts at the time the view is built and is replaced after each load that
        // replaces the list.
        refresh.setLastUpdated("更新于：" + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
    }

    @Override
    protected void lazyLoad() {
        // The first load shows no loading view. isDown keeps its value here, and at its default of
        // false the reply replaces the list.
        CircleListRequest.request(FragmentCircle.this, pageSize, pageNumber);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search: {
                Intent intentSearch = new Intent(getActivity(), SearchActivity.class);
                intentSearch.putExtra("type", 2);
                startActivity(intentSearch);
                break;
            }
            case R.id.ll_edit: {
                Intent intent = new Intent(getActivity(), SendSomeActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_open,
                        0);
                break;
            }

        }
    }

    @Override
    public void onSuccess(Object result, String type) {
        if (isDown) {
            List<Circle> moreCircles = (List<Circle>) result;
            // The all-loaded toast is shown, and the advanced page number is kept.
            if (moreCircles.size() == 0) {
                WinToast.toast(context, R.string.loadall);
            }
            circleList.addAll(moreCircles);
        } else {
            // The field takes the result list itself, so later pages are appended into that list.
            circleList = (List<Circle>) result;
            refresh.setLastUpdated("更新于：" + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
        }
        mPostAdapter.setNotifyDataSetChanged(circleList);
        // Set only on success, so a failed first load leaves it false.
        mHasLoadedOnce = true;
        LoadingView.dismisss();
        refresh.onFooterRefreshComplete();
        refresh.onHeaderRefreshComplete();
    }

    /**
     * Closes the loading view and both refresh indicators so the pull views are not left spinning
     * after a failure, and takes back the page a failed pull-up advanced to.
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

    @Subscribe
    public void onEventMainThread(SendEvent event) {
        // Resets paging as a pull-down does, so the reply replaces the list with page 1.
        pageNumber = 1;
        isDown = false;
        CircleListRequest.request(FragmentCircle.this, pageSize, pageNumber);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView, so a later SendEvent is not delivered to this
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
