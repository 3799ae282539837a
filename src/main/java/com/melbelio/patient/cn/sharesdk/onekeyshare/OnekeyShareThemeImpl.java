/*
 * Runs one share built from the OnekeyShare params map. show() either shares at once to the
 * platform named under "platform", or opens the chooser page that matches the screen orientation,
 * and that page later calls share() with the tapped platform's name. share() copies the map's
 * title, link, text, image and url entries into ShareSDK share params and lets the optional
 * callback edit them. It then attaches a listener that toasts the outcome and starts the share.
 */
package com.melbelio.patient.cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.res.Configuration;

import com.melbelio.patient.cn.sharesdk.onekeyshare.themes.classic.land.PlatformPageLand;
import com.melbelio.patient.cn.sharesdk.onekeyshare.themes.classic.port.PlatformPagePort;
import com.melbelio.patient.util.WinToast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Runs one share of OnekeyShare's params: to the chosen platform, or through the platform page
 * (portrait or landscape, as the screen is) when none was chosen.
 */
public class OnekeyShareThemeImpl {
    /**
     * Holds the keys "platform", "title", "titleUrl", "text", "imagePath", "imageUrl" and "url".
     * Each value read must be a String or absent, or the casts below throw ClassCastException.
     */
    private final HashMap<String, Object> params;
    /**
     * May be null. When set, it runs after the map is copied into the share params, so its edits
     * override the map's values.
     */
    private final ShareContentCustomizeCallback customizeCallback;

    OnekeyShareThemeImpl(HashMap<String, Object> params, ShareContentCustomizeCallback customizeCallback) {
        this.params = params;
        this.customizeCallback = customizeCallback;
    }

    public void show(Context context) {
        String platform = (String) params.get("platform");
        if (platform != null) {
            share(context, platform);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            new PlatformPageLand(this).show(context);
        } else {
            new PlatformPagePort(this).show(context);
        }
    }

    /**
     * Shares to the platform of that NAME and toasts how it went.
     */
    public void share(Context context, String platformName) {
        // An unknown name gives null, and the method returns without any share, toast or callback.
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle((String) params.get("title"));
        sp.setTitleUrl((String) params.get("titleUrl"));
        sp.setText((String) params.get("text"));
        sp.setImagePath((String) params.get("imagePath"));
        sp.setImageUrl((String) params.get("imageUrl"));
        sp.setUrl((String) params.get("url"));
        if (customizeCallback != null) {
            // Runs before the listener is set and before share(), so the callback sees and can
            // change the final params.
            customizeCallback.onShare(platform, sp);
        }
        // Toasts go through the application context, which outlives the context passed in, because
        // the listener may report after that screen has closed.
        final Context app = context.getApplicationContext();
        // Set before share() so that this call's success, error or cancel is reported.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                WinToast.toast(app, "分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                WinToast.toast(app, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                WinToast.toast(app, "分享已取消");
            }
        });
        platform.share(sp);
    }
}
