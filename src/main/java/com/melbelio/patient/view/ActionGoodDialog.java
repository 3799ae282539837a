/*
 * Shows a full-width popup list of categories. The first row is a built-in "不限" entry with id -1,
 * and the rest come from the MyApplication cache. If that cache returns null, the rows come from
 * CategoryRequest instead. Tapping a row highlights it, sends the row's name and id (as text) to
 * SelectGoodListener, and closes the popup. The listener is only read when a row is clicked, so
 * setSelectGoodListener must be called before the user can pick a row.
 */
package com.melbelio.patient.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.GoodListAdapter;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Category;
import com.melbelio.patient.http.CategoryRequest;
import com.melbelio.patient.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class ActionGoodDialog extends PopupWindow {


	private GoodListAdapter goodListAdapter;
	private ListView mListGood;
	private View mMenuView;
	private SelectGoodListener selectGoodListener;
	/**
	 * Backs the adapter and is also read by the click handler, so a clicked position always
	 * indexes the entry that row displays. Once it is filled, index 0 holds the "不限" entry and the
	 * real categories start at index 1.
	 */
	private List<Category> categoryList=new ArrayList<>();

	public ActionGoodDialog(final Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.action_level_good_layout, null);
		this.setContentView(mMenuView);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Partly transparent ARGB backdrop colour drawn behind the list.
		ColorDrawable dw = new ColorDrawable(0x90333333);   
		this.setBackgroundDrawable(dw);
		// A touch that reaches the root view itself consumes the event and closes the popup.
		// Touches on list rows are handled by the ListView first.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}
		});
		mListGood = (ListView) mMenuView.findViewById(R.id.list1);
		List<Category> categorys= MyApplication.getCategoryList();
		if(categorys!=null){
			// 首项“不限”，分类id为-1
			Category category=new Category();
			category.setName("不限");
			category.setCategoryid(-1);
			categoryList.add(category);

			categoryList.addAll(categorys);
			goodListAdapter = new GoodListAdapter(context, categoryList);
			// Preselects row 0, so the "不限" entry is highlighted when the popup first opens.
			goodListAdapter.setSelectedPosition(0);
			mListGood.setAdapter(goodListAdapter);
		}else{
			// The adapter is only built here or in the cached branch, so goodListAdapter stays
			// null until one of them runs.
			CategoryRequest.request(new HttpResult() {
				@Override
				public void onSuccess(Object result, String type) {
					// The success result is cast straight to a category list, and the rows are
					// built the same way as in the cached branch.
					List<Category> categorys= (List<Category>) result;
					Category category=new Category();
					category.setName("不限");
					category.setCategoryid(-1);
					categoryList.add(category);

					categoryList.addAll(categorys);
					goodListAdapter = new GoodListAdapter(context, categoryList);
					goodListAdapter.setSelectedPosition(0);
					mListGood.setAdapter(goodListAdapter);
				}

				@Override
				public void onError() {

				}
			});
		}



		mListGood.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Example: tapping row 0 reports ("不限", "-1"). Tapping a row whose category id is
				// 17 reports its name with "17", because the int is turned into text by
				// concatenating it with an empty string.
				goodListAdapter.setSelectedPosition(position);
				goodListAdapter.notifyDataSetChanged();
				selectGoodListener.select(categoryList.get(position).getName(),(categoryList.get(position).getCategoryid())+"");
				dismiss();
			}
		});
	}
	public void setSelectGoodListener(SelectGoodListener selectGoodListener) {
		this.selectGoodListener = selectGoodListener;
	}
	public interface SelectGoodListener {
		void select(String content,String id);
	}
}
