/*
 * Shows a full-width popup listing the strings from the level array resource, with the first
 * string preselected. Tapping a row highlights it, sends that exact string to SelectLevelListener,
 * and closes the popup. A touch that reaches the root view also closes it. The listener must be
 * set before a row is tapped.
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
import com.melbelio.patient.adapter.LevelListAdapter;

public class ActionLevelDialog extends PopupWindow {


	private Context context;
	private LevelListAdapter levelListAdapter;
	private ListView mListLevel;
	private View mMenuView;
	/**
	 * Read once from resources and shared with the adapter, so a list position maps directly to
	 * the same array index.
	 */
	private String[] lists;
	private SelectLevelListener selectLevelListener;
	public ActionLevelDialog(Context context) {
		super(context);
		this.context=context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.action_level_good_layout, null);
		this.setContentView(mMenuView);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(0x90333333);   
		this.setBackgroundDrawable(dw);
		mListLevel = (ListView) mMenuView.findViewById(R.id.list1);
		lists= context.getResources().getStringArray(R.array.level);
		levelListAdapter = new LevelListAdapter(context, lists);
		// Row 0 starts highlighted before the user makes any choice.
		levelListAdapter.setSelectedPosition(0);
		mListLevel.setAdapter(levelListAdapter);
		// Returning true consumes the touch after the popup is dismissed.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}
		});
		mListLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				levelListAdapter.setSelectedPosition(position);
				levelListAdapter.notifyDataSetChanged();
				// Example: tapping the second row reports lists[1] unchanged. No id is sent, only
				// the display text.
				selectLevelListener.select(lists[position]);
				dismiss();
			}
		});
	}
	public void setSelectLevelListener(SelectLevelListener selectLevelListener) {
		this.selectLevelListener = selectLevelListener;
	}
	public interface SelectLevelListener {
		void select(String content);
	}
}
