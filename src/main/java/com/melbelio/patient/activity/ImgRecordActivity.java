/*
 * Shows the current user's image-text consultation history in a pull-to-refresh list and lets the
 * user select and delete entries. initData and the header refresh both send
 * ImgtextRecordListRequest, and onSuccess treats any response type other than "delmessage" as the
 * new list, handing it to the adapter. The title-bar button toggles edit mode, which shows the
 * select bar and switches the adapter into edit mode. The adapter's select callback keeps the
 * select-all label, isSelect and the delete button in step with how many rows are checked. The id
 * field carries the deleted ids from the delete click to its success callback, which drops those
 * rows locally.
 */
package com.melbelio.patient.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.MessageListAdapter;
import com.melbelio.patient.adapter.SystemListAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.ConsultMessage;
import com.melbelio.patient.http.DelMessageRequest;
import com.melbelio.patient.http.ImgtextRecordListRequest;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.LoadingView;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *  图文咨询列表
 */
public class ImgRecordActivity extends BaseAppCompatActivity {

    private ListView mListReply;

    private TextView mTvTitle;
    private TextView mTvRight,mTvSure,mTvDelete;
    private LinearLayout mLlBack,mLlSelect;
    private View mTitleView,emptyView;
    /**
     * The adapter is built over consultMessages with a mode argument of 1; later loads pass each
     * new list in through setNotifyDataSetChanged.
     */
    private MessageListAdapter mMessageListAdapter;
    private PullToRefreshView refresh;
    /**
     * This reference is replaced wholesale on each list load rather than refilled.
     */
    private List<ConsultMessage> consultMessages = new ArrayList<>();
    /**
     * isSelect tracks whether the select-all button currently reads as "cancel select all". isEdit
     * is true while not editing and is toggled by the title-bar button.
     */
    private boolean isEdit = true,isSelect = false;
    /**
     * Comma-joined imgtextids of the last delete request, written in onClick and split again in
     * onSuccess to find the rows to remove.
     */
    private String id;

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
        mTvTitle = (TextView)mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText("图文咨询历史记录");
        mLlBack = (LinearLayout)mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mTvRight = (TextView)mTitleView.findViewById(R.id.text_custom);
        mTvRight.setText("编辑");
        mTvRight.setTextColor(getResources().getColor(R.color.tabcolor));
        // The edit button starts hidden and is shown by onSuccess once a load or delete leaves at
        // least one message.
        mTvRight.setVisibility(View.GONE);
        mTvRight.setOnClickListener(this);

        mListReply = (ListView)findViewById(R.id.list_reply);
        mMessageListAdapter = new MessageListAdapter(this,consultMessages,1);
        mListReply.setAdapter(mMessageListAdapter);
        // The adapter calls this when a row's selection changes; it counts the selected messages
        // and picks a state. Example with 5 messages: 0 selected disables delete and shows select
        // all; 5 selected enables delete, shows cancel select all and sets isSelect; 2 selected
        // enables delete and shows select all.
        mMessageListAdapter.setSelectListener(new SystemListAdapter.SelectListener() {
            @Override
            public void select() {
                // Only the size of this list is used, as the count of selected rows.
                List<JSONObject> obj = new ArrayList<>();
                for(int i = 0;i < consultMessages.size();i ++){
                    if(consultMessages.get(i).isSelect()){
                        JSONObject jsonObject = new JSONObject();

                        obj.add(jsonObject);
                    }
                }
                if(obj.size() == 0){
                    mTvDelete.setEnabled(false);
                    mTvDelete.setTextColor(getResources().getColor(R.color.textcolor4));
                    mTvSure.setText("全选");
                    isSelect = false;
                }
                if(obj.size() == consultMessages.size()){
                    mTvDelete.setEnabled(true);
                    mTvDelete.setTextColor(getResources().getColor(R.color.tabcolor));
                    mTvSure.setText("取消全选");
                    isSelect = true;
                }
                if(obj.size() > 0 && obj.size() < consultMessages.size()){
                    mTvDelete.setEnabled(true);
                    mTvDelete.setTextColor(getResources().getColor(R.color.tabcolor));
                    mTvSure.setText("全选");
                    isSelect = false;
                }
            }
        });


        refresh = (PullToRefreshView)findViewById(R.id.refresh);
        refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Pull-down reloads the whole history for the logged-in user id, the same request
                // initData sends.
                LoadingView.show(ImgRecordActivity.this);
                ImgtextRecordListRequest.request(ImgRecordActivity.this,MyApplication.getUserInfo().getUserid());
            }
        });
        refresh.setFooterRefreshDisable();
        refresh.setLastUpdated(getString(R.string.update_date)+DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));

        // The placeholder stays hidden until the first successful load makes it the ListView's
        // empty view, so it cannot appear before data arrives.
        emptyView = findViewById(R.id.view_nodata);
        emptyView.setVisibility(View.GONE);
        TextView tv_title_nodata = (TextView) emptyView.findViewById(R.id.tv_title);
        tv_title_nodata.setText("当前暂无图文咨询历史记录");

        mLlSelect = (LinearLayout)findViewById(R.id.ll_select);
        mTvSure = (TextView)findViewById(R.id.tv_sure);
        mTvSure.setOnClickListener(this);
        mTvDelete = (TextView)findViewById(R.id.tv_delete);
        mTvDelete.setOnClickListener(this);
    }

    @Override
    public void initData() {
        LoadingView.show(this);
        ImgtextRecordListRequest.request(this,MyApplication.getUserInfo().getUserid());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_delete:

                // Builds a string such as "12,15," from the selected rows; an empty result means
                // nothing is selected and a toast is shown instead of a request.
                StringBuffer sb = new StringBuffer();
                for(int i = 0;i < consultMessages.size();i ++){
                    if(consultMessages.get(i).isSelect()){
                        sb.append(consultMessages.get(i).getImgtextid()+",");
                    }
                }
                id = sb.toString();
                if(StringUtils.isEmpty(id)){
                    WinToast.toast(ImgRecordActivity.this,"请选择要删除的消息");
                }else {
                    // Drops the trailing comma, so "12,15," becomes "12,15" before it is sent.
                    id = id.substring(0,id.length() - 1);
                    DelMessageRequest.request(ImgRecordActivity.this,id);
                }
                break;
            case R.id.tv_sure:

                // Flips isSelect and pushes it to the adapter, which applies it to every row; the
                // label shows the action the next tap will take.
                if(isSelect){
                    isSelect = false;
                    mTvSure.setText("全选");
                    mMessageListAdapter.setSelect(isSelect);
                }else {
                    isSelect = true;
                    mTvSure.setText("取消全选");
                    mMessageListAdapter.setSelect(isSelect);
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.text_custom:
                // isEdit true means not yet editing, so this tap enters edit mode and shows the
                // select bar.
                if(isEdit){
                    isEdit = false;
                    mTvRight.setText("取消");
                    mLlSelect.setVisibility(View.VISIBLE);
                    mMessageListAdapter.setEdit(true);
                }else {
                    isEdit = true;
                    mTvRight.setText("编辑");
                    mLlSelect.setVisibility(View.GONE);
                    mMessageListAdapter.setEdit(false);
                }
                break;
        }
    }

    @Override
    public void onSuccess(Object result, String type) {
        // The type string tells the delete response apart from a list response.
        if(type.equals("delmessage")){
            WinToast.toast(ImgRecordActivity.this,"删除成功");

            String[] ids = id.split(",");
            for(int i = 0;i < ids.length;i ++){
                for(int j = 0;j < consultMessages.size();j ++){
                    // Ids are compared as strings, so the numeric imgtextid is joined with "" to
                    // match the split pieces of id.
                    if(ids[i].equals(consultMessages.get(j).getImgtextid() + "")){
                        consultMessages.remove(j);
                    }
                }
            }


            mMessageListAdapter.setNotifyDataSetChanged(consultMessages);

            // After a delete, edit mode and select-all state are put back to their starting
            // values.
            isEdit = true;
            mTvRight.setText("编辑");
            mLlSelect.setVisibility(View.GONE);
            mMessageListAdapter.setEdit(false);

            isSelect = false;
            mTvSure.setText("全选");

            if(consultMessages.size() == 0){
                mTvRight.setVisibility(View.GONE);
            }else {
                mTvRight.setVisibility(View.VISIBLE);
            }
        }else {
            // Assumes every non-delete response carries a List of ConsultMessage.
            consultMessages = (List<ConsultMessage>) result;
            if(consultMessages.size() == 0){
                mTvRight.setVisibility(View.GONE);
            }else {
                mTvRight.setVisibility(View.VISIBLE);
            }
            mMessageListAdapter.setNotifyDataSetChanged(consultMessages);
            mListReply.setEmptyView(emptyView);

            // Only this branch dismisses the loading view; the delete path never shows one in this
            // class.
            LoadingView.dismisss();
            refresh.onFooterRefreshComplete();
            refresh.onHeaderRefreshComplete();
            refresh.setLastUpdated("更新于："+DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
        }
    }

    @Override
    public void onError() {
        // Ends the loading view and both pull animations whichever request failed; the list is
        // left as it was.
        LoadingView.dismisss();
        refresh.onFooterRefreshComplete();
        refresh.onHeaderRefreshComplete();
    }
}
