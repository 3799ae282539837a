/*
 * Shows a popup with three choices and a cancel option. Each choice calls the matching
 * OnSelectListener method (tel, video, tuWen) and then closes the popup. Cancel, or a touch that
 * reaches the root view, closes it without calling the listener. The listener is only read when a
 * choice is clicked, so it must be set before the popup is shown.
 */
package com.melbelio.patient.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melbelio.patient.R;

public class ActionReservationDialog extends PopupWindow {
	private TextView mTvTuwen,mTvTel,mTvQuxiao,mTvVideo;
	private View mMenuView;
	private Context context;
	public ActionReservationDialog(Context context) {
		super(context);
		this.context=context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.action_reservation_layout, null);
		this.setContentView(mMenuView);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Makes the popup take input focus. The two list popups above never call setFocusable.
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x90333333);   
		this.setBackgroundDrawable(dw);
		mTvTel= (TextView) mMenuView.findViewById(R.id.tv_tel);
		// The view with id tv_bg is the one wired to tuWen below, despite its id.
		mTvTuwen= (TextView) mMenuView.findViewById(R.id.tv_bg);
		mTvVideo= (TextView) mMenuView.findViewById(R.id.tv_video);
		mTvQuxiao= (TextView) mMenuView.findViewById(R.id.tv_quxiao);
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}
		});
		mTvTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener is called before dismiss, so the callback runs while the popup is
				// still showing.
				selectListener.tel();
				dismiss();
			}
		});
		mTvVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectListener.video();
				dismiss();
			}
		});
		mTvTuwen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectListener.tuWen();
				dismiss();
			}
		});
		mTvQuxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});



	}
	/**
	 * Package-private and set only through setSelectListener. It stays null until then.
	 */
	ActionReservationDialog.OnSelectListener selectListener;


	public void setSelectListener(ActionReservationDialog.OnSelectListener selectListener) {
		this.selectListener = selectListener;
	}


	public interface OnSelectListener {
		void tel();
		void video();
		void tuWen();
	}

}
