/*
 * Lists the signed-in user's electronic prescriptions ten at a time, with pull-down to reload and
 * pull-up to fetch more. Setup in initView creates the views and listeners, and initData sends the
 * first page request. Results come back through onSuccess and onError. Those callbacks share
 * isDown and pageNumber with the listeners. A pull-up result is appended and a reload replaces the
 * list, and the page counter is restored when a pull-up fails.
 */
package com.melbelio.patient.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.PrescriptionListViewAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Prescription;
import com.melbelio.patient.http.PrescriptionListRequest;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.LoadingView;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyPrescriptionActivity extends BaseAppCompatActivity {
    private View mTitleView;
    private LinearLayout mLlBack;
    private TextView mTvTitle;
    private ListView mListReply;
    private PullToRefreshView refresh;
    /**
     * Replaced outright by a reload in onSuccess, so the adapter is kept current only by passing
     * the list in again through setNotifyDataSetChanged.
     */
    private List<Prescription> prescriptionList = new ArrayList<>();
    private PrescriptionListViewAdapter prescriptionListViewAdapter;
    /**
     * Chooses append versus replace in onSuccess and whether onError steps pageNumber back; only
     * the footer listener sets it true.
     */
    private boolean isDown;
    private int pageNumber = 1;
    private int pageSize = 10;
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
        mTvTitle.setText(R.string.myprescription);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);

        mListReply = (ListView) findViewById(R.id.list_reply);
        prescriptionListViewAdapter = new PrescriptionListViewAdapter(this, prescriptionList);
        mListReply.setAdapter(prescriptionListViewAdapter);

        refresh = (PullToRefreshView) findViewById(R.id.refresh);
        refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Resetting to page 1 and clearing isDown together makes the reply replace the
                // list rather than extend it.
                pageNumber = 1;
                isDown = false;
                LoadingView.show(MyPrescriptionActivity.this);
                // Each request reads the user id from MyApplication at the moment of the gesture,
                // so a user must be stored before the list is refreshed.
                PrescriptionListRequest.request(MyPrescriptionActivity.this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber);
            }
        });

        refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // pageNumber is raised before the request, and onError lowers it again, so a
                // failed page is requested again by the next pull-up.
                pageNumber++;
                isDown = true;
                LoadingView.show(MyPrescriptionActivity.this);
                PrescriptionListRequest.request(MyPrescriptionActivity.this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber);
            }
        });

        refresh.setLastUpdated(getString(R.string.update_date) + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));

        emptyView = findViewById(R.id.view_nodata);
        emptyView.setVisibility(View.GONE);
        ((TextView)emptyView.findViewById(R.id.tv_title)).setText("您还没有电子处方记录");
    }


    @Override
    public void initData() {
        LoadingView.show(this);
        PrescriptionListRequest.request(this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber);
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
        if (isDown) {
            List<Prescription> list = (List<Prescription>) result;
            // A pull-up that returns no rows shows the all-loaded toast; the list and the advanced
            // page number are left as they are.
            if (list.size() == 0)
                WinToast.toast(this, R.string.loadall);
            prescriptionList.addAll(list);
        } else {
            // The response list itself becomes the field; the unchecked cast needs the request to
            // deliver a List of Prescription.
            prescriptionList = (List<Prescription>) result;
            refresh.setLastUpdated(getString(R.string.update_date) + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
        }
        mListReply.setEmptyView(emptyView);
        // The adapter is handed the list after either branch, since a reload leaves it holding the
        // old list object.
        prescriptionListViewAdapter.setNotifyDataSetChanged(prescriptionList);
        LoadingView.dismisss();
        refresh.onFooterRefreshComplete();
        // Closing both header and footer states covers whichever gesture, or the initial load,
        // triggered this request.
        refresh.onHeaderRefreshComplete();
    }

    @Override
    public void onError() {
        // A failure clears the spinners and keeps the list; a failed pull-up's page is stepped back.
        LoadingView.dismisss();
        refresh.onFooterRefreshComplete();
        refresh.onHeaderRefreshComplete();
        if (isDown) {
            pageNumber--;
        }
    }
}
