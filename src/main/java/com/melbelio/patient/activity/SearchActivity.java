/*
 * Runs a paged keyword search over one of three result kinds (experts, circles or regions), chosen
 * by the integer "type" extra. initView builds the search bar first and then the list, because the
 * list setup sets the hint on the box created by the search bar. The Enter key starts a search at
 * page 1, and a footer pull asks for the next page with the same text. Each answer arrives in
 * onSuccess, tagged with a result name, and is merged into that kind's list. pageNumber is shared
 * by the key handler, the pull handler, onSuccess and onError, and it decides whether a result
 * replaces the list or is added to it.
 */
package com.melbelio.patient.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.SearchCircleAdapter;
import com.melbelio.patient.adapter.SearchExpertAdapter;
import com.melbelio.patient.adapter.SearchRegionAdapter;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.bean.Circle;
import com.melbelio.patient.bean.Experts;
import com.melbelio.patient.bean.Region;
import com.melbelio.patient.http.SearchCircleRequest;
import com.melbelio.patient.http.SearchExperts2Request;
import com.melbelio.patient.http.SearchRegionRequest;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.view.ContainsEmojiEditText;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the adapter and list that match type are ever created and filled; the other two stay null
 * or empty for the life of the screen.
 */
public class SearchActivity extends BaseAppCompatActivity {
    private PullToRefreshView refresh;

    private ContainsEmojiEditText mEditSearch;
    private TextView mTvCancle;
    private ImageView mIvDelete;
    private View mSearchView;
    private View mNoData;
    private TextView mTvNoData;

    private ListView mListView;

    /**
     * The current page of the active query; it is reset to 1 on each new search and moved up or
     * down by the pull and error handlers, and results for page 1 replace the list rather than
     * extend it.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    private SearchCircleAdapter mSearchCircleAdapter;
    private SearchExpertAdapter mSearchExpertAdapter;
    private SearchRegionAdapter mSearchRegionAdapter;

    private List<Circle> circleList = new ArrayList<Circle>();
    private List<Experts> expertList = new ArrayList<Experts>();
    private List<Region> regionList = new ArrayList<Region>();

    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_search;
    }

    @Override
    public void initView() {
        initSearchView();
        initOtherView();
    }

    public void initOtherView(){
        // Defaults to 1 (experts) when the caller sets no extra; any value other than 1, 2 or 3
        // leaves the list without an adapter and sends no request.
        type = getIntent().getIntExtra("type", 1);

        refresh = (PullToRefreshView) findViewById(R.id.refresh);
        mListView = (ListView) findViewById(R.id.list_search);

        if (1 == type) {
            mEditSearch.setHint("搜索专家姓名、医院");
            // The expert and circle adapters get the query text, which is empty at this point;
            // onSuccess passes them the current text with each new result.
            mSearchExpertAdapter = new SearchExpertAdapter(this, expertList, mEditSearch.getText().toString());
            mListView.setAdapter(mSearchExpertAdapter);
        }

        if (2 == type) {
            mEditSearch.setHint("请输入你要搜索的关键字");
            mSearchCircleAdapter = new SearchCircleAdapter(this, circleList, mEditSearch.getText().toString());
            mListView.setAdapter(mSearchCircleAdapter);
        }

        if (3 == type) {
            mEditSearch.setHint("请输入你要搜索的城市名称");
            mSearchRegionAdapter = new SearchRegionAdapter(this, regionList);
            mListView.setAdapter(mSearchRegionAdapter);
        }

        // Only the footer pull is wired, so more results come from pulling up; a new query starts
        // only from the Enter key.
        refresh.setHeaderRefreshDissable();
        refresh.setVisibility(View.VISIBLE);
        refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The page is advanced before the request; a failed load steps it back
                // (onError), so the next pull asks for that page again.
                pageNumber++;
                if (1 == type) {
                    SearchExperts2Request.request(SearchActivity.this, pageSize, pageNumber, mEditSearch.getText().toString());
                    closeInput(mEditSearch);
                }

                if (2 == type) {
                    SearchCircleRequest.request(SearchActivity.this, pageSize, pageNumber, mEditSearch.getText().toString());
                    closeInput(mEditSearch);
                }

                if (3 == type) {
                    SearchRegionRequest.request(SearchActivity.this, pageSize, pageNumber, mEditSearch.getText().toString());
                    closeInput(mEditSearch);
                }
            }
        });

        // The empty-state view and the list are shown in turn by onSuccess, depending on whether
        // the merged list has any items.
        mNoData = findViewById(R.id.view_nodata);
        mTvNoData = (TextView) mNoData.findViewById(R.id.tv_content);
    }

    public void initSearchView(){
        mSearchView = findViewById(R.id.view_search);

        mEditSearch = (ContainsEmojiEditText) mSearchView.findViewById(R.id.edit_search);
        mIvDelete = (ImageView) mSearchView.findViewById(R.id.search_delete);
        mTvCancle = (TextView) mSearchView.findViewById(R.id.text_cancle);

        mTvCancle.setVisibility(View.VISIBLE);
        mTvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInput(mEditSearch);
                finish();
            }
        });

        // Enter delivers both a key-down and a key-up event; both return true so the box does not
        // act on the key, but only ACTION_UP sends the request, so one press makes one search. A
        // null event, as an IME action button may give, returns false and searches nothing.
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 判断是否是回车键
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_UP:
                            circleList.clear();
                            // Resetting to page 1 here makes onSuccess clear the list for this
                            // kind before it adds the new results.
                            pageNumber = 1;
                            if (1 == type) {
                                SearchExperts2Request.request(SearchActivity.this, pageSize, pageNumber, mEditSearch.getText().toString());
                                closeInput(mEditSearch);
                            }

                            if (2 == type) {
                                SearchCircleRequest.request(SearchActivity.this, pageSize, pageNumber, mEditSearch.getText().toString());
                                closeInput(mEditSearch);
                            }

                            if (3 == type) {
                                SearchRegionRequest.request(SearchActivity.this, pageSize, pageNumber, mEditSearch.getText().toString());
                                closeInput(mEditSearch);
                            }

                            break;
                    }

                    return true;
                }

                return false;
            }
        });

        // 搜索框的文字变化监听
        mEditSearch.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,  int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the box holds text; clearing it through the
                // icon's own click runs this watcher again and hides the icon.
                if (StringUtils.isEmpty(mEditSearch.getText().toString())) {
                    mIvDelete.setVisibility(View.GONE);
                } else {
                    mIvDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditSearch.setText("");
            }
        });
    }

    /**
     * Hides the soft keyboard for the window that holds the given field; each search path calls it
     * after sending its request.
     */
    public void closeInput(EditText editText){
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onSuccess(Object result, String type) {
        super.onSuccess(result,type);

        if(("searchcircle").equals(type)){
            List<Circle> circles = (List<Circle>)result;

            if (pageNumber == 1){
                circleList.clear();
            }

            circleList.addAll(circles);

            // The adapter is given the full merged list and the current query text in one call.
            mSearchCircleAdapter.setNotifyDataSetChanged(circleList,mEditSearch.getText().toString());
            refresh.onFooterRefreshComplete();

            // An empty list after a merge can only follow a first page with no results, since
            // later pages only add; the message then quotes the query text.
            if (circleList.size() == 0){
                mTvNoData.setText("暂无关于\"" + mEditSearch.getText().toString() + "\"的相关医讯");
                mNoData.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }else{
                mNoData.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        }

        if(("searchuser").equals(type)){
            List<Experts> experts = (List<Experts>)result;

            if (pageNumber == 1){
                expertList.clear();
            }

            Log.i("expertList-------------", expertList.toString() + "");

            expertList.addAll(experts);

            mSearchExpertAdapter.setNotifyDataSetChanged(expertList,mEditSearch.getText().toString());
            refresh.onFooterRefreshComplete();

            if (expertList.size() == 0){
                mTvNoData.setText("暂无关于\"" + mEditSearch.getText().toString() + "\"的相关专家");
                mNoData.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }else{
                mNoData.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        }

        if (("searchregion").equals(type)){
            List<Region> regions = (List<Region>)result;

            if (pageNumber == 1){
                regionList.clear();
            }

            regionList.addAll(regions);

            // Unlike the other two kinds, the region adapter takes only the list, without the
            // query text.
            mSearchRegionAdapter.setNotifyDataSetChanged(regionList);
            refresh.onFooterRefreshComplete();

            if (regionList.size() == 0){
                mTvNoData.setText("暂无关于\"" + mEditSearch.getText().toString() + "\"的相关城市");
                mNoData.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }else{
                mNoData.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError() {
        super.onError();
        refresh.onFooterRefreshComplete();
        // Keeps pageNumber at 1 or above, so a failed first search does not leave it at 0.
        if (pageNumber > 1) {
            pageNumber--;
        }
    }
}
