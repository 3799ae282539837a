/*
 * Runs a comment section split over two views: view1 holds the list and the count, and view2 holds
 * the input box, send button and emoji panel. It loads pages, sends comments or replies, and
 * deletes comments. As the HttpResult listener for all of these, it updates the shared comments
 * list, the running count in size and the adapter, following the type tag of each success. Taps
 * and long presses on a row choose between reply mode and a copy/delete popup. The keyboard and
 * the emoji panel are toggled so that only one of them is shown.
 */
package com.melbelio.patient.http;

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
import com.melbelio.patient.adapter.CommentListViewAdapter;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Comment;
import com.melbelio.patient.emoji.EmojiFragment;
import com.melbelio.patient.emoji.EmojiUtil;
import com.melbelio.patient.emoji.EmojiUtils;
import com.melbelio.patient.view.ActionDeleteDialog;
import com.melbelio.patient.view.CustomListView;
import com.melbelio.patient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 评论
 */
public class CommonComment implements View.OnClickListener, HttpResult {

    private EditText commentEdit;
    private ImageView commentEmoji;
    private LinearLayout emojiPanel;
    private InputMethodManager inputMethodManager;

    private TextView sendComment;

    private CustomListView customListview;
    private TextView mTvCommentnum;
    private TextView mTvEmpty;


    /**
     * Holds the last trimmed text that had no emoji; afterTextChanged restores it when an emoji is
     * typed.
     */
    private String inputText = "";

    private Context context;
    //评价相关
    private int pageSize = 10;//每页显示多少条
    /**
     * Set by the constructor, but getComment uses its own argument instead.
     */
    private int pageNumber = 1;// 第几页
    /**
     * The adapter holds this same list. Every success branch edits it and then hands it back to
     * the adapter.
     */
    private List<Comment> comments = new ArrayList<>();
    private CommentListViewAdapter commentListViewAdapter;

    private FragmentManager fragmentManager;
    /**
     * Set by tapping another user's comment, it makes send use SendReplyRequest. It is cleared
     * after a successful send or reply.
     */
    private boolean isReply = false;//是否是回复
    private int id;// 接口所需要的id
    /**
     * User id of the comment being answered, captured when reply mode starts.
     */
    private int puserid;//接口所需userid
    private PullToRefreshView refresh;
    private View titleView;
    /**
     * Comment count shown in tv_commentnum. It is taken from the list response, then moved by one
     * for each send, reply or delete.
     */
    private int size;
    private View view1, view2;
    /**
     * Row index remembered when delete is chosen, so the delcomment branch knows which entry to
     * remove.
     */
    private int positions;

    /**
     * 评论
     *
     * @param context
     * @param fragmentManager
     * @param view1           第一个界面，初始化需要findViewbyId
     * @param view2           第二个界面
     * @param pageNumber      页码
     * @param id              接口必填id
     * @param refresh
     * @param titleView       触摸时关闭输入法
     */
    public CommonComment(Context context, FragmentManager fragmentManager
            , View view1, View view2, int pageNumber, int id
            , PullToRefreshView refresh, View titleView) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.pageNumber = pageNumber;
        this.id = id;
        this.view1 = view1;
        this.view2 = view2;
        this.refresh = refresh;
        this.titleView = titleView;

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // initView2 must run before InitEmojiLayout, because the emoji fragment is bound to
        // commentEdit, which initView2 finds. The listeners set in initView1 read commentEdit only
        // when they fire.
        initView1();
        initView2();
        InitEmojiLayout();
    }

    private void initView1() {
        mTvCommentnum = (TextView) view1.findViewById(R.id.tv_commentnum);
        customListview = (CustomListView) view1.findViewById(R.id.custom_listview);

        // The adapter and this class share one list, so later edits show once
        // setNotifyDataSetChanged is called.
        commentListViewAdapter = new CommentListViewAdapter(context, comments);
        customListview.setFocusable(false);
        customListview.setAdapter(commentListViewAdapter);

        mTvEmpty = (TextView) view1.findViewById(R.id.tv_empty);
        mTvEmpty.setVisibility(View.GONE);

        // Touching the pull-to-refresh area hides the keyboard.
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
                // Returning false leaves the touch unconsumed, so the title view's normal handling
                // still runs.
                return false;
            }
        });

        commentListViewAdapter.setReplyListener(new CommentListViewAdapter.ReplyListener() {
            @Override
            public void reply(int id, String name, int commentid, String content, boolean isLong, int position) {
                // There are four cases. A long press on one's own comment opens the popup with
                // copy and delete. A long press on someone else's hides delete. A tap on one's own
                // hides copy. A tap on someone else's starts reply mode instead of a popup.
                if (isLong) {
                    if (id == MyApplication.getUserInfo().getUserid()) {
                        showDelete(isLong, true, content, commentid, position);
                    } else {
                        showDelete(isLong, false, content, commentid, position);
                    }
                } else {
                    if (id == MyApplication.getUserInfo().getUserid()) {
                        showDelete(isLong, true, content, commentid, position);
                    } else {
                        // onClick reads puserid and isReply when send is pressed.
                        puserid = id;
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any emoji rolls the box back to the last accepted text, with the cursor at its
                // end. setText fires this watcher again, but inputText holds no emoji, so that
                // pass takes the else branch. Because inputText is trimmed, a rollback also drops
                // leading and trailing spaces.
                if (EmojiUtil.containsEmoji(commentEdit.getText().toString()
                        .trim())) {
                    commentEdit.setText(inputText);
                    commentEdit.setSelection(inputText.length());
                } else {
                    inputText = commentEdit.getText().toString().trim();
                }
                // Send is enabled only while the trimmed text is not blank; for example, three
                // spaces keep it disabled.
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
        emojiPanel = (LinearLayout) view2.findViewById(R.id.activity_chatpage_emoji_panel);

        commentEmoji.setOnClickListener(this);

        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on the box means the keyboard is in use, so the emoji panel hides and its
                // icon resets.
                if (hasFocus) {
                    emojiPanel.setVisibility(View.GONE);
                    commentEmoji.setImageResource(R.drawable.emoij);
                }
            }
        });
        // This listener replaces the one set to this above, so taps on the box run only this code.
        commentEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                emojiPanel.setVisibility(View.GONE);
                commentEmoji.setImageResource(R.drawable.emoij);
            }
        });
    }

    private void InitEmojiLayout() {
        InitEmojiFragment();
    }

    private void InitEmojiFragment() {
        EmojiFragment emojiFragment = new EmojiFragment();
        // The fragment gets the first emoji kind and the edit box it inserts into.
        emojiFragment.initData(EmojiUtils.getEmojiKinds().get(0), commentEdit);
        fragmentManager.beginTransaction().add(R.id.activity_chatpage_emoji_panel_frame, emojiFragment).commit();
    }

    public void closeInput(EditText editText) {
        editText.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void openInput(EditText editText) {
        // The box is made focusable in touch mode first, since requestFocus fails in touch mode
        // for a view that is not.
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText,
                InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_comment_emoji:
                // When the panel is hidden, the keyboard closes and the panel appears 200 ms
                // later. When it is shown, the keyboard opens and the panel hides at once.
                if (emojiPanel.getVisibility() != View.VISIBLE) {
                    closeInput(commentEdit);
                    // 等输入法收起后再显示表情面板
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            emojiPanel.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                    commentEmoji.setImageResource(R.drawable.emoij_select);
                } else {
                    openInput(commentEdit);
                    emojiPanel.setVisibility(View.GONE);
                    commentEmoji.setImageResource(R.drawable.emoij);
                }
                break;
            case R.id.comic_comment_send:
                // A logged-out user is sent to login and nothing is posted.
                if (MyApplication.isLogin()) {
                    if (isReply) {
                        // Reply mode adds puserid. Either way this object is the listener, so the
                        // result comes back to onSuccess below.
                        SendReplyRequest.request(this, id, MyApplication.getUserInfo().getUserid(), commentEdit.getText().toString(), puserid);
                    } else {
                        SendCommentRequest.request(this, id, MyApplication.getUserInfo().getUserid(), commentEdit.getText().toString());
                    }
                } else
                    MyApplication.startLogin(context);
                break;
            default:
                break;
        }
    }

    /**
     * The commentlist branch of onSuccess appends the requested page to the existing list without
     * clearing it.
     */
    public void getComment(int pageNumber) {
        CommentListRequest.request(this, id, pageSize, pageNumber);
    }

    /**
     * The popup shows the comment text, and isLong and isMe decide which action is hidden.
     * Choosing delete records the position before DelCommentRequest, so the success branch can
     * remove that row.
     */
    public void showDelete(boolean isLong, boolean isMe, String content, final int commentid, final int position) {
        ActionDeleteDialog actionDeleteDialog = new ActionDeleteDialog(context, content);
        actionDeleteDialog.setDeleteListener(new ActionDeleteDialog.DeleteListener() {
            @Override
            public void delete() {
                positions = position;
                DelCommentRequest.request(CommonComment.this, commentid);
            }
        });
        if (isLong) {
            if (!isMe) {
                actionDeleteDialog.hideDelete();
            }
        } else {
            if (isMe) {
                actionDeleteDialog.hideCopy();
            }
        }
        // The y offset lifts the popup above whatever covers the window bottom. With a 1920 px
        // decor view and a visible frame ending at 1200 px while the keyboard is up, the popup
        // sits 720 px up. With no keyboard, the offset is 0.
        Rect rect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int winHeight = ((Activity) context).getWindow().getDecorView().getHeight();
        actionDeleteDialog.showAtLocation(((Activity) context).getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, winHeight - rect.bottom);
    }


    @Override
    public void onSuccess(Object result, String type) {
        // The sendcomment and sendreply branches do the same work: leave reply mode, clear the
        // box, reset the hint, count one more comment and put the new one at the top.
        if ("sendcomment".equals(type)) {
            if (isReply) {
                isReply = false;
            }
            emojiPanel.setVisibility(View.GONE);
            commentEdit.setText("");
            commentEdit.setHint("评论");
            // For this tag the result is cast to Comment, so the request must hand over a Comment
            // object.
            Comment comment = (Comment) result;
            size++;
            mTvCommentnum.setText("评论  " + size);
            comments.add(0, comment);
            commentListViewAdapter.setNotifyDataSetChanged(comments);
            refresh.onFooterRefreshComplete();
            closeInput(commentEdit);
        }

        // The raw JSON from CommentListRequest is parsed here. size replaces the local count, and
        // the data array is appended after the rows already loaded.
        if ("commentlist".equals(type)) {
            JSONObject response = (JSONObject) result;
            String data = response.optString("data");
            Gson gson = new Gson();
            size = response.optInt("size");
            List<Comment> comment = gson.fromJson(data, new TypeToken<List<Comment>>() {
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
            emojiPanel.setVisibility(View.GONE);
            commentEdit.setText("");
            commentEdit.setHint("评论");
            Comment comment = (Comment) result;
            size++;
            mTvCommentnum.setText("评论  " + size);
            comments.add(0, comment);
            commentListViewAdapter.setNotifyDataSetChanged(comments);
            refresh.onFooterRefreshComplete();
            closeInput(commentEdit);
        }

        // Relies on positions having been set by the delete listener; that row is removed and the
        // count drops by one.
        if ("delcomment".equals(type)) {
            size--;
            mTvCommentnum.setText("评论  " + size);
            comments.remove(positions);
            commentListViewAdapter.setNotifyDataSetChanged(comments);
            closeInput(commentEdit);
        }
    }

    /**
     * Does nothing; the request classes show their own toast before calling onError.
     */
    @Override
    public void onError() {

    }
}
