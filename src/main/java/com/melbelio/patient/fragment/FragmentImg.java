/*
 * Collects the question text and the picked photo paths, then sends them as a chain of requests. A
 * text watcher keeps the host's send button in step with whether the box holds non-blank text, and
 * the host must be BImgConsultingActivity or the cast throws. On send, ImgRequest() checks the
 * trimmed length, then uploadNext() and onSuccess() alternate. Each non-"savepost" result is
 * stored as the next photo's id and triggers the next upload, until every photo has an id and the
 * question request goes out. Its "savepost" success closes the activity.
 */
package com.melbelio.patient.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.melbelio.patient.R;
import com.melbelio.patient.activity.BImgConsultingActivity;
import com.melbelio.patient.adapter.SelectGridAdapter;
import com.melbelio.patient.base.BaseLazyFragment;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.http.HttpResult;
import com.melbelio.patient.http.SaveImage;
import com.melbelio.patient.http.SendImgTextRequest;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.ContainsEmojiEditText;
import com.melbelio.patient.view.LoadingView;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The free question page of BImgConsultingActivity: text and up to 3 photos. The host's send button is
 * enabled while there is text; ImgRequest() uploads the photos one at a time, then sends the question.
 */
public class FragmentImg extends BaseLazyFragment implements HttpResult {
    private ContainsEmojiEditText mEditContent;
    private GridView noScrollgridview;
    /**
     * Local paths of the picked photos, in grid order. The picker result is appended to this list.
     */
    private List<String> imgLists = new ArrayList<>();
    /**
     * Server ids of uploaded photos, in upload order. Its size is also the index of the next photo
     * to upload, so it must be cleared before each send.
     */
    private List<String> imgUrlsId = new ArrayList<>();

    @Override
    public View rootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_layout_img, container, false);
    }

    @Override
    public void initView() {
        mEditContent = (ContainsEmojiEditText) view.findViewById(R.id.edit_sendcontent);
        noScrollgridview = (GridView) view.findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter holds this same imgLists object, so notifyDataSetChanged() after adding
        // paths shows them. 3 is passed as the photo limit.
        noScrollgridview.setAdapter(new SelectGridAdapter(context, imgLists, 3));
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // the cell after the last photo opens the picker for the ones still free
                if (position == imgLists.size()) {
                    Intent intent = new Intent(context, ImageSelectorActivity.class);
                    // The picker gets both the limit of 3 and, through SelectNum, the count
                    // already picked.
                    intent.putExtra("MaxSelectNum", 3);
                    intent.putExtra("SelectMode", 1);
                    intent.putExtra("ShowCamera", true);
                    intent.putExtra("EnablePreview", true);
                    intent.putExtra("EnableCrop", false);
                    intent.putExtra("SelectNum", imgLists.size());
                    // 66 is the request code that onActivityResult() checks for.
                    startActivityForResult(intent, 66);
                }
            }
        });
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sendColor();
            }
        });
        // Called once at start so the button matches the initial text before any edit.
        sendColor();
    }

    private void sendColor() {
        // Whitespace-only text counts as empty, so spaces alone leave sending disabled.
        boolean hasText = mEditContent.getText().toString().trim().length() > 0;
        ((BImgConsultingActivity) getActivity()).sendEnable(hasText, hasText ? R.color.tabcolor : R.color.textcolor4);
    }

    @Override
    protected void lazyLoad() {
        // Marks the lazy load as done; this page fetches nothing on first show.
        mHasLoadedOnce = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any other request code, leaves the list unchanged.
        if (requestCode == 66 && resultCode == Activity.RESULT_OK) {
            // Appends rather than replaces, so earlier picks stay in the grid.
            imgLists.addAll((ArrayList<String>) data.getSerializableExtra("outputList"));
            ((BaseAdapter) noScrollgridview.getAdapter()).notifyDataSetChanged();
        }
    }

    public void ImgRequest() {
        // The trimmed length must be 2 to 90. For example, a single character or 91 characters
        // shows the hint toast and sends nothing.
        int length = mEditContent.getText().toString().trim().length();
        if (length < 2 || length > 90) {
            WinToast.toast(context, R.string.hint_imgconsulting2);
            return;
        }
        // The loading view stays up across the whole chain and is dismissed only on "savepost"
        // success or on an error.
        LoadingView.show(context);
        // Clearing restarts from the first photo, so ids from an earlier, interrupted attempt are
        // not mixed in.
        imgUrlsId.clear();
        uploadNext();
    }

    // Uploads the next photo without an id yet, or sends the question once every photo has one.
    private void uploadNext() {
        // With no photos both sizes are 0, so the question is sent at once with an empty id list.
        if (imgUrlsId.size() < imgLists.size()) {
            // The next photo is at index imgUrlsId.size(). For example, with 3 photos and 1 id
            // stored, the photo at index 1 goes next.
            SaveImage.request(this, imgLists.get(imgUrlsId.size()));
        } else {
            // Sends the untrimmed text, although the length check used the trimmed text.
            SendImgTextRequest.request(this, "" + MyApplication.getUserInfo().getUserid(),
                    mEditContent.getText().toString(), imgUrlsId);
        }
    }

    @Override
    public void onSuccess(Object result, String type) {
        // The question request reports type "savepost"; any other type is treated as a photo
        // upload result.
        if ("savepost".equals(type)) {
            LoadingView.dismisss();
            WinToast.toast(context, "您已提交成功");
            getActivity().finish();
            // 0 gives no entry animation, and activity_close animates the closing screen.
            getActivity().overridePendingTransition(0, R.anim.activity_close);
        } else {
            // Stored as a string, in the same order as imgLists.
            imgUrlsId.add("" + result);
            uploadNext();
        }
    }

    @Override
    public void onError() {
        // Any failed upload or send stops the chain here; a new ImgRequest() starts again from the
        // first photo.
        LoadingView.dismisss();
    }
}
