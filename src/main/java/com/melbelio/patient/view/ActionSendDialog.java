/*
 * Shows a popup where the user writes a post with a title, a body and up to three images, then
 * sends it. Send is enabled only while both text fields are non-empty. Tapping the grid cell after
 * the last image opens an image picker for the host activity. On Send, a post with no images goes
 * out at once; otherwise the images upload one at a time, each `onSuccess` queueing the next, and
 * the post is sent with the collected upload results once every image is done. A successful post
 * broadcasts a `SendEvent` on the default EventBus, and any failure restores the image list so
 * Send can be pressed again.
 */
package com.melbelio.patient.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.SelectGridAdapter;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.SendEvent;
import com.melbelio.patient.http.HttpResult;
import com.melbelio.patient.http.SaveImage;
import com.melbelio.patient.http.SendPostRequest;
import com.melbelio.patient.util.StringUtils;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActionSendDialog extends PopupWindow implements View.OnClickListener, HttpResult {

    /**
     * Root of the inflated layout; every view lookup in this class goes through it, so it must be
     * set before `initNewView` runs.
     */
    private View mMenuView;
    private TextView mTvTitle, mTvRight, mTvCancle;
    private SelectGridAdapter adapter;
    private ContainsEmojiEditText mEditTitle;
    private ContainsEmojiEditText mEditContent;
    private GridView noScrollgridview;
    private Context context;
    private List<String> imgLists;
    /**
     * Image count at the moment the picker is opened, passed to it as "SelectNum".
     */
    private int selectNum = 0;
    /**
     * Upper bound of three images, given to both the grid adapter and the picker.
     */
    private int maxNum = 3;
    private List<String> imgUrls = new ArrayList<>();
    /**
     * Local image paths being sent in the current Send press; its size is the number of upload
     * results needed before the post goes out.
     */
    private List<String> imgUrls2 = new ArrayList<>();
    /**
     * Results of each finished image upload, in upload order, passed to `SendPostRequest`; it
     * stays empty when the post has no images.
     */
    private List<String> imgUrlsId = new ArrayList<>();

    public ActionSendDialog(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.activity_layout_send, null);
        this.setContentView(mMenuView);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable so the two edit fields can take keyboard input inside the popup.
        this.setFocusable(true);
        // ARGB colour with alpha 0x90, giving a semi-transparent dark grey behind the content.
        ColorDrawable dw = new ColorDrawable(0x90333333);
        this.setBackgroundDrawable(dw);

        initNewView();
    }

    public void initNewView() {
        // The title bar must be built first, because the text watchers set up next call methods on
        // `mTvRight`.
        initTitleView();
        initOtherView();
    }

    private void initOtherView() {
        imgLists = new ArrayList<>();
        mEditTitle = (ContainsEmojiEditText) mMenuView.findViewById(R.id.edit_sendtitle);
        mEditContent = (ContainsEmojiEditText) mMenuView.findViewById(R.id.edit_sendcontent);

        mEditTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled and tinted `tabcolor` only when both fields hold text; for
                // example, title "a" with an empty body leaves it disabled and red.
                if (!StringUtils.isEmpty(mEditTitle.getText().toString()) &&
                        !StringUtils.isEmpty(mEditContent.getText().toString())) {
                    mTvRight.setEnabled(true);
                    mTvRight.setTextColor(context.getResources().getColor(R.color.tabcolor));
                } else {
                    mTvRight.setEnabled(false);
                    mTvRight.setTextColor(context.getResources().getColor(R.color.text_red));
                }
            }
        });

        // Repeats the title watcher's rule so that an edit in either field re-checks both fields.
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmpty(mEditTitle.getText().toString()) &&
                        !StringUtils.isEmpty(mEditContent.getText().toString())) {
                    mTvRight.setEnabled(true);
                    mTvRight.setTextColor(context.getResources().getColor(R.color.tabcolor));
                } else {
                    mTvRight.setEnabled(false);
                    mTvRight.setTextColor(context.getResources().getColor(R.color.text_red));
                }
            }
        });
        noScrollgridview = (GridView) mMenuView.findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new SelectGridAdapter(context, imgLists, maxNum);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the cell just past the last image opens the picker; with two images that is
                // position 2, and taps on image cells do nothing here.
                if (position == imgLists.size()) {
                    selectNum = imgLists.size();
                    // `context` must be an Activity, because it is cast to one to start the picker
                    // for a result.
                    Intent intent = new Intent(context, ImageSelectorActivity.class);
                    intent.putExtra("MaxSelectNum", maxNum);
                    intent.putExtra("SelectMode", 1);
                    intent.putExtra("ShowCamera", true);
                    intent.putExtra("EnablePreview", true);
                    intent.putExtra("EnableCrop", false);
                    // The picker answers request 66 to the activity this popup was made with.
                    intent.putExtra("SelectNum", selectNum);
                    ((Activity) context).startActivityForResult(intent, 66);

                }
            }
        });
    }

    private void initTitleView() {
        mTvTitle = (TextView) mMenuView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.sendpost);

        mTvRight = (TextView) mMenuView.findViewById(R.id.text_custom);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.send);
        mTvRight.setOnClickListener(this);

        mTvCancle = (TextView) mMenuView.findViewById(R.id.text_cancle);
        mTvCancle.setVisibility(View.VISIBLE);
        mTvCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_custom:
                // The loader is shown before either branch and is hidden by the next `onSuccess`
                // or `onError` callback.
                LoadingView.show(context);
                // No images: the post is sent straight away with an empty id list.
                if (imgLists.size() == 0) {
                    SendPostRequest.request(this, MyApplication.getUserInfo().getUserid() + "", mEditTitle.getText().toString(),
                            mEditContent.getText().toString(), imgUrlsId);
                } else {
                    // onError empties imgUrls2 again, so a second press of Send counts each image
                    // once.
                    for (int i = 0; i < imgLists.size(); i++) {
                        imgUrls2.add(imgLists.get(i));
                    }
                    // Only the first image is uploaded here; each later one is started from
                    // `onSuccess`.
                    SaveImage.request(this, imgLists.get(0));
                }
                break;


        }
    }

    @Override
    public void onError() {
        // A failed upload or post hides the loader and puts every image back in imgLists; the
        // queue stops and nothing is retried until Send is pressed again.
        LoadingView.dismisss();
        imgLists.clear();
        imgLists.addAll(imgUrls2);
        imgUrls2.clear();
        imgUrlsId.clear();
    }

    @Override
    public void onSuccess(Object result, String type) {
        // Hidden on every callback, including the ones between image uploads, while the next
        // request is already on its way.
        LoadingView.dismisss();
        // The "savepost" type marks the result of the post itself; any other type is treated as a
        // finished image upload whose result is an id.
        if ("savepost".equals(type)) {
            // Only the event is posted here; the popup does not dismiss itself.
            EventBus.getDefault().post(new SendEvent());

        } else {
            imgUrlsId.add("" + result);
            if (imgLists != null && imgLists.size() > 0) {
                // `get(0)` returns the head, so `remove(Object)` drops the first occurrence, which
                // is that same head.
                imgLists.remove(imgLists.get(0));
            }
            if (imgLists.size() > 0) {
                SaveImage.request(this, imgLists.get(0));
            } else if (imgUrlsId.size() == imgUrls2.size()) {
                SendPostRequest.request(this, MyApplication.getUserInfo().getUserid() + "", mEditTitle.getText().toString(),
                        mEditContent.getText().toString(), imgUrlsId);
            }
        }
    }
}
