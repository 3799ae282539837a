/*
 * Lets the user pick images into a grid and type a question, then uploads the images one at a time
 * through SaveImage and sends the text with every returned id through BChaoRequest. onSuccess
 * drives that chain. A reply of type "savepost" ends it by closing the host activity, and any
 * other reply is counted as one finished image upload. imgLists holds the images still to upload,
 * imgUrls2 a copy of every image in the submission, and imgUrlsId the ids received so far. onError
 * restores imgLists from that copy.
 */
package com.melbelio.patient.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melbelio.patient.R;
import com.melbelio.patient.activity.BImgConsultingActivity;
import com.melbelio.patient.adapter.SelectGridAdapter;
import com.melbelio.patient.base.BaseLazyFragment;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.http.BChaoRequest;
import com.melbelio.patient.http.HttpResult;
import com.melbelio.patient.http.SaveImage;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.ContainsEmojiEditText;
import com.melbelio.patient.view.LoadingView;
import com.yongchun.library.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class FragmentBChao extends BaseLazyFragment implements HttpResult {
    private GridView noScrollgridview;
    private SelectGridAdapter adapter;
    /**
     * Images shown in the grid and, during a submission, those still waiting to upload, with the
     * head being the one in flight.
     */
    private List<String> imgLists;
    private int selectNum = 0;
    /**
     * Grid limit given to SelectGridAdapter; the picker receives its own MaxSelectNum of 3.
     */
    private int maxNum = 3;
    private List<String> imgUrls = new ArrayList<>();
    /**
     * Copy of every image in the current submission, used for the all-uploaded check and for
     * restoring imgLists after a failure.
     */
    private List<String> imgUrls2 = new ArrayList<>();
    /**
     * Ids returned by the successful uploads, in upload order, sent along with the text.
     */
    private List<String> imgUrlsId = new ArrayList<>();
    private ContainsEmojiEditText mEditContent;

    @Override
    public View rootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_layout_bchao, null);
    }

    @Override
    public void initView() {
        imgLists = new ArrayList<String>();
        mEditContent = (ContainsEmojiEditText) view.findViewById(R.id.edit_sendcontent);

        noScrollgridview = (GridView) view.findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new SelectGridAdapter(getActivity(), imgLists, maxNum);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // the cell after the last image is the "add image" button
                if (position == imgLists.size()) {

                    // Tells the picker how many images are already chosen. With two images in the
                    // grid, positions 0 and 1 are images, and a tap on position 2 opens the picker
                    // with SelectNum 2.
                    selectNum = imgLists.size();
                    Intent intent = new Intent(getActivity(), ImageSelectorActivity.class);
                    intent.putExtra("MaxSelectNum", 3);
                    intent.putExtra("SelectMode", 1);
                    intent.putExtra("ShowCamera", true);
                    intent.putExtra("EnablePreview", true);
                    intent.putExtra("EnableCrop", false);
                    intent.putExtra("SelectNum", selectNum);
                    startActivityForResult(intent, 66);

                }
            }
        });


    }

    /**
     * Enables the host's send button with tabcolor when the text is non-empty and disables it with
     * text_red otherwise. The cast throws unless the host is a BImgConsultingActivity.
     */
    public void sendColor() {
        if (StringUtils.isEmpty(mEditContent.getText().toString())) {
            ((BImgConsultingActivity) getActivity()).sendEnable(false, R.color.text_red);
        } else {
            ((BImgConsultingActivity) getActivity()).sendEnable(true,R.color.tabcolor);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 66:
                    // Picked paths are appended to the existing images, not substituted, and the
                    // adapter is rebuilt over the grown list so the grid redraws.
                    imgUrls = (ArrayList<String>) data.getSerializableExtra("outputList");
                    imgLists.addAll(imgUrls);
                    selectNum = imgLists.size();
                    adapter = new SelectGridAdapter(getActivity(), imgLists, maxNum);
                    noScrollgridview.setAdapter(adapter);
                    break;
            }
        }
    }

    @Override
    protected void lazyLoad() {
        mHasLoadedOnce = true;
    }


    /**
     * A text outside 2 to 90 characters, or an empty image list, stops the submission before any
     * upload starts.
     */
    public void BchaoRequest() {
        if (validate()) {
            if (imgLists.size() == 0) {
                WinToast.toast(getActivity(), "请上传图片");
            } else {
                //逐张上传图片，第一张先发出
                for (int i = 0; i < imgLists.size(); i++) {
                    // onError empties imgUrls2 again, so a second submission counts each image
                    // once.
                    imgUrls2.add(imgLists.get(i));
                }
                LoadingView.show(getActivity());
                // Only the first upload starts here; onSuccess starts each following one.
                SaveImage.request(this, imgLists.get(0));
            }
        }
    }

    @Override
    public void onError() {
        // A failed upload or submission stops the chain and puts every image back in imgLists, so
        // the next submission uploads them all again.
        LoadingView.dismisss();
        imgLists.clear();
        imgLists.addAll(imgUrls2);
        imgUrls2.clear();
        imgUrlsId.clear();
    }

    @Override
    public void onSuccess(Object result, String type) {
        LoadingView.dismisss();
        // This type marks the reply to the final submission rather than to an image upload.
        if ("savepost".equals(type)) {
            WinToast.toast(getActivity(), "您已提交成功");
            getActivity().finish();
            getActivity().overridePendingTransition(0, R.anim.activity_close);
        } else {
            // The upload's result is kept as a string id.
            imgUrlsId.add(result + "");
            if (imgLists != null && imgLists.size() > 0) {
                // Drops the image just uploaded, so the head of the list is the next one to send.
                imgLists.remove(imgLists.get(0));
            }
            if (imgLists.size() > 0) {
                SaveImage.request(this, imgLists.get(0));
            } else {
                //所有图片都上传成功后再提交
                if (imgUrlsId.size() == imgUrls2.size()) {
                    // Trace: with images a and b, the id list grows to two as imgLists empties,
                    // matches imgUrls2's size of 2, and the text is submitted with both ids.
                    BChaoRequest.request(FragmentBChao.this, MyApplication.getUserInfo().getUserid() + "", mEditContent.getText().toString(), imgUrlsId);
                }
            }
        }


    }


    private boolean validate() {
        // The length is trimmed, so leading and trailing spaces don't count: 1 or 91 characters
        // fail, while 2 and 90 pass.
        int length = mEditContent.getText().toString().trim().length();
        if (length > 90 || length < 2) {
            WinToast.toast(getActivity(), "问题详情限制在2-90个字，请修改后重新提交");
            return false;
        }
        return true;
    }


}
