/*
 * Shows a full-screen share popup for five platforms with a semi-transparent background and a
 * cancel button, without the favourite option of the other share dialog. A share button builds a
 * share request from the stored title, text and link and closes the popup. When no image URL is
 * given, a bundled logo is saved locally and shared instead; `type` 2 picks `viplogo` and any
 * other value picks `share_logo`.
 */
package com.melbelio.patient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.melbelio.patient.cn.sharesdk.onekeyshare.OnekeyShare;
import com.melbelio.patient.cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.util.SvaeBitmapUtils;

import java.io.IOException;

public class ActionShareDialog2 extends PopupWindow implements View.OnClickListener {
    private View mMenuView;
    private LinearLayout mLinearQQ, mLinearQzone, mLinearWeixin,
            mLinearWechat, mLinearSina;
    private Context context;
    private String title;
    private String content;
    private String url;
    /**
     * Used here only to choose which fallback logo is saved.
     */
    private int type;
    private String imgurl;
    private int id;
    public ActionShareDialog2(Context context, String title, String content, String url, int type, int id, String imgurl) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.action_pop_share_layout2, null);
        this.setContentView(mMenuView);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x90333333);
        this.setBackgroundDrawable(dw);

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
        mLinearQQ.setOnClickListener(this);
        mLinearQzone.setOnClickListener(this);
        mLinearWeixin.setOnClickListener(this);
        mLinearWechat.setOnClickListener(this);
        mLinearSina.setOnClickListener(this);
        // Found only locally, because its sole job is to close the popup.
        TextView cancel=(TextView)mMenuView.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void showOneKeyShare(View view, String platform, String title, String content, String url) {
        String imagePath = "";
        // An empty image URL means a logo is decoded and written as "share.jpg", and `imagePath`
        // points at the files directory plus that name; a failed save is only logged.
        if (StringUtils.isEmpty(imgurl)) {
            imagePath = context.getFilesDir() + "/share.jpg";
            Bitmap mBitmap=null;
            if(type==2){
                 mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.viplogo);
            }else {
              mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo);
            }
            SvaeBitmapUtils utils = new SvaeBitmapUtils(context);
            try {
                // Both logos are saved under the same file name, so each share overwrites the
                // previous image.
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

        // Exactly one of image path or image URL is passed to the share request.
        if (StringUtils.isEmpty(imgurl)) {
            oks.setImagePath(imagePath);
        } else {
            oks.setImageUrl(imgurl);
        }

        oks.setUrl(url);
        oks.setSilent(false);
        oks.setPlatform(platform);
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
                // characters becomes 106. The `content` field itself is overwritten.
                if (content.length() > 100) {
                    content = content.substring(0, 100) + "......";
                }
                showOneKeyShare(v, SinaWeibo.NAME, title, content, url);
                break;


        }
        // The popup closes after any button click, whether or not a share was started.
        dismiss();
    }

    /**
     * Leaves every platform's share parameters as built in `showOneKeyShare`.
     */
    private class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {


        }
    }
}
