/*
 * A drop-down picker built on a popup with two lists, filled by one of three setup methods.
 * setAreaData shows areas on the left and the chosen area's sub-areas on the right.
 * setAreaGoodData and setAreaLevelData hide the left list and show categories or level strings on
 * the right. Each setup preselects the row that matches its argument, and a tap on a right-hand
 * row reports the choice through the matching listener and dismisses the popup. The matching
 * listener must be set before a row can be tapped, since the tap handlers call it directly.
 */
package com.melbelio.patient.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.Area2ListAdapter;
import com.melbelio.patient.adapter.AreaListAdapter;
import com.melbelio.patient.adapter.GoodListAdapter;
import com.melbelio.patient.adapter.LevelListAdapter;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Area;
import com.melbelio.patient.bean.Area2;
import com.melbelio.patient.bean.Category;
import com.melbelio.patient.http.CategoryRequest;
import com.melbelio.patient.http.HttpResult;
import com.melbelio.patient.util.AreaUtil;

import java.util.ArrayList;
import java.util.List;

public class ActionAreaDialog extends PopupWindow {

	private Context context;
	private View mMenuView;
	private List<Area> areaList;
	private List<Area2> subAreaList;
	private String name1 = "";
	private String id1 = "";
	private String name2 = "";
	private String id2 = "";
	/**
	 * Index of the chosen left-hand area; sub-area taps are ignored while it points at the last
	 * area, which is the appended catch-all.
	 */
	private int selectPosition = 0;
	private ListView mListArea1;
	private ListView mListArea2;
	private AreaListAdapter areaListAdapter;
	private Area2ListAdapter area2ListAdapter;
	private SelectAreaListener selectAreaListener;
	private SelectGoodListener selectGoodListener;
	private SelectLevelListener selectLevelListener;
	private GoodListAdapter goodListAdapter;
	private LevelListAdapter levelListAdapter;
	private List<Category> categoryList;
	/**
	 * Level strings loaded by setAreaLevelData; a tapped row reports lists[position].
	 */
	private String[] lists;

	public interface SelectAreaListener {
		public void select(String name1, String id1, String name2, String id2);
	}

	public interface SelectGoodListener {
		public void select(String name, String id);
	}

	public interface SelectLevelListener {
		public void select(String level);
	}

	public void setSelectAreaListener(SelectAreaListener selectAreaListener) {
		this.selectAreaListener = selectAreaListener;
	}

	public void setSelectGoodListener(SelectGoodListener selectGoodListener) {
		this.selectGoodListener = selectGoodListener;
	}

	public void setSelectLevelListener(SelectLevelListener selectLevelListener) {
		this.selectLevelListener = selectLevelListener;
	}

	public ActionAreaDialog(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.action_area_layout, null);
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes input focus while it is shown.
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x90333333);
		setBackgroundDrawable(dw);
		mListArea1 = (ListView) mMenuView.findViewById(R.id.list1);
		mListArea2 = (ListView) mMenuView.findViewById(R.id.list2);

		// Touches that reach the root view, and are not consumed by a list, dismiss the popup.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}
		});

	}

	/**
	 * reginonid must be non-null; it is compared as a string with each sub-area id of the first
	 * area, which is the area selected at start.
	 */
	public void setAreaData(String reginonid) {
		mListArea1.setVisibility(View.VISIBLE);
		areaList = new ArrayList<Area>();
		AreaUtil areaUtil = new AreaUtil(context);
		List<Area> areas = areaUtil.area();
		areaList.addAll(areas);
		// A catch-all area is appended last with id 0 and one sub-area of id 0. Because it is
		// always present, areaList is never empty and get(0) below succeeds, and its sub-area can
		// never be picked (see the selectPosition check).
		Area area = new Area();
		area.setName("其他地区");
		area.setId(0);
		List<Area2> area2List = new ArrayList<Area2>();
		Area2 area2 = new Area2();
		area2.setName("暂未开通");
		area2.setId(0);
		area2List.add(area2);
		area.setData(area2List);
		areaList.add(area);
		areaListAdapter = new AreaListAdapter(context, areaList);
		mListArea1.setAdapter(areaListAdapter);
		areaListAdapter.setSelectedPosition(0);
		areaListAdapter.notifyDataSetChanged();
		name1 = areaList.get(0).getName();
		id1 = areaList.get(0).getId() + "";
		subAreaList = new ArrayList<Area2>();
		List<Area2> area2Lists = areaList.get(0).getData();
		subAreaList.addAll(area2Lists);
		area2ListAdapter = new Area2ListAdapter(context, subAreaList);
		// The last matching sub-area wins and no match leaves row 0: with sub-area ids [5, 12] and
		// reginonid "12", num becomes 1.
		int num = 0;
		for (int i = 0; i < subAreaList.size(); i++) {
			if (reginonid.equals(subAreaList.get(i).getId() + "")) {
				num = i;
			}
		}
		area2ListAdapter.setSelectedPosition(num);
		mListArea2.setAdapter(area2ListAdapter);
		// Matches the left row preselected above.
		selectPosition = 0;
		areaListAdapter
				.setOnSelectListener(new AreaListAdapter.OnSelectListener() {
					@Override
					public void select(int position) {
						selectPosition = position;
						areaListAdapter.setSelectedPosition(position);
						areaListAdapter.notifyDataSetChanged();
						name1 = areaList.get(position).getName();
						id1 = areaList.get(position).getId() + "";
						// A fresh list and adapter replace the old ones, so the right list
						// restarts at row 0 for the new area; name2 and id2 keep their old values
						// until a sub-area is tapped.
						subAreaList = new ArrayList<Area2>();
						List<Area2> area2Lists = areaList.get(position)
								.getData();
						subAreaList.addAll(area2Lists);
						area2ListAdapter = new Area2ListAdapter(context,
								subAreaList);
						area2ListAdapter.setSelectedPosition(0);
						mListArea2.setAdapter(area2ListAdapter);

						// The handler set further below is bound only to the first adapter
						// instance, so each replacement adapter gets the same handler attached
						// here.
						area2ListAdapter
								.setOnSelectListener(new Area2ListAdapter.OnSelectListener() {
									@Override
									public void select(int position) {
										// Blocks the catch-all area: with N areas its index is
										// N-1, so tapping its sub-area reports nothing and leaves
										// the popup open.
										if (selectPosition != areaList.size() - 1) {
											area2ListAdapter
													.setSelectedPosition(position);
											area2ListAdapter
													.notifyDataSetChanged();
											name2 = subAreaList.get(position)
													.getName();
											id2 = subAreaList.get(position)
													.getId() + "";
											selectAreaListener.select(name1,
													id1, name2, id2);
											dismiss();
										}
									}
								});

					}
				});
		// Handles sub-area taps on the initial adapter, before any left-hand row has been tapped.
		area2ListAdapter.setOnSelectListener(new Area2ListAdapter.OnSelectListener() {
			@Override
			public void select(int position) {
				if (selectPosition != areaList.size() - 1) {
					area2ListAdapter.setSelectedPosition(position);
					area2ListAdapter.notifyDataSetChanged();
					name2 = subAreaList.get(position).getName();
					id2 = subAreaList.get(position).getId() + "";
					selectAreaListener.select(name1, id1, name2, id2);
					dismiss();
				}
			}
		});

	}

	/**
	 * categoryid must be non-null; it is matched against category ids as strings, and "-1" selects
	 * the leading pseudo category.
	 */
	public void setAreaGoodData(String categoryid) {
		mListArea1.setVisibility(View.GONE);
		categoryList = new ArrayList<Category>();
		// Uses the cached categories when present; otherwise it requests them and fills the list
		// in the callback.
		List<Category> categorys = MyApplication.getCategoryList();
		if (categorys != null) {
			// Pseudo category at row 0 with id -1; a tap on it is reported like any other row.
			Category category = new Category();
			category.setName("全部擅长");
			category.setCategoryid(-1);
			categoryList.add(category);
			categoryList.addAll(categorys);
			goodListAdapter = new GoodListAdapter(context, categoryList);
			// The last match wins and no match keeps row 0: with ids [-1, 4, 9] and categoryid
			// "9", num is 2.
			int num = 0;
			for (int i = 0; i < categoryList.size(); i++) {
				if (categoryid.equals(categoryList.get(i).getCategoryid() + "")) {
					num = i;
				}
			}
			goodListAdapter.setSelectedPosition(num);
			mListArea2.setAdapter(goodListAdapter);
		} else {
			CategoryRequest.request(new HttpResult() {
				@Override
				public void onSuccess(Object result, String type) {
					// The result is cast to a category list and appended to the categoryList field
					// created above.
					List<Category> categorys = (List<Category>) result;
					Category category = new Category();
					category.setName("全部擅长");
					category.setCategoryid(-1);
					categoryList.add(category);
					categoryList.addAll(categorys);
					goodListAdapter = new GoodListAdapter(context, categoryList);
					int num = 0;
					for (int i = 0; i < categoryList.size(); i++) {
						if (categoryid.equals(categoryList.get(i)
								.getCategoryid() + "")) {
							num = i;
						}
					}
					goodListAdapter.setSelectedPosition(num);
					mListArea2.setAdapter(goodListAdapter);
					// Attached here because on this path the adapter only exists once the request
					// succeeds.
					setGoodSelectListener();
				}
				// On error the right list keeps whatever adapter it already had.
				@Override
				public void onError() {
				}
			});
		}
		// the adapter is only created later when the categories are still loading
		if (goodListAdapter != null) {
			setGoodSelectListener();
		}
	}

	/**
	 * Reports the tapped category's name and its id as a string, for example "-1" for the leading
	 * pseudo row, and then dismisses.
	 */
	private void setGoodSelectListener() {
		goodListAdapter.setOnSelectListener(new GoodListAdapter.OnSelectListener() {
			@Override
			public void select(int position) {
				goodListAdapter.setSelectedPosition(position);
				goodListAdapter.notifyDataSetChanged();
				selectGoodListener.select(categoryList.get(position).getName(),
						categoryList.get(position).getCategoryid() + "");
				dismiss();
			}
		});
	}

	/**
	 * level must be non-null; it is matched against the R.array.level strings, so the last equal
	 * entry is preselected and row 0 is kept when none match.
	 */
	public void setAreaLevelData(String level) {
		int num = 0;
		mListArea1.setVisibility(View.GONE);
		lists = context.getResources().getStringArray(
				R.array.level);
		for (int i = 0; i < lists.length; i++) {
			if (level.equals(lists[i])) {
				num = i;
			}
		}
		levelListAdapter = new LevelListAdapter(context, lists);
		levelListAdapter.setSelectedPosition(num);
		mListArea2.setAdapter(levelListAdapter);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}
		});
		levelListAdapter.setOnSelectListener(new LevelListAdapter.OnSelectListener() {
			@Override
			public void select(int position) {
				levelListAdapter.setSelectedPosition(position);
				levelListAdapter.notifyDataSetChanged();
				// Reports the level string itself, not its index.
				selectLevelListener.select(lists[position]);
				dismiss();
			}
		});
	}

}
