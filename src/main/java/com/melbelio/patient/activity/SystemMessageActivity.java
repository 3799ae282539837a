/*
 * Lists the logged-in user's system messages and lets them be selected and deleted in an edit
 * mode. Loads and deletes go through SystemListRequest and DelMessageRequest with this activity as
 * the callback. onSuccess then branches on type: "delmessage" removes the deleted ids and leaves
 * edit mode, and any other type is treated as a page of SystemMessage. isDown decides whether that
 * page is appended (footer) or replaces the list (first load and header). Each row's selection
 * lives on its SystemMessage. The adapter's select callback recounts selected rows to update the
 * 全选 label and the delete button.
 */
package com.melbelio.patient.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.SystemListAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.SystemMessage;
import com.melbelio.patient.http.DelMessageRequest;
import com.melbelio.patient.http.SystemListRequest;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.LoadingView;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 系统消息
 */
public class SystemMessageActivity extends BaseAppCompatActivity{

    private View mTitleView;
    private TextView mTvTitle;
    /**
     * The 编辑/取消 toggle. It stays hidden until a load returns at least one message.
     */
    private TextView mTvRight;
    private LinearLayout mLlBack;

    private ListView mListReply;
    private View emptyView;

    private PullToRefreshView refresh;
    private SystemListAdapter mSystemListAdapter;

    private List<SystemMessage> systemMessageList = new ArrayList<SystemMessage>();
    private int pageNumber = 1;
    private int pageSize = 10000;

    private boolean isEdit = true; // true: not editing (the first tap on 编辑 enters edit mode)

    private LinearLayout mLlSelect;
    private TextView mTvSure;
    private TextView mTvDelete;

    private boolean isSelect = false; //是否全选 false 未全选 true:已全选
    /**
     * Comma-joined ids sent in the last delete request, kept so onSuccess knows which rows to
     * drop.
     */
    private String id;
    /**
     * True only after a footer refresh, which makes the next list response append instead of
     * replace.
     */
    private boolean isDown;
    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_myreply;
    }

    @Override
    public void initView() {
        initTitleView();
    }

    private void initTitleView(){
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.systemmessage);
        mTvRight = (TextView) mTitleView.findViewById(R.id.text_custom);
        mTvRight.setText("编辑");
        mTvRight.setTextColor(getResources().getColor(R.color.tabcolor));
        mTvRight.setVisibility(View.GONE);
        mTvRight.setOnClickListener(this);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);

        mListReply = (ListView) findViewById(R.id.list_reply);
        mSystemListAdapter = new SystemListAdapter(SystemMessageActivity.this, systemMessageList);
        mListReply.setAdapter(mSystemListAdapter);

        mSystemListAdapter.setSelectListener(new SystemListAdapter.SelectListener() {
            @Override
            public void select() {
                // The list only counts selected rows; its JSONObjects are empty. The three checks
                // set the buttons for none, all, or some selected. For example, 2 of 5 selected
                // matches only the third: delete enabled, label "全选".
                List<JSONObject> list = new ArrayList<JSONObject>();
                for(int i=0;i<systemMessageList.size();i++){
                    if(systemMessageList.get(i).isSelect()){
                        JSONObject object = new JSONObject();
                        list.add(object);
                    }
                }
                if(list.size()==0){
                    mTvDelete.setEnabled(false);
                    mTvDelete.setTextColor(getResources().getColor(R.color.textcolor4));
                    mTvSure.setText("全选");
                    isSelect = false;
                }
                if(list.size()==systemMessageList.size()){
                    mTvDelete.setEnabled(true);
                    mTvDelete.setTextColor(getResources().getColor(R.color.tabcolor));
                    mTvSure.setText("取消全选");
                    isSelect = true;
                }
                if(list.size()>0&&list.size()<systemMessageList.size()){
                    mTvDelete.setEnabled(true);
                    mTvDelete.setTextColor(getResources().getColor(R.color.tabcolor));
                    mTvSure.setText("全选");
                    isSelect = false;
                }
            }
        });

        refresh = (PullToRefreshView) findViewById(R.id.refresh);
        refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                pageNumber = 1;
                // Clearing isDown makes the response replace the list with page 1.
                isDown = false;
                LoadingView.show(SystemMessageActivity.this);
                SystemListRequest.request(SystemMessageActivity.this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber);
            }
        });
        // The footer listener below is still registered, but pulling up will not trigger it while
        // the footer is disabled.
        refresh.setFooterRefreshDisable();//禁止上拉刷新
        refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                pageNumber = pageNumber + 1;
                isDown = true;
                LoadingView.show(SystemMessageActivity.this);
                SystemListRequest.request(SystemMessageActivity.this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber);
            }
        });

        refresh.setLastUpdated(getString(R.string.update_date)
                + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
        emptyView = findViewById(R.id.view_nodata);
        // Hidden here. It becomes the ListView's empty view only after the first response, so "no
        // data" does not show while loading.
        emptyView.setVisibility(View.GONE);
        ((TextView) emptyView.findViewById(R.id.tv_title)).setText(R.string.no_system);

        mLlSelect = (LinearLayout) findViewById(R.id.ll_select);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        mTvSure.setOnClickListener(this);
        mTvDelete = (TextView) findViewById(R.id.tv_delete);
        mTvDelete.setOnClickListener(this);
    }

    @Override
    public void initData() {
        LoadingView.show(SystemMessageActivity.this);
        SystemListRequest.request(SystemMessageActivity.this, MyApplication.getUserInfo().getUserid(), pageSize, pageNumber);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_custom:
                // The first tap enters edit mode and shows the select bar; the next tap leaves it.
                // isEdit is true while not editing.
                if(isEdit){
                    isEdit = false;
                    mTvRight.setText("取消");
                    mLlSelect.setVisibility(View.VISIBLE);
                    mSystemListAdapter.setEdit(true);
                }else{
                    isEdit = true;
                    mTvRight.setText("编辑");
                    mLlSelect.setVisibility(View.GONE);
                    mSystemListAdapter.setEdit(false);
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_delete:
                // Selected ids are joined with a trailing comma, such as "12,15,". The last
                // character is then cut to give "12,15".
                StringBuffer buffer = new StringBuffer();
                for(int i=0;i<systemMessageList.size();i++){
                    if(systemMessageList.get(i).isSelect()){
                        buffer.append(systemMessageList.get(i).getMessageid()+",");
                    }
                }
                id = buffer.toString();
                if(!StringUtils.isEmpty(id)){
                    id = id.substring(0,id.length()-1);
                    DelMessageRequest.request(SystemMessageActivity.this, id);
                }else{
                    // Nothing selected: the user is prompted, and no request is sent.
                    WinToast.toast(SystemMessageActivity.this, "请选择要删除的消息");
                }
                break;
            case R.id.tv_sure:
                // Flips select-all and lets the adapter apply it to every row. The label shows the
                // action the next tap will take.
                if(isSelect){
                    isSelect = false;
                    mTvSure.setText("全选");
                    mSystemListAdapter.setSelect(isSelect);
                }else{
                    isSelect = true;
                    mTvSure.setText("取消全选");
                    mSystemListAdapter.setSelect(isSelect);
                }
                break;
        }
    }

    @Override
    public void onSuccess(Object result, String type) {
        if(type.equals("delmessage")){
            WinToast.toast(SystemMessageActivity.this, "删除成功");
            // Ids are compared as strings against getMessageid()+"", so "15" matches a message
            // whose id is 15.
            String[] ids = id.split(",");
            for(int i=0;i<ids.length;i++){
                for(int j=0;j<systemMessageList.size();j++){
                    if(ids[i].equals(systemMessageList.get(j).getMessageid()+"")){
                        systemMessageList.remove(j);
                    }
                }
            }
            // After removal, the screen goes back to non-edit mode with select-all cleared, the
            // same state as tapping 取消.
            mSystemListAdapter.setNotifyDataSetChanged(systemMessageList);
            isEdit = true;
            mTvRight.setText("编辑");
            mLlSelect.setVisibility(View.GONE);
            mSystemListAdapter.setEdit(false);
            isSelect = false;
            mTvSure.setText("全选");
            if(systemMessageList.size()==0){
                mTvRight.setVisibility(View.GONE);
            }else{
                mTvRight.setVisibility(View.VISIBLE);
            }
        }else {
            if (isDown) {
                // A footer page is appended to the current list. An empty page shows the "loaded
                // all" toast and leaves the list as it was.
                List<SystemMessage> list = (List<SystemMessage>) result;
                if (list.size() == 0) {
                    WinToast.toast(SystemMessageActivity.this, R.string.loadall);
                }
                systemMessageList.addAll(list);
            } else {
                // The first load and header refreshes replace the field with the response list.
                // The adapter receives it below, and the select and delete code read the field, so
                // they see the new list.
                systemMessageList = (List<SystemMessage>) result;
                refresh.setLastUpdated(getString(R.string.update_date)
                        + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
            }
            if (systemMessageList.size() == 0) {
                mTvRight.setVisibility(View.GONE);
            } else {
                mTvRight.setVisibility(View.VISIBLE);
            }
            // Set on each response, so the empty view only takes effect after data has been
            // requested at least once.
            mListReply.setEmptyView(emptyView);
            mSystemListAdapter.setNotifyDataSetChanged(systemMessageList);
            LoadingView.dismisss();
            // Both indicators are completed because either kind of refresh may have started this
            // request.
            refresh.onFooterRefreshComplete();
            refresh.onHeaderRefreshComplete();
        }
    }

    @Override
    public void onError() {
        // On failure the loading view and both refresh indicators are stopped, and the list and
        // edit state are left unchanged.
        LoadingView.dismisss();
        refresh.onFooterRefreshComplete();
        refresh.onHeaderRefreshComplete();
    }
}
