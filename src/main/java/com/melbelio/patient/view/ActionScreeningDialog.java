/*
 * Shows a read-only information popup whose title and scrollable body text are chosen by type.
 * Type 0 uses the 两癌筛查说明 title with the iknow string. Any other value uses the 会员规则明细 title with
 * iknow2, and also lets a click on the outside view close the popup. In both cases the tv_konw
 * view and any touch reaching the root view close it.
 */
package com.melbelio.patient.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melbelio.patient.R;

public class ActionScreeningDialog extends PopupWindow {

	private View mMenuView;
	private TextView mTvTitle,textView;
	public ActionScreeningDialog(Context ctx, int type) {

		super(ctx);
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.action_screening_layout, null);
		View mOutside= mMenuView.findViewById(R.id.outside);
		textView= (TextView) mMenuView.findViewById(R.id.textview);
		mTvTitle= (TextView) mMenuView.findViewById(R.id.tv_title);
		// Lets a long body scroll inside the TextView itself instead of growing the popup past the
		// screen.
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Example: type 0 shows the first text with no outside-click handler, while type 1 or -1
		// both take the else branch.
		if(type==0){
			mTvTitle.setText("两癌筛查说明");
			textView.setText(R.string.iknow);
		}else{
			// Only registered when type is not 0, so with type 0 a click on the outside view does
			// nothing.
			mOutside.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
				}
			});
			mTvTitle.setText("会员规则明细");
			textView.setText(R.string.iknow2);
		}

		// Dismiss-only button, present for both types.
		TextView textKnow= (TextView) mMenuView.findViewById(R.id.tv_konw);
		textKnow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xc0999999);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);



		
		// mMenuView添加OnTouchListener监听，触摸即销毁弹出框
		mMenuView.setFocusable(true);
		mMenuView.setFocusableInTouchMode(true);
		// Returning true consumes the touch after dismissing, so the event goes no further.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}
		});

	}

}
