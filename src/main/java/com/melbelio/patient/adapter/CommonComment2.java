/*
 * Runs a comment section whose bottom bar swaps between two layouts in view2: commentLayout1 and
 * commentLayout2, which holds the text field and send button. Tapping the edit prompt or choosing
 * a reply target shows commentLayout2 and opens the keyboard. A keyboard-hide callback from
 * SoftKeyBoardListener switches back to commentLayout1. Network results come back through
 * onSuccess by type tag and update comments, size and the tvNumber label. Share, comment and
 * praise taps go to an OnCommentListener set by the owner, who also loads pages with getComment
 * and sets the praise icon with setCollect.
 */
package com.melbelio.patient.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbelio.patient.R;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Comment;
import com.melbelio.patient.emoji.EmojiUtil;
import com.melbelio.patient.http.CommentListRequest;
import com.melbelio.patient.http.DelCommentRequest;
import com.melbelio.patient.http.HttpResult;
import com.melbelio.patient.http.SendCommentRequest;
import com.melbelio.patient.http.SendReplyRequest;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.ActionDeleteDialog;
import com.melbelio.patient.view.ContainsEmojiEditText;
import com.melbelio.patient.view.CustomListView;
import com.melbelio.patient.view.PullToRefreshView;
import com.melbelio.patient.view.SoftKeyBoardListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommonComment2 implements View.OnClickListener,
		HttpResult {
	private PullToRefreshView refresh;
	private CustomListView customListview;
	private CommentListViewAdapter commentListViewAdapter;
	private TextView sendComment;
	private ContainsEmojiEditText commentEdit;
	private InputMethodManager inputMethodManager;
	private String inputText = "";
	private int pageSize = 10;
	private int pageNumber = 1;
	private List<Comment> comments = new ArrayList<Comment>();
	private boolean isReply = false;// 是否回复别人
	/**
	 * Must be an Activity, because showDelete reads its window and SoftKeyBoardListener is
	 * registered on it.
	 */
	private Activity context;
	private int id;
	private int size;
	private View view1;
	private View view2;
	private int positions;
	private TextView mTvCommentnum;
	private View titleView;
	private int puserid;
	private TextView mTvEmpty;
	private ImageView ivPraise;
	private ImageView ivShare;
	private ImageView ivComment;
	private TextView tvEdit;
	private LinearLayout commentLayout1;
	private LinearLayout commentLayout2;
	private TextView tvNumber;
	/**
	 * Set through setOnCommentListener; onClick calls it for the share, comment and praise icons.
	 */
	OnCommentListener onCommentListener;
	public CommonComment2(Activity context,
			View view1, View view2, int pageNumber, int id,
			PullToRefreshView refresh, View titleView) {
		this.context = context;
		this.pageNumber = pageNumber;
		this.id = id;
		this.view1 = view1;
		this.view2 = view2;
		this.refresh = refresh;
		this.titleView = titleView;
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		initView1();
		initView2();
		// Every keyboard hide, whether from a send, a touch on the list or the title, or a back
		// press, puts the bar back to commentLayout1.
		SoftKeyBoardListener.setListener(context, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardShow(int height) {

			}

			@Override
			public void keyBoardHide(int height) {
				commentLayout1.setVisibility(View.VISIBLE);
				commentLayout2.setVisibility(View.GONE);
			}
		});
	}

	private void initView1() {
		mTvCommentnum = (TextView) view1.findViewById(R.id.tv_commentnum);
		customListview = (CustomListView) view1
				.findViewById(R.id.custom_listview);
		commentListViewAdapter = new CommentListViewAdapter(context, comments);
		customListview.setFocusable(false);
		customListview.setAdapter(commentListViewAdapter);
		// As in CommonComment: a tap on another's comment replies to its author; a long press,
		// or a tap on one's own comment, offers copy and delete.
		commentListViewAdapter.setReplyListener(new CommentListViewAdapter.ReplyListener() {
			@Override
			public void reply(int id, String name, int commentid, String content, boolean isLong, int position) {
				boolean isMe = id == MyApplication.getUserInfo().getUserid();
				if (isLong || isMe) {
					showDelete(isLong, isMe, content, commentid, position);
				} else {
					puserid = id;
					isReply = true;
					commentEdit.setHint("回复" + name + ":");
					// The input layout is made visible before openInput, so the field can take
					// focus and receive the keyboard.
					commentLayout1.setVisibility(View.GONE);
					commentLayout2.setVisibility(View.VISIBLE);
					openInput(commentEdit);
				}
			}
		});

		mTvEmpty = (TextView) view1.findViewById(R.id.tv_empty);
		mTvEmpty.setVisibility(View.GONE);
		refresh.setOnTouchDownListener(new PullToRefreshView.OnTouchDownListener() {

			@Override
			public void onTouch() {
				// Closing the keyboard here also brings back commentLayout1 through the
				// keyboard-hide callback registered in the constructor.
				closeInput(commentEdit);
			}
		});
		titleView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeInput(commentEdit);
				return false;
			}
		});
	}

	private void initView2() {
		tvNumber = (TextView) view2.findViewById(R.id.tv_number);
		ivComment = (ImageView) view2.findViewById(R.id.iv_comment);
		ivShare = (ImageView) view2.findViewById(R.id.iv_share);
		ivPraise = (ImageView) view2.findViewById(R.id.iv_praise);
		tvEdit = (TextView) view2.findViewById(R.id.tv_edit);
		commentLayout1 = (LinearLayout) view2.findViewById(R.id.comic_comment_layout1);
		commentLayout2 = (LinearLayout) view2.findViewById(R.id.comic_comment_layout2);
		sendComment = (TextView) view2.findViewById(R.id.comic_comment_send);
		commentEdit = (ContainsEmojiEditText) view2.findViewById(R.id.comic_comment_text);
		ivComment.setOnClickListener(this);
		ivShare.setOnClickListener(this);
		ivPraise.setOnClickListener(this);
		tvEdit.setOnClickListener(this);
		sendComment.setOnClickListener(this);
		// onClick has no case for the field's id, so a tap on the field only does the framework's
		// own focus handling.
		commentEdit.setOnClickListener(this);
		sendComment.setEnabled(false);
		commentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Puts back the last emoji-free text whenever an emoji appears; the setText call
				// fires this watcher again with clean text, which is then stored.
				if (EmojiUtil.containsEmoji(commentEdit.getText().toString()
						.trim())) {
					commentEdit.setText(inputText);
					commentEdit.setSelection(inputText.length());
				} else {
					inputText = commentEdit.getText().toString().trim();
				}

				// Send stays disabled until the trimmed text is non-empty.
				if (TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
					sendComment.setEnabled(false);
					sendComment.setBackgroundResource(R.drawable.send_nor);
				} else {
					sendComment.setEnabled(true);
					sendComment.setBackgroundResource(R.drawable.send_select);
				}
			}
		});

	}


	public void closeInput(EditText editText) {
		// 关闭软键盘
		editText.clearFocus();
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public void openInput(EditText editText) {
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comic_comment_send:
			// A reply carries puserid as the reply target; a plain comment carries only the item
			// id, the user id and the text.
			if (MyApplication.isLogin()) {
				if (isReply) {
					// 回复别人
					SendReplyRequest.request(this, id, MyApplication
							.getUserInfo().getUserid(),
							commentEdit.getText().toString(), puserid);

				} else {
					// 发表评论
					SendCommentRequest.request(this, id, MyApplication.getUserInfo().getUserid(), commentEdit.getText().toString());
				}

			} else {
				MyApplication.startLogin(context);
			}
			break;
			// Swaps to the input layout and makes the field focusable before showing the keyboard.
			case R.id.tv_edit:
				commentLayout1.setVisibility(View.GONE);
				commentLayout2.setVisibility(View.VISIBLE);
				commentEdit.setFocusable(true);
				commentEdit.setFocusableInTouchMode(true);
				openInput(commentEdit);
				break;
			case R.id.iv_share:
				//分享
				onCommentListener.share();
				break;
			case R.id.iv_comment:
				// 评论外面的评论
				onCommentListener.comment();
				break;
			case R.id.iv_praise:
				//收藏
				onCommentListener.collect();
				break;
		default:
			break;
		}

	}

	/**
	 * Results are appended to comments, so each page number should be requested once.
	 */
	public void getComment(int pageNumber) {
		CommentListRequest.request(this, id, pageSize, pageNumber);
	}

	/**
	 * Long press on one's own comment keeps copy and delete, and long press on another's keeps
	 * only copy. A tap on one's own keeps only delete.
	 */
	public void showDelete(boolean isLong, boolean isMe, String content, final int commentid, final int position) {

		final ActionDeleteDialog actionDeleteDialog = new ActionDeleteDialog(
				context, content);
		actionDeleteDialog.setDeleteListener(new ActionDeleteDialog.DeleteListener() {

			@Override
			public void delete() {
				positions = position;
				// 删除评论
				DelCommentRequest.request(CommonComment2.this, commentid);
			}
		});
		if(isLong){
			if(!isMe){
				actionDeleteDialog.hideDelete();
			}
		}else{
			if(isMe){
				actionDeleteDialog.hideCopy();
			}
		}
		// 获取屏幕空间的高度
		Rect rect = new Rect();
	// The dialog is raised by the decor height minus the visible bottom, which is the part of the
	// screen covered at the bottom.
	context.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		int winHeight =context.getWindow().getDecorView()
				.getHeight();
		actionDeleteDialog.showAtLocation(context.getWindow()
				.getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, winHeight - rect.bottom);
	}

	@Override
	public void onError() {
		// onError receives no type tag, so this same failure toast appears for list loads and
		// deletes as well as sends.
		WinToast.toast(context, "评论失败");
	}

	@Override
	public void onSuccess(Object result, String type) {
		// The header label becomes a fixed text and the count goes to tvNumber. Unlike a reply, a
		// new comment also switches the bar back explicitly and shows a success toast.
		if ("sendcomment".equals(type)) {
			if (isReply) {
				isReply = false;
			}
			commentEdit.setText("");// 清空编辑框
			commentEdit.setHint("评论");
			Comment comment = (Comment) result;
			size++;
			mTvCommentnum.setText("评论内容");
			tvNumber.setText("" + size);
			comments.add(0, comment);
			commentListViewAdapter.setNotifyDataSetChanged(comments);
			refresh.onFooterRefreshComplete();
			closeInput(commentEdit);
			commentLayout1.setVisibility(View.VISIBLE);
			commentLayout2.setVisibility(View.GONE);
			WinToast.toast(context, "评论成功");
		}
		if ("commentlist".equals(type)) {
			JSONObject res = (JSONObject) result;
			String data = res.optString("data");
			Gson gson = new Gson();
			// size is replaced by the server total, so tvNumber shows that total and not the
			// number of rows loaded.
			size = res.optInt("size");
			List<Comment> comment = gson.fromJson(data,
					new TypeToken<List<Comment>>() {
					}.getType());
			comments.addAll(comment);
			mTvCommentnum.setText("评论内容");
			tvNumber.setText("" + size);
			refresh.onFooterRefreshComplete();
			commentListViewAdapter.setNotifyDataSetChanged(comments);
			if (comments.size() == 0) {
				mTvEmpty.setVisibility(View.GONE);
				customListview.setVisibility(View.VISIBLE);
			} else {
				mTvEmpty.setVisibility(View.GONE);
				customListview.setVisibility(View.VISIBLE);
			}
			closeInput(commentEdit);
		}
		// Clears reply mode and puts the reply at the top; unlike "sendcomment", this branch swaps
		// no layout and shows no toast.
		if ("sendreply".equals(type)) {
			if (isReply) {
				isReply = false;
			}
			commentEdit.setText("");// 清空编辑框
			commentEdit.setHint("评论");
			Comment comment = (Comment) result;
			size++;
			mTvCommentnum.setText("评论内容");
			tvNumber.setText("" + size);
			comments.add(0, comment);
			commentListViewAdapter.setNotifyDataSetChanged(comments);
			refresh.onFooterRefreshComplete();
			closeInput(commentEdit);
		}
		// Lowers tvNumber by one and removes the row whose index was saved when the delete was
		// confirmed.
		if ("delcomment".equals(type)) {
			size--;
			mTvCommentnum.setText("评论内容");
			tvNumber.setText("" + size);
			comments.remove(positions);
			commentListViewAdapter.setNotifyDataSetChanged(comments);
			closeInput(commentEdit);
		}
	}

	public void setOnCommentListener(OnCommentListener onCommentListener) {
		this.onCommentListener = onCommentListener;
	}

	/**
	 * Hands the three bottom-bar icon taps to the owner; this class only forwards the taps.
	 */
	public interface OnCommentListener{
		public void comment();
		public void share();
		public void collect();
	}

	/**
	 * 设置是否收藏
	 * @param isCollect
	 */
	public void setCollect(boolean isCollect){
		// Chooses the selected or the normal praise icon and does nothing if the icon view was not
		// found.
		if(ivPraise != null){
			if(isCollect){
				ivPraise.setImageResource(R.drawable.detail_praise_select2);
			}else{
				ivPraise.setImageResource(R.drawable.detail_praise_nor2);
			}
		}
	}
}
