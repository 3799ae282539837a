/*
 * Shows a full-screen popup with share buttons for five platforms and a favourite button. Each
 * share button builds a share request from the stored title, text and link, using the given image
 * URL or, if it is empty, a bundled logo saved to local storage. The favourite button reads and
 * sets a static `isCollection` flag: `DoctorDetailActivity`'s when `type` is 2, and
 * `SomeDetailActivity`'s otherwise. Each click closes the popup once its action has started.
 */
package com.melbelio.patient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melbelio.patient.R;
import com.melbelio.patient.activity.DoctorDetailActivity;
import com.melbelio.patient.activity.SomeDetailActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.cn.sharesdk.onekeyshare.OnekeyShare;
import com.melbelio.patient.cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import com.melbelio.patient.http.CollectionRequest;
import com.melbelio.patient.http.HttpResult;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.util.SvaeBitmapUtils;
import com.melbelio.patient.util.WinToast;

import java.io.IOException;

public class ActionShareDialog extends PopupWindow implements View.OnClickListener {
    private View mMenuView;
    private LinearLayout mLinearQQ, mLinearQzone, mLinearWeixin, mLinearWechat,
            mLinearSina, mLinearCollection;
    private Context context;
    private TextView mTvCollection;
    private ImageView mIvCollection;
    private String title;
    private String content;
    private String url;
    /**
     * A value of 2 chooses the doctor detail flag, and any other value chooses the other
     * activity's flag; it is also sent with the favourite request.
     */
    private int type;
    private String imgurl;
    /**
     * Id of the item being favourited, sent with `CollectionRequest`.
     */
    private int id;
    public ActionShareDialog(Context context, String title, String content, String url, int type, int id, String imgurl) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.action_pop_share_layout, null);
        this.setContentView(mMenuView);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // Full height, so touches outside the button panel land on `mMenuView` and close the
        // popup.
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());

        // A touch on the root that no button consumed closes the popup.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        this.title = title;
        this.url = url;
        this.content = content;
        this.type = type;
        this.id = id;
        this.imgurl = imgurl;

        mLinearQQ = (LinearLayout) mMenuView.findViewById(R.id.ll_qq);
        mLinearQzone = (LinearLayout) mMenuView.findViewById(R.id.ll_qzone);
        mLinearWeixin = (LinearLayout) mMenuView.findViewById(R.id.ll_weixin);
        mLinearWechat = (LinearLayout) mMenuView.findViewById(R.id.ll_wechat);
        mLinearSina = (LinearLayout) mMenuView.findViewById(R.id.ll_sina);
        mLinearCollection = (LinearLayout) mMenuView.findViewById(R.id.ll_collection);
        mIvCollection = (ImageView) mMenuView.findViewById(R.id.iv_sharecollection);
        mTvCollection = (TextView) mMenuView.findViewById(R.id.tv_sharecollection);

        mLinearQQ.setOnClickListener(this);
        mLinearQzone.setOnClickListener(this);
        mLinearWeixin.setOnClickListener(this);
        mLinearWechat.setOnClickListener(this);
        mLinearSina.setOnClickListener(this);
        mLinearCollection.setOnClickListener(this);

        // The favourite label and icon reflect the flag when the popup is built; they do not
        // refresh while it is open.
        if (type == 2) {
            if (DoctorDetailActivity.isCollection) {
                mTvCollection.setText("已收藏");
                mIvCollection.setImageResource(R.drawable.share_collection_select);
            } else {
                mTvCollection.setText("收藏");
                mIvCollection.setImageResource(R.drawable.share_collection_nor);
            }
        }else{
            if (SomeDetailActivity.isCollection) {
                mTvCollection.setText("已收藏");
                mIvCollection.setImageResource(R.drawable.share_collection_select);
            } else {
                mTvCollection.setText("收藏");
                mIvCollection.setImageResource(R.drawable.share_collection_nor);
            }
        }
    }

    private void showOneKeyShare(View view, String platform, String title, String content, String url) {
        String imagePath = "";
        // With no image URL, the bundled logo is written as "share.jpg" and `imagePath` is built
        // from the files directory plus that name. A failed save is only logged, and the share
        // still goes ahead with that path.
        if (StringUtils.isEmpty(imgurl)) {
            imagePath = context.getFilesDir() + "/share.jpg";
            Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo);
            SvaeBitmapUtils utils = new SvaeBitmapUtils(context);
            try {
                utils.saveFile(mBitmap, "share.jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(content);

        // Exactly one of image path or image URL is set, following the same empty check used
        // above.
        if (StringUtils.isEmpty(imgurl)) {
            oks.setImagePath(imagePath);
        } else {
            oks.setImageUrl(imgurl);
        }

        oks.setUrl(url);
        oks.setSilent(false);
        oks.setPlatform(platform);
        // The callback is empty, so the share parameters are left as built here.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
        oks.show(view.getContext());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_qq:
                showOneKeyShare(v, QQ.NAME, title, content, url);
                break;
            case R.id.ll_qzone:
                showOneKeyShare(v, QZone.NAME, title, content, url);
                break;
            case R.id.ll_weixin:
                showOneKeyShare(v, Wechat.NAME, title, content, url);
                break;
            case R.id.ll_wechat:
                showOneKeyShare(v, WechatMoments.NAME, title, content, url);
                break;
            case R.id.ll_sina:
                // Weibo text longer than 100 characters is cut to 100 and given "......", so 150
                // characters becomes 106. The stored `content` field itself is overwritten.
                if (content.length() > 100) {
                    content = content.substring(0, 100) + "......";
                }
                showOneKeyShare(v, SinaWeibo.NAME, title, content, url);
                break;
            case R.id.ll_collection:
                // A logged-out user is sent to login and no request is made.
                if (MyApplication.isLogin()) {
                    if (type == 2) {
                        if(DoctorDetailActivity.isCollection){
                            WinToast.toast(context,"已收藏");
                        }else {
                            sendCollection();
                        }
                    }else{
                        if(SomeDetailActivity.isCollection){
                            WinToast.toast(context,"已收藏");
                        }else {
                            sendCollection();
                        }
                    }
                } else {
                    MyApplication.startLogin(context);
                }
                break;

        }
        // Closes on every click, including a favourite request that has not yet returned; its
        // callback still shows toasts through the stored `context`.
        dismiss();
    }

    private void sendCollection() {
        // `onError` is empty, so a failed request leaves the flag and any message unchanged.
        CollectionRequest.request(new HttpResult() {
            @Override
            public void onSuccess(Object result, String type) {
                // The outer `type` field has to be qualified, because the callback's own `type`
                // parameter hides it.
                if (ActionShareDialog.this.type == 2) {
                    WinToast.toast(context,"已收藏");
                    DoctorDetailActivity.isCollection = true;
                } else {
                    WinToast.toast(context,"已收藏");
                    SomeDetailActivity.isCollection = true;
                }
            }

            @Override
            public void onError() {

            }
        }, MyApplication.getUserInfo().getUserid(), id, type);
    }

    /**
     * Leaves the parameters of every platform untouched.
     */
    private class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {


        }
    }
}
