/*
 * Lists the current user's service item records fetched with FwjlRequest and lets the user consume
 * an item with an SMS check. A row callback stores the item id in serviceItemId and asks
 * SmsRequest to send a code to the logged-in user's phone. The "sms" response opens an
 * ActionFwxmDialog holding that code, and confirming it sends KgfwRequest with the stored id. The
 * "kgfu" response then reloads the records, so serviceItemId is the state that links the row
 * click, the dialog and the final request. Pull-down reloads the whole list.
 */
package com.melbelio.patient.activity;

import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.VipService2ListAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Fwjl;
import com.melbelio.patient.http.FwjlRequest;
import com.melbelio.patient.http.KgfwRequest;
import com.melbelio.patient.http.SmsRequest;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.ActionFwxmDialog;
import com.melbelio.patient.view.LoadingView;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务项目记录
 */

public class FwxmListActivity extends BaseAppCompatActivity {

    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;
    private PullToRefreshView refresh;
    /**
     * FwjlRequest takes only the user id, so these page values are not sent with any request.
     */
    private int pageNumber = 1, pageSize = 10;
    private boolean isDown = false;
    private List<Fwjl> fwjlList = new ArrayList<>();
    private VipService2ListAdapter mVipService2ListAdapter;
    private ListView mListView;
    private String code;
    /**
     * Set by the row callback and read later by the dialog's confirm callback, so it holds the
     * item from the most recent row click.
     */
    private int serviceItemId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_viplist;
    }

    @Override
    public void initView() {
        initTitleView();
    }


    private void initTitleView() {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText("服务项目记录");
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.list_reply);

        refresh = (PullToRefreshView) findViewById(R.id.refresh);

        refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Pull-down reloads the full record list for the logged-in user.
                pageNumber = 1;
                isDown = false;
                LoadingView.show(FwxmListActivity.this);
                FwjlRequest.request(FwxmListActivity.this, MyApplication.getUserInfo().getUserid());
            }
        });
        // The footer gesture is disabled, so the whole list comes from a single request.
        refresh.setFooterRefreshDisable();
        refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                pageNumber = pageNumber + 1;
                isDown = true;
                LoadingView.show(FwxmListActivity.this);
            }
        });
        refresh.setLastUpdated(getString(R.string.update_date) + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));

        mVipService2ListAdapter = new VipService2ListAdapter(this, fwjlList);
        mVipService2ListAdapter.SetOnClick(new VipService2ListAdapter.OnClick() {
            @Override
            public void onclik(String phone, int id) {
                Log.i("phone--------", phone + id);
                serviceItemId = id;
                SmsRequest.request(FwxmListActivity.this, MyApplication.getUserInfo().getPhone());
            }
        });
        mListView.setAdapter(mVipService2ListAdapter);

    }

    @Override
    public void initData() {
        LoadingView.show(this);
        FwjlRequest.request(this, MyApplication.getUserInfo().getUserid());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(Object result, String type) {
        if (type.equals("fwjl")) {
            fwjlList.clear();
            // The response list replaces the field and is then passed to the adapter.
            fwjlList = (List<Fwjl>) result;
            mVipService2ListAdapter.setNotifyDataSetChanged(fwjlList);
            LoadingView.dismisss();
            refresh.onFooterRefreshComplete();
            refresh.onHeaderRefreshComplete();
        }
        if ("sms".equals(type)) {
            WinToast.toast(this, R.string.send_code);
            // The response is the code string, which the dialog receives.
            code = (String) result;
            ActionFwxmDialog actionFwxmDialog = new ActionFwxmDialog(this, code);
            actionFwxmDialog.setSelectListener(new ActionFwxmDialog.SelectListener() {
                @Override
                public void select() {
                    KgfwRequest.request(FwxmListActivity.this, MyApplication.getUserInfo().getUserid() + "", serviceItemId);
                }
            });
            // The visible display frame ends above areas such as the soft keyboard or a navigation
            // bar.
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int winHeight = getWindow().getDecorView().getHeight();
            // With bottom gravity, y lifts the dialog from the bottom edge: a decor height of 1920
            // and a visible bottom of 1800 give 120, so the dialog sits just above the covered
            // area.
            actionFwxmDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, winHeight - rect.bottom);
        }
        if (type.equals("kgfu")) {
            // After an item is consumed, the list is fetched again; its "fwjl" response clears the
            // loading view and refresh state.
            FwjlRequest.request(this, MyApplication.getUserInfo().getUserid());
        }
    }

    @Override
    public void onError() {
        // Ends the loading view and both refresh indicators so the list can be pulled again.
        LoadingView.dismisss();
        refresh.onFooterRefreshComplete();
        refresh.onHeaderRefreshComplete();
    }
}
