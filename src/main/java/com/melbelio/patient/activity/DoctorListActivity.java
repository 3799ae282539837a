/*
 * Shows a paged list of experts fetched with ExpertListRequest, filtered by level, category and
 * region, with two filter tabs that open an ActionAreaDialog dropdown. The fields pageNumber,
 * isDown, level, categoryid and reginonid are the shared request state: every request passes the
 * current filters and page, and isDown records whether that request is a page append or a full
 * reload. Pull-down and any filter choice reset to page 1 and replace the list. Pull-up advances
 * the page and appends. onSuccess and onError both end the refresh animations and the loading
 * view, and onError steps the page counter back after a failed append.
 */
package com.melbelio.patient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.ExpertsListAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Expert;
import com.melbelio.patient.http.ExpertListRequest;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.ActionAreaDialog;
import com.melbelio.patient.view.LoadingView;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class DoctorListActivity extends BaseAppCompatActivity {

    private View mTitleView;
    private ImageView mIvArea1, mIvGood1, mIvLevel1;
    private TextView mTvArea1, mTvTitle, mTvGood1, mTvLevel1;
    private LinearLayout mLlBack, mLinearArea11, mLinearLeve11, mLinearGood11;
    private View divider;
    private ActionAreaDialog mActionAreaDialog;
    private PullToRefreshView mRefresh;
    private ListView mCustomListView;
    /**
     * True while the pending request is a "load more" page; onSuccess then appends instead of
     * replacing, and onError undoes the page increment.
     */
    private boolean isDown;
    private ExpertsListAdapter mExpertsListAdapter;
    /**
     * Page numbers start at 1; the footer listener increments, while header refresh and filter
     * changes reset to 1.
     */
    private int pageNumber = 1, pageSize = 10;
    /**
     * Filters sent with every request; level "" and categoryid "0" are the unfiltered values
     * restored when an "all" entry is picked, and the region is read once when the activity object
     * is created.
     */
    private String reginonid = MyApplication.getRegion(), level = "", categoryid = "0";
    /**
     * Passed unchanged as the last request argument; nothing in this class changes it.
     */
    private int type = 1;
    /**
     * The same list object is handed to the adapter at construction; onSuccess replaces or extends
     * it and then pushes it back to the adapter.
     */
    private List<Expert> expertList = new ArrayList<>();
    private View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_doctorlist;
    }

    @Override
    public void initView() {
        initTitleView();
    }

    @Override
    public void initData() {
        // The loading view shown here is dismissed in onSuccess or onError.
        LoadingView.show(this);
        ExpertListRequest.request(this, categoryid, level, reginonid, pageSize, pageNumber, type);
    }

    private void initTitleView() {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText("医生列表");
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        // Back and the tab containers all route to onClick through this activity.
        mLlBack.setOnClickListener(this);

        mActionAreaDialog = new ActionAreaDialog(this);
        divider = findViewById(R.id.divider2);
        mTvArea1 = (TextView) findViewById(R.id.tv_area1);
        mTvLevel1 = (TextView) findViewById(R.id.tv_level1);
        mTvGood1 = (TextView) findViewById(R.id.tv_good1);
        mIvArea1 = (ImageView) findViewById(R.id.iv_area1);
        mIvLevel1 = (ImageView) findViewById(R.id.iv_level1);
        mIvGood1 = (ImageView) findViewById(R.id.iv_good1);
        mLinearArea11 = (LinearLayout) findViewById(R.id.ll_area11);
        mLinearArea11.setOnClickListener(this);
        mLinearLeve11 = (LinearLayout) findViewById(R.id.ll_level1);
        mLinearLeve11.setOnClickListener(this);
        mLinearGood11 = (LinearLayout) findViewById(R.id.ll_good11);
        mLinearGood11.setOnClickListener(this);

        mRefresh = (PullToRefreshView) findViewById(R.id.refresh);
        mRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A full reload: page 1 with isDown false, so onSuccess replaces the list and
                // stamps a new update time.
                pageNumber = 1;
                isDown = false;
                LoadingView.show(DoctorListActivity.this);
                ExpertListRequest.request(DoctorListActivity.this, categoryid, level, reginonid, pageSize, pageNumber, type);
            }
        });
        mRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Load more: for example, from page 2 this asks for page 3, and if it fails
                // onError sets pageNumber back to 2 so the next pull retries page 3.
                pageNumber = pageNumber + 1;
                isDown = true;
                LoadingView.show(DoctorListActivity.this);
                ExpertListRequest.request(DoctorListActivity.this, categoryid, level, reginonid, pageSize, pageNumber, type);
            }
        });
        mRefresh.setLastUpdated("更新于：" + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));

        mCustomListView = (ListView) findViewById(R.id.custom_listview);
        mExpertsListAdapter = new ExpertsListAdapter(this, expertList);
        mCustomListView.setAdapter(mExpertsListAdapter);
        mCustomListView.setFocusable(false);
        emptyView = findViewById(R.id.view_nodata);
        // Hidden until the first successful response attaches it as the list's empty view, so the
        // "no doctors" placeholder does not flash before data arrives.
        emptyView.setVisibility(View.GONE);
        TextView title = (TextView) emptyView.findViewById(R.id.tv_title);
        title.setText("暂无相关医生");

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_level1:
                // 第几个选项卡被点击变色
                mIvArea1.setBackgroundResource(R.drawable.arrow_nor);
                mTvArea1.setTextColor(getResources().getColor(R.color.textcolor1));
                mTvLevel1.setTextColor(getResources().getColor(R.color.tabcolor));
                mIvLevel1.setBackgroundResource(R.drawable.arrow_sel);
                mIvGood1.setBackgroundResource(R.drawable.arrow_nor);
                mTvGood1.setTextColor(getResources().getColor(R.color.textcolor1));
                // Hands the current level to the dialog before it is shown.
                mActionAreaDialog.setAreaLevelData(level);
                // 添加监听事件
                mActionAreaDialog.setSelectLevelListener(new ActionAreaDialog.SelectLevelListener() {
                    @Override
                    public void select(String levelname) {
                        if ("全部级别".equals(levelname)) {
                            level = "";
                            mTvLevel1.setText("级别");
                        } else {
                            level = levelname;
                            mTvLevel1.setText(levelname);
                        }
                        // Any filter change restarts from page 1 as a replacing load.
                        pageNumber = 1;
                        isDown = false;
                        LoadingView.show(DoctorListActivity.this);
                        ExpertListRequest.request(DoctorListActivity.this, categoryid, level, reginonid, pageSize, pageNumber, type);
                    }
                });
                // 显示窗口
                mActionAreaDialog.showAsDropDown(divider);
                mActionAreaDialog.setFocusable(false);
                // 设置窗口消失监听事件
                resetTabsOnDismiss();
                break;
            case R.id.ll_good11:
                // 第几个选项卡被点击变色
                mIvArea1.setBackgroundResource(R.drawable.arrow_nor);
                mTvArea1.setTextColor(getResources().getColor(R.color.textcolor1));
                mIvLevel1.setBackgroundResource(R.drawable.arrow_nor);
                mTvLevel1.setTextColor(getResources().getColor(R.color.textcolor1));
                mTvGood1.setTextColor(getResources().getColor(R.color.tabcolor));
                mIvGood1.setBackgroundResource(R.drawable.arrow_sel);
                mActionAreaDialog.setAreaGoodData(categoryid);
                // 添加监听事件
                mActionAreaDialog.setSelectGoodListener(new ActionAreaDialog.SelectGoodListener() {
                    @Override
                    public void select(String name, String id) {
                        // Id "-1" is the "all" entry; it maps back to categoryid "0" and the
                        // default "擅长" label.
                        if ("-1".equals(id)) {
                            categoryid = "0";
                            mTvGood1.setText("擅长");
                        } else {
                            categoryid = id;
                            mTvGood1.setText(name);
                        }
                        pageNumber = 1;
                        isDown = false;
                        LoadingView.show(DoctorListActivity.this);
                        ExpertListRequest.request(DoctorListActivity.this, categoryid, level, reginonid, pageSize, pageNumber, type);
                    }
                });
                // 显示窗口
                mActionAreaDialog.showAsDropDown(divider);
                mActionAreaDialog.setFocusable(false);
                // 设置窗口消失监听事件
                resetTabsOnDismiss();
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(Object result, String type) {
        super.onSuccess(result, type);
        if ("expert".equals(type)) {
            if (isDown) {
                List<Expert> experts1 = (List<Expert>) result;
                // An empty page shows the "all loaded" toast; the list is left as it was.
                if (experts1.size() == 0) {
                    WinToast.toast(this, R.string.loadall);
                }
                expertList.addAll(experts1);
            } else {
                // On a reload the response list itself becomes expertList, and it is the list
                // given to the adapter below.
                expertList = (List<Expert>) result;
                mRefresh.setLastUpdated("更新于：" + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
            }
            // Attached only now, so the placeholder appears only when a completed response leaves
            // the list empty.
            mCustomListView.setEmptyView(emptyView);
            // Both refresh indicators are completed because the response does not record which
            // gesture started it.
            mRefresh.onFooterRefreshComplete();
            mRefresh.onHeaderRefreshComplete();
            mExpertsListAdapter.setNotifyDataSetChanged(expertList);
            LoadingView.dismisss();
        }
        LoadingView.dismisss();
    }

    @Override
    public void onError() {
        super.onError();
        LoadingView.dismisss();
        mRefresh.onFooterRefreshComplete();
        mRefresh.onHeaderRefreshComplete();
        if (isDown) {
            // Only an append had advanced the page; reloads already use page 1, so they need no
            // rollback.
            pageNumber--;
        }
    }

    /**
     * Sets a dismiss listener that returns every tab arrow and label to the normal look, so a
     * highlight set in onClick lasts only while the dropdown is open.
     */
    public void resetTabsOnDismiss() {
        mActionAreaDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIvArea1.setBackgroundResource(R.drawable.arrow_nor);
                mTvArea1.setTextColor(getResources().getColor(R.color.textcolor1));
                mIvLevel1.setBackgroundResource(R.drawable.arrow_nor);
                mTvLevel1.setTextColor(getResources().getColor(R.color.textcolor1));
                mIvGood1.setBackgroundResource(R.drawable.arrow_nor);
                mTvGood1.setTextColor(getResources().getColor(R.color.textcolor1));
            }
        });
    }

}
