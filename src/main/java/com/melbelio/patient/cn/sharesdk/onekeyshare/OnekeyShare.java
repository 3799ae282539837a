package com.melbelio.patient.cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

/**
 * Collects what to share; show() shares it straight to the set platform, or, with none set,
 * offers a page of the platforms first.
 */
public class OnekeyShare {
    /**
     * Keys are the share SDK's parameter names. A later set* call overwrites an earlier value
     * under the same key.
     */
    private final HashMap<String, Object> params = new HashMap<>();
    /**
     * Stays null unless set, and is passed on as is.
     */
    private ShareContentCustomizeCallback customizeCallback;

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    /** Kept for the share SDK's edit page, which this app does not show. */
    public void setSilent(boolean silent) {
        params.put("silent", silent);
    }

    /** The platform's NAME, e.g. Wechat.NAME. */
    public void setPlatform(String platform) {
        // Without this, show() first offers the page of platforms.
        params.put("platform", platform);
    }

    /** Kept for the share SDK's authorization, which the platforms here do not need. */
    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void show(Context context) {
        // A copy of params is passed, so set* calls after show() do not change a share already
        // started.
        new OnekeyShareThemeImpl(new HashMap<>(params), customizeCallback).show(context);
    }
}
