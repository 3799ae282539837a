/*
 * A single-list area picker shown in a popup. The list starts with an entry that carries the first
 * area's name and id 0, followed by that area's sub-areas. The row whose name equals
 * MyApplication.getArea() is preselected. Tapping a row reports its name and id through the
 * listener and dismisses the popup.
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
import com.melbelio.patient.adapter.AreaListAdapter4;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Area;
import com.melbelio.patient.bean.Area2;
import com.melbelio.patient.util.AreaUtil;

import java.util.ArrayList;
import java.util.List;

public class ActionAreaDialog2 extends PopupWindow {

	private Context context;
	private View mMenuView;
	/**
	 * Filled once in the constructor; the select handler indexes into it by adapter position.
	 */
	private List<Area2> subAreaList = new ArrayList<Area2>();
	private String name1 = "";
	private String id1 = "";
	private ListView mListArea2;
	private AreaListAdapter4 area2ListAdapter;
	private SelectAreaListener selectAreaListener;

	public interface SelectAreaListener {
		public void select(String name1, String id1);
	}

	public void setSelectAreaListener(SelectAreaListener selectAreaListener) {
		this.selectAreaListener = selectAreaListener;
	}

	public ActionAreaDialog2(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.action_area_layout2, null);
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(0x90333333);
		setBackgroundDrawable(dw);
		mListArea2 = (ListView) mMenuView.findViewById(R.id.list2);

		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}
		});

		// AreaUtil.area() must return at least one area for get(0) to succeed.
		AreaUtil areaUtil = new AreaUtil(context);
		List<Area> areaList = areaUtil.area();

		List<Area2> area2Lists = areaList.get(0).getData();
		// Row 0 stands for the whole first area: an area named X holding sub-areas a (id 3) and b
		// (id 7) gives the list X (0), a (3), b (7).
		Area2 area2 = new Area2();
		area2.setName(areaList.get(0).getName());
		area2.setId(0);
		subAreaList.add(area2);
		subAreaList.addAll(area2Lists);

		area2ListAdapter = new AreaListAdapter4(context, subAreaList);
		mListArea2.setAdapter(area2ListAdapter);
		// The row whose name equals MyApplication.getArea() is selected and scrolled to. With no
		// match the first row stays selected; with several matches, the last one is selected.
		for (int i = 0; i < subAreaList.size(); i++) {
			// Every row name must be non-null, since equals is called on it.
			if (subAreaList.get(i).getName().equals(MyApplication.getArea())) {
				area2ListAdapter.setSelectedPosition(i);
				mListArea2.setSelection(i);
			}
		}

		// The listener must be set before a tap; choosing b in the example above reports ("b",
		// "7").
		area2ListAdapter
				.setOnSelectListener(new AreaListAdapter4.OnSelectListener() {
					@Override
					public void select(int position) {
						area2ListAdapter.setSelectedPosition(position);
						area2ListAdapter.notifyDataSetChanged();
						name1 = subAreaList.get(position)
								.getName();
						id1 = subAreaList.get(position)
								.getId() + "";
						selectAreaListener.select(name1, id1);
						dismiss();
					}
				});

	}
}
