/*
 * Runs a comment section made of a list, an input bar and an emoji panel. The constructor finds
 * the widgets in the two views passed in, wires the touch, click and text listeners, and adds an
 * emoji fragment to the panel. Sending, paging and deleting go out through request helpers that
 * call back into onSuccess with a type tag. onSuccess then updates the shared comments list, the
 * running count in size and the input state. isReply and puserid are set when a reply target is
 * chosen and are cleared after a send succeeds; the constructor sends no request, so the owner
 * must call getComment to load pages.
 */
package com.melbelio.patient.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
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
import com.melbelio.patient.emoji.EmojiFragment;
import com.melbelio.patient.emoji.EmojiUtil;
import com.melbelio.patient.emoji.EmojiUtils;
import com.melbelio.patient.http.CommentListRequest;
import com.melbelio.patient.http.DelCommentRequest;
import com.melbelio.patient.http.HttpResult;
import com.melbelio.patient.http.SendCommentRequest;
import com.melbelio.patient.http.SendReplyRequest;
import com.melbelio.patient.view.ActionDeleteDialog;
import com.melbelio.patient.view.CustomListView;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommonComment implements View.OnClickListener,
		HttpResult {
	private PullToRefreshView refresh;
	private CustomListView customListview;
	private CommentListViewAdapter commentListViewAdapter;
	private TextView sendComment;
	private EditText commentEdit;
	private ImageView commentEmoji;
	private LinearLayout emojiPanel;
	private InputMethodManager inputMethodManager;
	/**
	 * Last trimmed text that held no emoji; the text watcher puts it back whenever an emoji is
	 * typed.
	 */
	private String inputText = "";
	/**
	 * Each page request in getComment asks for 10 rows.
	 */
	private int pageSize = 10;
	/**
	 * Stored from the constructor, but getComment uses its own argument instead of this field.
	 */
	private int pageNumber = 1;
	private List<Comment> comments = new ArrayList<Comment>();
	private boolean isReply = false;// 是否回复别人
	private Context context;
	private FragmentManager fragmentManager;
	private int id;
	/**
	 * Starts as the server total taken from the "size" field of a list response, then moves by one
	 * on each send or delete. It can therefore differ from comments.size(): with a total of 25 and
	 * one page of 10 loaded, a new post makes the header show 26 while the list holds 11.
	 */
	private int size;
	private View view1;
	private View view2;
	/**
	 * Row index saved when a delete is confirmed, because the delete response carries only the
	 * result and type tag; the "delcomment" branch removes this row.
	 */
	private int positions;
	private TextView mTvCommentnum;
	private View titleView;
	/**
	 * Author id of the comment being replied to, passed as the last argument of the reply request.
	 */
	private int puserid;
	private TextView mTvEmpty;
	/**
	 * The order of these calls matters. InitEmojiLayout hands commentEdit to the emoji fragment,
	 * so it must run after initView2 has assigned that field. The reply listener set in initView1
	 * only reads commentEdit when it fires later.
	 */
	public CommonComment(Context context, FragmentManager fragmentManager,
			View view1, View view2, int pageNumber, int id,
			PullToRefreshView refresh, View titleView) {
		this.context = context;
		this.fragmentManager = fragmentManager;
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
		InitEmojiLayout();
	}

	private void initView1() {
		mTvCommentnum = (TextView) view1.findViewById(R.id.tv_commentnum);
		customListview = (CustomListView) view1
				.findViewById(R.id.custom_listview);
		commentListViewAdapter = new CommentListViewAdapter(context, comments);
		customListview.setFocusable(false);
		customListview.setAdapter(commentListViewAdapter);

		mTvEmpty = (TextView) view1.findViewById(R.id.tv_empty);
		mTvEmpty.setVisibility(View.GONE);
		// A touch-down on the pull-to-refresh view or on the title hides the keyboard and clears
		// focus from the input.
		refresh.setOnTouchDownListener(new PullToRefreshView.OnTouchDownListener() {

			@Override
			public void onTouch() {
				closeInput(commentEdit);
			}
		});
		titleView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeInput(commentEdit);
				// Returns false so the title view still gets its own touch handling.
				return false;
			}
		});
		commentListViewAdapter
				.setReplyListener(new CommentListViewAdapter.ReplyListener() {

					@Override
					public void reply(int id, String name, int commentid, String content, boolean isLong, int position) {
						// A long press on another user's comment gives a copy-only dialog, and a
						// long press on one's own gives copy and delete. A tap on one's own
						// comment gives delete only, and a tap on another's starts a reply.
						if(isLong){
							//长按
							if(id == MyApplication.getUserInfo().getUserid()){
								//个人评论
								showDelete(isLong, true, content, commentid, position);
							}else{
								//别人评论
								showDelete(isLong, false, content, commentid, position);
							}
						}else{
							//点击
							if(id == MyApplication.getUserInfo().getUserid()){
								//个人的评论
								showDelete(isLong, true, content, commentid, position);
							}else{
								//别人评论
								puserid = id;
								// From here on, a send goes out as a reply to puserid instead of a
								// new comment.
								isReply = true;
								commentEdit.setHint("回复" + name + ":");
								openInput(commentEdit);
							}
						}
					}
				});
	}

	private void initView2() {
		sendComment = (TextView) view2.findViewById(R.id.comic_comment_send);
		commentEdit = (EditText) view2.findViewById(R.id.comic_comment_text);
		sendComment.setOnClickListener(this);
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

				// Because setText fires this watcher again, the second pass sees emoji-free text
				// and stores it. For example, with "ab " entered, typing an emoji resets the field
				// to "ab" with the cursor at 2, since inputText was stored trimmed.
				if (EmojiUtil.containsEmoji(commentEdit.getText().toString()
						.trim())) {
					commentEdit.setText(inputText);
					commentEdit.setSelection(inputText.length());
				} else {
					inputText = commentEdit.getText().toString().trim();
				}

				// Send is enabled only for text that is non-empty after trimming, so "   " keeps
				// it disabled and grey.
				if (TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
					sendComment.setEnabled(false);
					sendComment.setBackgroundResource(R.drawable.send_nor);
				} else {
					sendComment.setEnabled(true);
					sendComment.setBackgroundResource(R.drawable.send_select);
				}
			}
		});

		commentEmoji = (ImageView) view2.findViewById(R.id.activity_comment_emoji);
		emojiPanel = (LinearLayout) view2
				.findViewById(R.id.activity_chatpage_emoji_panel);

		commentEmoji.setOnClickListener(this);
		commentEdit
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {

						// Hides the emoji panel when the field gains focus, so the keyboard and
						// the panel do not show together.
						if (hasFocus) {
							emojiPanel.setVisibility(View.GONE);
							commentEmoji.setImageResource(R.drawable.emoij);
						}
					}
				});
		// This replaces the listener set to this earlier, so taps on the field never reach the
		// onClick switch; they just close the emoji panel.
		commentEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				emojiPanel
						.setVisibility(View.GONE);
				commentEmoji.setImageResource(R.drawable.emoij);
			}
		});
	}

	private void InitEmojiLayout() {

		// 加载表情面板
		InitEmojiFragment();
	}

	/**
	 * 加载Emoji表情碎片
	 */
	private void InitEmojiFragment() {
		EmojiFragment emojiFragment = new EmojiFragment();
		// The fragment gets the first emoji kind and the edit field to insert into, and is placed
		// in the frame inside emojiPanel.
		emojiFragment.initData(EmojiUtils.getEmojiKinds().get(0), commentEdit);
		fragmentManager
				.beginTransaction()
				.add(R.id.activity_chatpage_emoji_panel_frame, emojiFragment)
				.commit();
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
		// Toggles between keyboard and emoji panel. When the panel is open, the keyboard is shown
		// and the panel hidden. Otherwise the keyboard is hidden first and the panel appears 200
		// ms later.
		case R.id.activity_comment_emoji:
			if (emojiPanel.getVisibility() == View.VISIBLE) {
				openInput(commentEdit);
				emojiPanel.setVisibility(View.GONE);
				commentEmoji.setImageResource(R.drawable.emoij);
			} else {
				closeInput(commentEdit);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						emojiPanel.setVisibility(View.VISIBLE);
					}
				}, 200L);
				commentEmoji.setImageResource(R.drawable.emoij_select);
			}
			break;
		case R.id.comic_comment_send:
			// If the user is not logged in, the login screen opens and the typed text stays in the
			// field.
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
		default:
			break;
		}

	}

	/**
	 * Results are appended in onSuccess, not replaced, so requesting the same page twice adds its
	 * rows twice.
	 */
	public void getComment(int pageNumber) {
		CommentListRequest.request(this, id, pageSize, pageNumber);
	}

	/**
	 * The isLong and isMe flags pick which dialog actions stay visible, as traced in the reply
	 * listener. Confirming delete sends the request and keeps the row index for the response.
	 */
	public void showDelete(boolean isLong, boolean isMe, String content, final int commentid, final int position) {

		final ActionDeleteDialog actionDeleteDialog = new ActionDeleteDialog(
				context, content);
		actionDeleteDialog.setDeleteListener(new ActionDeleteDialog.DeleteListener() {

			@Override
			public void delete() {
				positions = position;
				// 删除评论
				DelCommentRequest.request(CommonComment.this, commentid);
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
		((Activity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		// The offset is the decor height minus the bottom of the visible frame, which is the
		// height covered at the bottom. For example, a height of 1920 with a visible bottom of
		// 1200 places the dialog 720 px up, above the keyboard.
		int winHeight = ((Activity) context).getWindow().getDecorView()
				.getHeight();
		actionDeleteDialog.showAtLocation(((Activity) context).getWindow()
				.getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, winHeight - rect.bottom);
	}

	@Override
	public void onError() {

	}

	@Override
	public void onSuccess(Object result, String type) {
		// A new comment goes to index 0 and raises the count by one; the field is cleared, and the
		// hint is reset from the reply form.
		if ("sendcomment".equals(type)) {
			if (isReply) {
				isReply = false;
			}
			emojiPanel
					.setVisibility(View.GONE);
			commentEdit.setText("");// 清空编辑框
			commentEdit.setHint("评论");
			Comment comment = (Comment) result;
			size++;
			mTvCommentnum.setText("评论  " + size);
			comments.add(0, comment);
			commentListViewAdapter.setNotifyDataSetChanged(comments);
			refresh.onFooterRefreshComplete();
			closeInput(commentEdit);
		}
		if ("commentlist".equals(type)) {
			// The "data" field is a JSON array string that Gson parses into Comment objects, and
			// size is replaced by the server's total.
			JSONObject res = (JSONObject) result;
			String data = res.optString("data");
			Gson gson = new Gson();
			size = res.optInt("size");
			List<Comment> comment = gson.fromJson(data,
					new TypeToken<List<Comment>>() {
					}.getType());
			comments.addAll(comment);
			mTvCommentnum.setText("评论  " + size);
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
		if ("sendreply".equals(type)) {
			if (isReply) {
				isReply = false;
			}
			emojiPanel
					.setVisibility(View.GONE);
			commentEdit.setText("");// 清空编辑框
			commentEdit.setHint("评论");
			Comment comment = (Comment) result;
			size++;
			mTvCommentnum.setText("评论  " + size);
			comments.add(0, comment);
			commentListViewAdapter.setNotifyDataSetChanged(comments);
			refresh.onFooterRefreshComplete();
			closeInput(commentEdit);
		}
		// Removes the row saved in positions and lowers the count by one.
		if ("delcomment".equals(type)) {
			size--;
			mTvCommentnum.setText("评论  " + size);
			comments.remove(positions);
			commentListViewAdapter.setNotifyDataSetChanged(comments);
			closeInput(commentEdit);
		}
	}

}
